/*
 * Drives the real activity under Robolectric through its shown texts and square tags, and checks
 * what AndroidGameStore saved. Each test launches MainActivity with the launcher intent before its
 * body runs; the store is built lazily, the first time a test reads it.
 */
package com.obnevio.damka

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.obnevio.damka.shared.LIGHT
import com.obnevio.damka.shared.LIGHT_MAN
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val store by lazy { AndroidGameStore(ApplicationProvider.getApplicationContext()) }

    @Before
    fun start() {
        ActivityScenario.launch<MainActivity>(launcherIntent())
    }

    private fun click(text: String) = compose.onNodeWithText(text).performClick()

    private fun tap(square: Int) = compose.onNodeWithTag("square-$square").performClick()

    @Test
    fun homeButtonsOpenTheirScreens() {
        // Each button must open a screen that shows its label as the title and a control unique to
        // it, and back must return home.
        for ((button, shown) in listOf("משחק מקומי" to "משחק חדש", "מול המחשב" to "משחק חדש", "משחק אונליין" to "חפש יריב")) {
            click(button)
            compose.onNodeWithText(button).assertExists()
            compose.onNodeWithText(shown).assertExists()
            click("חזרה")
        }
        compose.onNodeWithText("דמקה").assertExists()
    }

    @Test
    fun localMoveIsPlayedRefusedTapsExplainedAndTheGameResumes() {
        click("משחק מקומי")
        // Light plays 42→33, which passes the turn to red; tapping 33 again is then refused as the
        // opponent's piece, and reopening the mode resumes the saved game.
        tap(42)
        tap(33)
        compose.onNodeWithText("תור: אדום").assertExists()
        assertEquals(LIGHT_MAN, store.latestGame("local")!!.cells[33])
        tap(33)
        compose.onNodeWithText("זה כלי של היריב").assertExists()
        click("חזרה")
        click("משחק מקומי")
        compose.onNodeWithText("תור: אדום").assertExists()
    }

    @Test
    fun computerAnswersTheMove() {
        click("מול המחשב")
        tap(42)
        tap(33)
        // The computer searches on a background dispatcher, so the test waits up to 20 s for
        // light's turn to return.
        compose.waitUntil(20_000) { compose.onAllNodesWithText("תור: לבן").fetchSemanticsNodes().isNotEmpty() }
        val board = store.latestGame("computer")!!
        assertEquals(LIGHT, board.turn)
        assertEquals(LIGHT_MAN, board.cells[33])
    }
}
