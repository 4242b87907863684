/*
 * Holds the secure WebSocket server URL as a compile-time constant.
 */
package com.obnevio.damka

object AppConfig {
    const val SERVER_URL = "wss://game-server.example/play"
}
