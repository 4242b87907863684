/*
 * Keeps the shown screen in one Compose state that starts at home, wraps the app in a dark
 * Material theme built from the gold, teal and panel colours, and draws through DamkaAppSurface;
 * the two helpers read and write that state.
 */
package com.obnevio.damka

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

/**
 * The app's root: holds the shown screen, starting at home, and draws it through DamkaAppSurface.
 */
@Composable
fun DamkaApp(store: GameStore) {
    val screen = remember { mutableStateOf(Screen.Home) }
    MaterialTheme(colorScheme = darkColorScheme(primary = DamkaColors.gold, secondary = DamkaColors.teal, surface = DamkaColors.panel)) {
        DamkaAppSurface(store, screen)()
    }
}

internal fun damkaScreen(state: MutableState<Screen>): Screen = state.value

internal fun setDamkaScreen(state: MutableState<Screen>, screen: Screen) {
    state.value = screen
}
