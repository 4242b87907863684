/*
 * Hosts the app's full-screen backdrop and picks which screen to show from the shared screen
 * state. A dark vertical gradient fills the surface. Each screen gets callbacks that write a new
 * value into screenState through setDamkaScreen, and that moves the display to the matching
 * branch.
 */
package com.obnevio.damka

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

internal class DamkaAppSurface(private val store: GameStore, private val screenState: MutableState<Screen>) {
    @Composable
    operator fun invoke() {
        Surface(modifier = Modifier.fillMaxSize(), color = DamkaColors.ink) {
            // The Box lays the gradient over the surface colour and pins its content to the top
            // start.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Brush.verticalGradient(listOf(DamkaColors.ink, Color(0xFF20242A), Color(0xFF0E2422)))),
                contentAlignment = Alignment.TopStart
            ) {
                when (damkaScreen(screenState)) {
                    Screen.Home -> HomeScreen(onLocal = { setDamkaScreen(screenState, Screen.Local) }, onComputer = { setDamkaScreen(screenState, Screen.Bot) }, onOnline = { setDamkaScreen(screenState, Screen.Online) })
                    // The Local and Bot games differ only in their title, their mode string and
                    // the boolean flag, and both return to Home.
                    Screen.Local -> GameScreen("משחק מקומי", "local", store, false) { setDamkaScreen(screenState, Screen.Home) }
                    Screen.Bot -> GameScreen("מול המחשב", "computer", store, true) { setDamkaScreen(screenState, Screen.Home) }
                    // Online gets two callbacks: one returns to Home, and the other switches into
                    // the computer game.
                    Screen.Online -> OnlineScreen(store, { setDamkaScreen(screenState, Screen.Home) }) { setDamkaScreen(screenState, Screen.Bot) }
                }
            }
        }
    }
}
