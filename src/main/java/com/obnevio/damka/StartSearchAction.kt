package com.obnevio.damka

import androidx.compose.runtime.MutableState
import com.obnevio.damka.shared.BoardState
import kotlinx.coroutines.CoroutineScope

/**
 * Wraps startSearch as a reusable () -> Unit so Compose receives one stable callback object. Every
 * piece of screen state is passed by MutableState, so startSearch writes results back to the
 * caller's state directly.
 *
 * Bundles the screen's state holders so the search can be started later as a plain no-argument
 * callback; each holder is passed by reference, so startSearch sees current values when invoked,
 * not values from construction.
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
    private val board: MutableState<BoardState>,
) : () -> Unit {
    /**
     * Forwards every field unchanged under the same parameter name; adding a state holder means
     * adding it both here and to the constructor.
     */
    override fun invoke() = startSearch(
        store = store,
        serverUrl = serverUrl,
        scope = scope,
        playerName = playerName,
        room = room,
        side = side,
        messages = messages,
        selected = selected,
        ruleMessage = ruleMessage,
        showComputerOffer = showComputerOffer,
        connected = connected,
        phase = phase,
        status = status,
        client = client,
        searchAfterConnect = searchAfterConnect,
        board = board,
    )
}
