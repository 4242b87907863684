/*
 * Declares storage for room chat history, string settings read with a fallback, and the latest
 * saved board for each game mode.
 */
package com.obnevio.damka

import com.obnevio.damka.shared.BoardState

interface GameStore {
    fun recentMessages(room: String): List<ChatLine>
    fun saveMessage(room: String, player: String, body: String)
    fun getSetting(key: String, fallback: String): String
    fun setSetting(key: String, value: String)
    fun latestGame(mode: String): BoardState?
    fun saveGame(mode: String, opponent: String, board: BoardState)
}
