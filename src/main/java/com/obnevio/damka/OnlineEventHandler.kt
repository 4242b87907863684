package com.obnevio.damka

import androidx.compose.runtime.MutableState
import com.obnevio.damka.shared.BoardState

/**
 * Bundles the store and twelve UI states so a single event callback can forward each online event
 * to handleOnlineEvent with all of them.
 */
class OnlineEventHandler(
    private val store: GameStore,
    private val state1: MutableState<String>,
    private val state2: MutableState<Int>,
    private val state3: MutableState<List<ChatLine>>,
    private val state4: MutableState<Int>,
    private val state5: MutableState<String>,
    private val state6: MutableState<Boolean>,
    private val state7: MutableState<Boolean>,
    private val state8: MutableState<OnlinePhase>,
    private val state9: MutableState<String>,
    private val state10: MutableState<KmpOnlineClient?>,
    private val state11: MutableState<Boolean>,
    private val state12: MutableState<BoardState>,
) : (OnlineEvent) -> Unit {
    override fun invoke(p1: OnlineEvent) {
        // Argument order must match handleOnlineEvent's parameter order, since every state shares
        // one type and a swap would still compile.
        handleOnlineEvent(store,state1,state2,state3,state4,state5,state6,state7,state8,state9,state10,state11,state12,p1)
    }
}
