/*
 * Draws online play from one set of Compose states that live as long as the screen. The phase
 * state picks the lobby, search or game view; the buttons hand the states to action objects, and
 * the client's events come back through an OnlineEventHandler that startSearch builds from these
 * same states, so the view follows whatever they set. The client sits in a holder so a new one can
 * replace it, and the holder goes to ClientDisposer when the screen leaves the composition.
 */
package com.obnevio.damka

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obnevio.damka.shared.BoardState
import com.obnevio.damka.shared.CheckersRules
import com.obnevio.damka.shared.LIGHT

/**
 * Online play: the lobby (name, search, private rooms), the search with its computer offer, and the
 * game with its chat. The server address is the [SERVER_URL_SETTING] setting.
 */
@Composable
internal fun OnlineScreen(store: GameStore, onBack: () -> Unit, onComputer: () -> Unit) {
    // Read once per visit, so a changed setting applies the next time the screen opens; the online
    // tests point it at their stub server before launching.
    val serverUrl = remember { store.getSetting(SERVER_URL_SETTING, defaultServerUrl()) }
    val scope = rememberCoroutineScope()
    // Prefilled from the stored name; the edited name is saved back only when a search starts.
    val playerName = remember { mutableStateOf(store.getSetting(PLAYER_NAME_SETTING, defaultPlayerName())) }
    val room = remember { mutableStateOf("") }
    // Light until a RoomState event names a side.
    val side = remember { mutableStateOf(LIGHT) }
    val messages = remember { mutableStateOf(emptyList<ChatLine>()) }
    val selected = remember { mutableStateOf(-1) }
    val ruleMessage = remember { mutableStateOf("") }
    val showComputerOffer = remember { mutableStateOf(false) }
    // Set by Connected and cleared by Disconnected or playComputerInstead; it decides whether a
    // search matchmakes on the open connection or builds a new client.
    val connected = remember { mutableStateOf(false) }
    val phase = remember { mutableStateOf(OnlinePhase.Lobby) }
    val status = remember { mutableStateOf("") }
    // Null until the first search; the calls through ?. then do nothing.
    val client = remember { mutableStateOf<KmpOnlineClient?>(null) }
    // Set when a search must connect first; the Connected event reads and clears it, and only then
    // sends the matchmaking request.
    val searchAfterConnect = remember { mutableStateOf(false) }
    val board = remember { mutableStateOf(CheckersRules.initialBoard()) }
    val roomCode = remember { mutableStateOf("") }
    val chatText = remember { mutableStateOf("") }
    // Keyed on Unit, so it is set up once; the holder itself is passed, so whichever client is
    // current at the end is the one the disposer sees.
    DisposableEffect(Unit) { ClientDisposer(client) }

    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("משחק אונליין", color = Color(0xFFF3EEE2), fontSize = 24.sp, fontWeight = FontWeight.Bold)
        Text(status.value, color = DamkaColors.gold)
        when (phase.value) {
            OnlinePhase.Lobby -> {
                OutlinedTextField(playerName.value, { playerName.value = it }, Modifier.fillMaxWidth(), label = { Text("השם שלך") })
                OnlineButton("חפש יריב", StartSearchAction(store, serverUrl, scope, playerName, room, side, messages, selected, ruleMessage, showComputerOffer, connected, phase, status, client, searchAfterConnect, board))
                // Retry is offered only while some status shows and there is no connection, as
                // after the server closed it.
                if (status.value.isNotBlank() && !connected.value) {
                    OnlineButton("נסה שוב", StartSearchRetryAction(store, serverUrl, scope, playerName, room, side, messages, selected, ruleMessage, showComputerOffer, connected, phase, status, client, searchAfterConnect, board))
                }
                if (connected.value) {
                    // Room buttons appear only over an open connection; the room then arrives as a
                    // RoomState event, which switches to the game view.
                    OnlineButton("צור חדר") { client.value?.createRoom() }
                    // Trimmed on each keystroke; an empty code only gets a prompt to enter one.
                    OutlinedTextField(roomCode.value, { roomCode.value = it.trim() }, Modifier.fillMaxWidth(), label = { Text("קוד חדר") })
                    OnlineButton("הצטרף לחדר") {
                        if (roomCode.value.isEmpty()) status.value = "הכנס קוד חדר" else client.value?.joinRoom(roomCode.value)
                    }
                }
            }
            OnlinePhase.Searching -> {
                // Cancelling keeps the connection open, so a later search matchmakes on it at
                // once.
                OutlinedButton(CancelSearchAction(searchAfterConnect, showComputerOffer, client, phase, status), shape = RoundedCornerShape(8.dp)) { Text("בטל חיפוש") }
                OnlineLobbyContent(
                    showComputerOffer.value,
                    PlayComputerInsteadAction(onComputer, searchAfterConnect, showComputerOffer, client, connected, phase),
                    ContinueSearchingOnlineAction(showComputerOffer, status, connected, client, store, serverUrl, scope, playerName, room, side, messages, selected, ruleMessage, phase, searchAfterConnect, board)
                )
            }
            // The game view gets plain values for room, side, board and messages, so it redraws
            // when any of these states changes.
            OnlinePhase.Game -> OnlineGame(room.value, side.value, board.value, selected, ruleMessage, messages.value, chatText, client)
        }
        // Back stays visible in every phase.
        OutlinedButton(onBack, shape = RoundedCornerShape(8.dp)) { Text("חזרה") }
    }
}

/**
 * Shows the room, your side and the turn, the board, a short chat list and a chat field. A tap on
 * your turn sends the move to the server instead of playing it, so the board only changes when a
 * new RoomState comes back.
 */
@Composable
private fun OnlineGame(
    room: String,
    side: Int,
    board: BoardState,
    selected: MutableState<Int>,
    ruleMessage: MutableState<String>,
    messages: List<ChatLine>,
    chatText: MutableState<String>,
    client: MutableState<KmpOnlineClient?>,
) {
    val winner = CheckersRules.winner(board)
    Text("חדר $room · אתה ${CheckersRules.sideName(side)} · ${turnLine(board, winner)}", color = Color(0xFFECE4D8))
    Text(ruleMessage.value, color = Color(0xFFECE4D8))
    CheckersBoard(board, selected.value, side) { square ->
        if (winner != null) return@CheckersBoard
        // A tap on the opponent's turn only explains why nothing happens, and the selection is
        // kept.
        if (board.turn != side) {
            ruleMessage.value = "תור היריב"
        } else {
            handleBoardAction(boardTap(board, side, selected.value, square), selected, ruleMessage) { client.value?.sendMove(room, it) }
        }
    }
    // The height cap is needed because a LazyColumn inside the screen's vertically scrolling
    // Column must have a bounded height.
    LazyColumn(Modifier.fillMaxWidth().heightIn(max = 120.dp)) {
        // No key is passed, so items are tracked by position; new lines are appended at the end.
        items(messages.size, contentType = ChatItemContentType(ChatItemNoKey, messages)) { index ->
            ChatItemContent(messages)(this, index)
        }
    }
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        OutlinedTextField(chatText.value, { chatText.value = it }, Modifier.weight(1f), label = { Text("הודעה") })
        // The field is emptied even when nothing was sent; a sent line shows only when the
        // server's Chat event comes back.
        OnlineButton("שלח") {
            if (chatText.value.isNotBlank()) client.value?.sendChat(room, chatText.value)
            chatText.value = ""
        }
    }
}

@Composable
private fun OnlineButton(label: String, onClick: () -> Unit) {
    Button(
        onClick = onClick,
        colors = ButtonDefaults.buttonColors(containerColor = DamkaColors.gold, contentColor = Color(0xFF171717)),
        shape = RoundedCornerShape(8.dp)
    ) { Text(label) }
}
