/*
 * Turns online events into a single call that updates the online screen's shared states. Each
 * event goes to handleOnlineEvent along with every state this handler holds, so the handler itself
 * does no work beyond forwarding.
 */
package com.obnevio.damka

import androidx.compose.runtime.MutableState
import com.obnevio.damka.shared.BoardState

/**
 * Because it is a function of OnlineEvent, an instance can be passed wherever an event callback is
 * expected.
 */
class OnlineEventHandler(
    private val store: GameStore,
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
) : (OnlineEvent) -> Unit {
    override fun invoke(event: OnlineEvent) {
        // Argument order must match handleOnlineEvent's parameter order, since several states share
        // a type and a swap would still compile.
        handleOnlineEvent(store,room,side,messages,selected,ruleMessage,showComputerOffer,connected,phase,status,client,searchAfterConnect,board,event)
    }
}
