/*
 * Closes the online client held in the state, if there is one, when the Compose effect is
 * disposed.
 */
package com.obnevio.damka

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

internal class ClientDisposer(
    private val clientState: MutableState<KmpOnlineClient?>,
) : DisposableEffectResult {
    override fun dispose() {
        clientState.value?.close()
    }
}
