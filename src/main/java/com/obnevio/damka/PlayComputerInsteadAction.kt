/*
 * Wraps playComputerInstead as a no-argument callback, passing the stored onComputer handler and
 * the five search state holders on each invocation.
 */
package com.obnevio.damka

import androidx.compose.runtime.MutableState

internal class PlayComputerInsteadAction(
    private val onComputer: () -> Unit,
    private val searchAfterConnect: MutableState<Boolean>,
    private val showComputerOffer: MutableState<Boolean>,
    private val client: MutableState<KmpOnlineClient?>,
    private val connected: MutableState<Boolean>,
    private val phase: MutableState<OnlinePhase>
) : () -> Unit {
    override fun invoke() {
        playComputerInstead(onComputer, searchAfterConnect, showComputerOffer, client, connected, phase)
    }
}
