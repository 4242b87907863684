/*
 * Server messages already parsed into domain events. The interface is sealed, so a when over these
 * events must cover every kind, from connection changes to room updates.
 */
package com.obnevio.damka

import com.obnevio.damka.shared.BoardState

/** События сервера, уже разобранные в доменные. */
sealed interface OnlineEvent {
    data object Connected : OnlineEvent
    data object Disconnected : OnlineEvent
    data class Info(val message: String) : OnlineEvent
    /**
     * Brings the room name, this player's side and the board together in one event.
     */
    data class RoomState(
        val room: String,
        val side: Int,
        val board: BoardState,
        val message: String,
    ) : OnlineEvent

    data class Chat(val player: String, val body: String) : OnlineEvent
    data class Error(val message: String) : OnlineEvent
}
