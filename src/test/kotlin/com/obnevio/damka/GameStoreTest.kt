/*
 * Tests AndroidGameStore directly under Robolectric with no UI; the short sleeps put successive
 * saves at different times before their order is checked.
 */
package com.obnevio.damka

import androidx.test.core.app.ApplicationProvider
import com.obnevio.damka.shared.CheckersRules
import com.obnevio.damka.shared.Move
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GameStoreTest {
    private val store = AndroidGameStore(ApplicationProvider.getApplicationContext())

    @Test
    fun settingFallsBackUntilWrittenAndIsOverwritten() {
        assertEquals("fallback", store.getSetting("player_name", "fallback"))
        store.setSetting("player_name", "a")
        store.setSetting("player_name", "b")
        assertEquals("b", store.getSetting("player_name", "fallback"))
    }

    @Test
    fun latestGameIsKeptPerMode() {
        val first = CheckersRules.initialBoard()
        // The same opening move 42→33 that the UI tests tap, so second differs from first.
        val second = CheckersRules.applyMove(first, Move(listOf(42, 33)))
        store.saveGame("local", "local", first)
        Thread.sleep(2)
        store.saveGame("local", "local", second)
        store.saveGame("computer", "computer", first)
        assertEquals(second, store.latestGame("local"))
        assertEquals(first, store.latestGame("computer"))
        assertNull(store.latestGame("online"))
    }

    @Test
    fun messagesArePerRoomOldestFirstAndOnlyTheNewest40() {
        for (i in 1..41) {
            store.saveMessage("1001", "p", "$i")
            Thread.sleep(2)
        }
        store.saveMessage("1002", "q", "other")
        assertEquals((2..41).map { ChatLine("p", "$it") }, store.recentMessages("1001"))
    }
}
