package com.obnevio.damka

import androidx.compose.runtime.MutableState
import com.obnevio.damka.shared.BoardState
import kotlinx.coroutines.CoroutineScope

/**
 * Wraps startSearch as a reusable () -> Unit so Compose receives one stable callback object. Every
 * piece of screen state is passed by MutableState, so startSearch writes results back to the
 * caller's state directly.
 */
internal class StartSearchAction(
    private val store: GameStore,
    private val serverUrl: String,
    private val scope: CoroutineScope,
    private val playerName: MutableState<String>,
    private val room: MutableState<String>,
    private val side: MutableState<Int>,
    private val messages: MutableState<List<ChatLine>>,
    private val selected: MutableState<Int>,
    private val ruleMessage: MutableState<String>,
    private val showComputerOffer: MutableState<Boolean>,
    private val connected: MutableState<Boolean>,
    private val phase: MutableState<OnlinePhase>,
    private val status: MutableState<String>,
    private val client: MutableState<KmpOnlineClient?>,
    private val searchAfterConnect: MutableState<Boolean>,
    private val board: MutableState<BoardState>
) : () -> Unit {
    override fun invoke() {
        // Argument order must match startSearch's parameter list exactly; several parameters share
        // a type, so a swap would still compile.
        startSearch(store, serverUrl, scope, playerName, room, side, messages, selected, ruleMessage, showComputerOffer, connected, phase, status, client, searchAfterConnect, board)
    }
}
