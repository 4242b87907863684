/*
 * Plays online against GameServerStub with two clients: the app, driven through its UI, and other,
 * a KmpOnlineClient whose events are recorded. Before each test the stored server URL points at
 * the stub, the app searches and shows its waiting message, and only then does other connect, so
 * the app is already searching. Each test ends by closing other and the stub.
 */
package com.obnevio.damka

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.obnevio.damka.shared.LIGHT_MAN
import com.obnevio.damka.stubs.GameServerStub
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OnlineTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val server = GameServerStub()
    private val store = AndroidGameStore(ApplicationProvider.getApplicationContext())
    /**
     * Written from the client's IO threads and read by the test thread, hence a concurrent list.
     */
    private val events = CopyOnWriteArrayList<OnlineEvent>()
    private val other = KmpOnlineClient(server.url, "יריב", CoroutineScope(Dispatchers.IO)) { events += it }

    @Before
    fun start() {
        store.setSetting(SERVER_URL_SETTING, server.url)
        ActivityScenario.launch<MainActivity>(launcherIntent())
        click("משחק אונליין")
        click("חפש יריב")
        waitFor("ממתין ליריב")
        other.connect()
        compose.waitUntil(10_000) { OnlineEvent.Connected in events }
    }

    @After
    fun stop() {
        other.close()
        server.close()
    }

    private fun click(text: String) = compose.onNodeWithText(text).performClick()

    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    private fun waitFor(text: String) = compose.waitUntil(10_000) { shown(text) }

    @Test
    fun matchedPlayersExchangeMovesAndChat() {
        // The app searched first and plays light, so it opens 42→33; other must see that board in
        // a RoomState, and the chat must travel both ways and be stored under room 1001.
        other.matchmake()
        waitFor("אתה לבן")
        compose.onNodeWithTag("square-42").performClick()
        compose.onNodeWithTag("square-33").performClick()
        waitFor("תור: אדום")
        compose.waitUntil(10_000) { events.any { it is OnlineEvent.RoomState && it.board.cells[33] == LIGHT_MAN } }
        compose.onNodeWithText("הודעה").performTextInput("שלום")
        click("שלח")
        waitFor("שחקן: שלום")
        compose.waitUntil(10_000) { OnlineEvent.Chat("שחקן", "שלום") in events }
        assertEquals(listOf(ChatLine("שחקן", "שלום")), store.recentMessages("1001"))
    }

    @Test
    fun privateRoomIsCreatedAndJoinedAndAnUnknownOneRefused() {
        // Room buttons need the lobby, so the search is cancelled first; the connection stays
        // open, keeping those buttons shown.
        click("בטל חיפוש")
        compose.onNodeWithText("קוד חדר").performTextInput("9999")
        click("הצטרף לחדר")
        waitFor("החדר לא נמצא")
        click("צור חדר")
        waitFor("חדר 1001")
        other.joinRoom("1001")
        waitFor("יריב הצטרף")
    }

    @Test
    fun aLostConnectionShowsInTheStatusWithARetry() {
        // Closing the stub must show as the closed-connection status, and retry must replace it
        // with a new attempt.
        server.close()
        waitFor("החיבור לשרת נסגר")
        click("נסה שוב")
        compose.waitUntil(10_000) { shown("נסה שוב") && !shown("החיבור לשרת נסגר") }
    }

    @Test
    fun aLoneSearchOffersTheComputer() {
        // With no opponent, the search's Info brings the computer offer, and accepting it opens
        // the computer game.
        click("שחק נגד המחשב")
        compose.onNodeWithText("מול המחשב").assertExists()
    }
}
