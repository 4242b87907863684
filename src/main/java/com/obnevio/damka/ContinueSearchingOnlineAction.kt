/*
 * Packages every input continueSearchingOnline takes into a no-argument callback. Each field is
 * the holder handed over at construction and is passed through unchanged on every invocation. The
 * call therefore works on the holders' current contents, not on values read when the object was
 * made.
 */
package com.obnevio.damka

import androidx.compose.runtime.MutableState
import com.obnevio.damka.shared.BoardState
import kotlinx.coroutines.CoroutineScope

/**
 * Callback for the "keep searching" choice. It needs the full startSearch state, because a new
 * search starts from here when the connection is gone.
 */
internal class ContinueSearchingOnlineAction(
    private val showComputerOffer: MutableState<Boolean>,
    private val status: MutableState<String>,
    private val connected: MutableState<Boolean>,
    private val client: MutableState<KmpOnlineClient?>,
    private val store: GameStore,
    private val serverUrl: String,
    private val scope: CoroutineScope,
    private val playerName: MutableState<String>,
    private val room: MutableState<String>,
    private val side: MutableState<Int>,
    private val messages: MutableState<List<ChatLine>>,
    private val selected: MutableState<Int>,
    private val ruleMessage: MutableState<String>,
    private val phase: MutableState<OnlinePhase>,
    private val searchAfterConnect: MutableState<Boolean>,
    private val board: MutableState<BoardState>
) : () -> Unit {
    override fun invoke() {
        // Arguments go by position, so their order must match continueSearchingOnline's parameter
        // list. Several share a type, such as the MutableState<Boolean> and MutableState<String>
        // holders. Swapping two of those would still compile.
        continueSearchingOnline(
            showComputerOffer,
            status,
            connected,
            client,
            store,
            serverUrl,
            scope,
            playerName,
            room,
            side,
            messages,
            selected,
            ruleMessage,
            phase,
            searchAfterConnect,
            board
        )
    }
}
