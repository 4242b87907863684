/*
 * Runs the online search and reacts to the server. Every function takes the same Compose state
 * holders from OnlineScreen and changes them in place, so the screen redraws from what they set.
 * startSearch resets the per-game state, then either matchmakes on the open connection or builds a
 * new client whose handler holds those states; a search that must wait for the connection is
 * remembered in searchAfterConnect until Connected. Cancelling, continuing and switching to the
 * computer each clear the computer offer and set the phase as their case needs.
 */
package com.obnevio.damka

import androidx.compose.runtime.MutableState
import com.obnevio.damka.shared.BoardState
import com.obnevio.damka.shared.CheckersRules
import kotlinx.coroutines.CoroutineScope

/**
 * Keys of stored settings; OnlineScreen reads both, and startSearch writes the name.
 */
internal const val PLAYER_NAME_SETTING = "player_name"
internal const val SERVER_URL_SETTING = "server_url"

/**
 * Starts looking for an opponent: on the open connection when there is one, else through a new
 * client that asks to be matched once it has connected.
 */
internal fun startSearch(
    store: GameStore,
    serverUrl: String,
    scope: CoroutineScope,
    playerName: MutableState<String>,
    room: MutableState<String>,
    side: MutableState<Int>,
    messages: MutableState<List<ChatLine>>,
    selected: MutableState<Int>,
    ruleMessage: MutableState<String>,
    showComputerOffer: MutableState<Boolean>,
    connected: MutableState<Boolean>,
    phase: MutableState<OnlinePhase>,
    status: MutableState<String>,
    client: MutableState<KmpOnlineClient?>,
    searchAfterConnect: MutableState<Boolean>,
    board: MutableState<BoardState>,
) {
    // The name is saved first, so it is prefilled next time even if connecting fails.
    store.setSetting(PLAYER_NAME_SETTING, playerName.value)
    // The previous game is cleared before searching; an empty room also makes the next RoomState
    // load that room's stored chat.
    room.value = ""
    board.value = CheckersRules.initialBoard()
    selected.value = -1
    ruleMessage.value = ""
    messages.value = emptyList()
    showComputerOffer.value = false
    phase.value = OnlinePhase.Searching
    // An open connection needs only a new matchmaking request.
    if (connected.value) {
        status.value = "מחפש יריב..."
        client.value?.matchmake()
        return
    }
    status.value = "מתחבר לשרת..."
    // Set before the client is built, so the Connected event sends the matchmaking request
    // whenever it arrives.
    searchAfterConnect.value = true
    // An older client, such as one whose connection closed, is closed before it is replaced.
    client.value?.close()
    val handler = OnlineEventHandler(store, room, side, messages, selected, ruleMessage, showComputerOffer, connected, phase, status, client, searchAfterConnect, board)
    // The client is stored and connected at once; its events reach the states above through
    // handler.
    client.value = KmpOnlineClient(serverUrl, playerName.value, scope, handler).also { it.connect() }
}

/**
 * Applies one server event to the screen states.
 */
internal fun handleOnlineEvent(
    store: GameStore,
    room: MutableState<String>,
    side: MutableState<Int>,
    messages: MutableState<List<ChatLine>>,
    selected: MutableState<Int>,
    ruleMessage: MutableState<String>,
    showComputerOffer: MutableState<Boolean>,
    connected: MutableState<Boolean>,
    phase: MutableState<OnlinePhase>,
    status: MutableState<String>,
    client: MutableState<KmpOnlineClient?>,
    searchAfterConnect: MutableState<Boolean>,
    board: MutableState<BoardState>,
    event: OnlineEvent,
) {
    when (event) {
        OnlineEvent.Connected -> {
            connected.value = true
            // Only a connection opened for a search goes on to matchmake, and the flag is cleared
            // first so a later connection does not search by itself.
            if (searchAfterConnect.value) {
                searchAfterConnect.value = false
                status.value = "מחפש יריב..."
                client.value?.matchmake()
            }
        }
        // A lost connection drops any game or search back to the lobby, where status set and
        // connected false bring up the retry button.
        OnlineEvent.Disconnected -> {
            connected.value = false
            phase.value = OnlinePhase.Lobby
            status.value = "החיבור לשרת נסגר"
        }
        is OnlineEvent.Info -> {
            status.value = event.message
            // During a search an Info also brings the computer offer; in other phases it only
            // changes the status.
            if (phase.value == OnlinePhase.Searching) showComputerOffer.value = true
        }
        is OnlineEvent.RoomState -> {
            // Stored chat is loaded only on entering a different room, so repeated RoomState
            // events for the same room, as after each move, keep the lines received since.
            if (event.room != room.value) messages.value = store.recentMessages(event.room)
            room.value = event.room
            // A side of 0 keeps the side already known.
            if (event.side != 0) side.value = event.side
            // The server's board replaces the shown one; no other line in these files changes an
            // online board.
            board.value = event.board
            phase.value = OnlinePhase.Game
            showComputerOffer.value = false
            selected.value = -1
            ruleMessage.value = ""
            status.value = event.message
        }
        is OnlineEvent.Chat -> {
            // Each line is shown and stored under the current room; recentMessages reads them back
            // on the next entry into that room.
            messages.value = messages.value + ChatLine(event.player, event.body)
            store.saveMessage(room.value, event.player, event.body)
        }
        is OnlineEvent.Error -> {
            status.value = event.message
            // An error while searching ends the search in the lobby; in the lobby or a game, as
            // for an unknown room code, it only sets the status.
            if (phase.value == OnlinePhase.Searching) {
                searchAfterConnect.value = false
                showComputerOffer.value = false
                phase.value = OnlinePhase.Lobby
            }
        }
    }
}

/**
 * Leaves the queue but not the server, so connected stays true and the next search only
 * matchmakes.
 */
internal fun cancelSearch(
    searchAfterConnect: MutableState<Boolean>,
    showComputerOffer: MutableState<Boolean>,
    client: MutableState<KmpOnlineClient?>,
    phase: MutableState<OnlinePhase>,
    status: MutableState<String>,
) {
    client.value?.cancelMatchmake()
    searchAfterConnect.value = false
    showComputerOffer.value = false
    phase.value = OnlinePhase.Lobby
    status.value = "החיפוש בוטל"
}

/**
 * Answers the computer offer by going on with the search.
 */
internal fun continueSearchingOnline(
    showComputerOffer: MutableState<Boolean>,
    status: MutableState<String>,
    connected: MutableState<Boolean>,
    client: MutableState<KmpOnlineClient?>,
    store: GameStore,
    serverUrl: String,
    scope: CoroutineScope,
    playerName: MutableState<String>,
    room: MutableState<String>,
    side: MutableState<Int>,
    messages: MutableState<List<ChatLine>>,
    selected: MutableState<Int>,
    ruleMessage: MutableState<String>,
    phase: MutableState<OnlinePhase>,
    searchAfterConnect: MutableState<Boolean>,
    board: MutableState<BoardState>,
) {
    showComputerOffer.value = false
    status.value = "ממשיך לחפש יריב..."
    // Without a connection this becomes a full startSearch, which also resets the board and chat
    // and reports connecting.
    if (connected.value) {
        client.value?.matchmake()
    } else {
        startSearch(store, serverUrl, scope, playerName, room, side, messages, selected, ruleMessage, showComputerOffer, connected, phase, status, client, searchAfterConnect, board)
    }
}

/**
 * Leaves the queue and the server, then opens the game against the computer.
 */
internal fun playComputerInstead(
    onComputer: () -> Unit,
    searchAfterConnect: MutableState<Boolean>,
    showComputerOffer: MutableState<Boolean>,
    client: MutableState<KmpOnlineClient?>,
    connected: MutableState<Boolean>,
    phase: MutableState<OnlinePhase>,
) {
    // The client is closed and dropped and connected cleared, so a later online search builds a
    // new client; the phase returns to the lobby before onComputer switches screens.
    client.value?.cancelMatchmake()
    client.value?.close()
    client.value = null
    connected.value = false
    searchAfterConnect.value = false
    showComputerOffer.value = false
    phase.value = OnlinePhase.Lobby
    onComputer()
}
