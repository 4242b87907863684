/*
 * Turns startSearch into a no-argument callback for retrying. It stores the same sixteen inputs as
 * StartSearchAction and forwards them unchanged each time it is invoked.
 */
package com.obnevio.damka

import androidx.compose.runtime.MutableState
import com.obnevio.damka.shared.BoardState
import kotlinx.coroutines.CoroutineScope

internal class StartSearchRetryAction(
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
        // Arguments are positional and listed in the same order StartSearchAction names them.
        // showComputerOffer, connected and searchAfterConnect share one type, as do playerName,
        // room, ruleMessage and status, so reordering them would compile silently.
        startSearch(store, serverUrl, scope, playerName, room, side, messages, selected, ruleMessage, showComputerOffer, connected, phase, status, client, searchAfterConnect, board)
    }
}
