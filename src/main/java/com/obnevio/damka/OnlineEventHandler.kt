package com.obnevio.damka

import androidx.compose.runtime.MutableState

/**
 * Bundles the store and twelve UI states so a single event callback can forward each online event
 * to handleOnlineEvent with all of them.
 */
class OnlineEventHandler(
    private val store: GameStore,
    private val state1: MutableState<Any?>,
    private val state2: MutableState<Any?>,
    private val state3: MutableState<Any?>,
    private val state4: MutableState<Any?>,
    private val state5: MutableState<Any?>,
    private val state6: MutableState<Any?>,
    private val state7: MutableState<Any?>,
    private val state8: MutableState<Any?>,
    private val state9: MutableState<Any?>,
    private val state10: MutableState<Any?>,
    private val state11: MutableState<Any?>,
    private val state12: MutableState<Any?>,
) : (OnlineEvent) -> Unit {
    override fun invoke(p1: OnlineEvent) {
        // Argument order must match handleOnlineEvent's parameter order, since every state shares
        // one type and a swap would still compile.
        handleOnlineEvent(store,state1,state2,state3,state4,state5,state6,state7,state8,state9,state10,state11,state12,p1)
    }
}
