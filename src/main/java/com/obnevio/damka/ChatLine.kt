/*
 * Holds one chat message: the sending player's name and its text.
 */
package com.obnevio.damka

data class ChatLine(val player: String, val body: String)
