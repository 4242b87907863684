/*
 * Adapts cancelSearch into a no-argument callback object, forwarding the five state holders it was
 * built with each time it is invoked.
 */
package com.obnevio.damka

import androidx.compose.runtime.MutableState

internal class CancelSearchAction(
    private val searchAfterConnect: MutableState<Boolean>,
    private val showComputerOffer: MutableState<Boolean>,
    private val client: MutableState<KmpOnlineClient?>,
    private val phase: MutableState<OnlinePhase>,
    private val status: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        cancelSearch(searchAfterConnect, showComputerOffer, client, phase, status)
    }
}
