/*
 * Runs a checkers game on one device. GameScreen keeps the board, the selected square and a rule
 * message in Compose state. A tap on CheckersBoard goes to boardTap, which turns it into a
 * BoardAction using the legal moves, and handleBoardAction carries it out, calling back into play
 * to change and save the board. Against the computer, each new board restarts an effect that
 * searches dark's reply off the main thread and plays it through that same play.
 */
package com.obnevio.damka

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obnevio.damka.shared.BoardState
import com.obnevio.damka.shared.CheckersRules
import com.obnevio.damka.shared.DARK
import com.obnevio.damka.shared.DARK_KING
import com.obnevio.damka.shared.DARK_MAN
import com.obnevio.damka.shared.EMPTY
import com.obnevio.damka.shared.LIGHT_KING
import com.obnevio.damka.shared.LIGHT_MAN
import com.obnevio.damka.shared.Move
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A game on one device, between two people or against the computer (which plays dark). The board
 * is saved under [mode] after every move and reopened from there.
 */
@Composable
internal fun GameScreen(title: String, mode: String, store: GameStore, vsComputer: Boolean, onBack: () -> Unit) {
    // Opens the last saved game of this mode, or a fresh board when none is saved; remember keeps
    // it only while the screen stays in the composition, so coming back to the screen reloads it
    // from the store.
    val board = remember { mutableStateOf(store.latestGame(mode) ?: CheckersRules.initialBoard()) }
    val selected = remember { mutableStateOf(-1) }
    val message = remember { mutableStateOf("") }
    val opponent = if (vsComputer) "computer" else "local"
    val winner = CheckersRules.winner(board.value)
    // Every move, tapped or searched, goes through here, so the board is saved under mode after
    // each one, with the opponent label beside it.
    val play = { move: Move ->
        board.value = CheckersRules.applyMove(board.value, move)
        store.saveGame(mode, opponent, board.value)
    }
    // Keyed on the board, so each move restarts the effect and cancels a search still running for
    // the older board; withContext then throws instead of returning, and that stale result is
    // never played.
    LaunchedEffect(board.value) {
        // winner was computed from this same board, so a finished game never starts a search.
        if (vsComputer && board.value.turn == DARK && winner == null) {
            // A null result plays nothing and leaves the board on dark's turn.
            withContext(Dispatchers.Default) { MoveSearch(board)() }?.let(play)
        }
    }
    Column(Modifier.fillMaxSize().padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(title, color = Color(0xFFF3EEE2), fontSize = 24.sp, fontWeight = FontWeight.Bold)
        Text(turnLine(board.value, winner), color = DamkaColors.gold)
        Text(message.value, color = Color(0xFFECE4D8))
        // Targets are outlined for the side to move; taps are ignored after a win and while the
        // computer is to move, so in a local game both players share one board.
        CheckersBoard(board.value, selected.value, board.value.turn) { square ->
            if (winner == null && !(vsComputer && board.value.turn == DARK)) {
                handleBoardAction(boardTap(board.value, board.value.turn, selected.value, square), selected, message, play)
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            OutlinedButton(onBack, shape = RoundedCornerShape(8.dp)) { Text("חזרה") }
            // The fresh board is saved at once, so reopening this mode also starts over; Clear
            // drops the selection and message, and play is passed only because handleBoardAction
            // takes a callback.
            Button(
                onClick = {
                    board.value = CheckersRules.initialBoard()
                    store.saveGame(mode, opponent, board.value)
                    handleBoardAction(BoardAction.Clear, selected, message, play)
                },
                colors = ButtonDefaults.buttonColors(containerColor = DamkaColors.teal),
                shape = RoundedCornerShape(8.dp)
            ) { Text("משחק חדש") }
        }
    }
}

/**
 * The winner when there is one, else whose turn it is.
 */
internal fun turnLine(board: BoardState, winner: Int?): String =
    if (winner != null) "המנצח: ${CheckersRules.sideName(winner)}" else "תור: ${CheckersRules.sideName(board.turn)}"

/**
 * The board that MoveSearch searches from.
 */
internal fun gameScreenBoard(board: MutableState<BoardState>): BoardState = board.value

/**
 * What a tap on [square] means for [side] when [selected] (-1 for none) was chosen before; the
 * legal moves of CheckersRules decide.
 */
internal fun boardTap(board: BoardState, side: Int, selected: Int, square: Int): BoardAction {
    // A move's path starts on the moving piece's square and ends where it stops; a non-empty
    // captured marks a capture.
    val moves = CheckersRules.legalMoves(board, side)
    // Example: with 42 selected and a legal path [42, 33], a tap on 33 returns Apply of that move;
    // if several legal moves join the same two squares, the first is taken.
    moves.firstOrNull { it.path.first() == selected && it.path.last() == square }?.let { return BoardAction.Apply(it) }
    // Otherwise a tap on any piece that starts a legal move selects it, replacing an earlier
    // selection.
    if (moves.any { it.path.first() == square }) return BoardAction.Select(square)
    // Every other tap is refused with a message, and the checks run in order, so a stuck piece of
    // your own is explained before the empty-square cases.
    val piece = board.cells[square]
    return BoardAction.Rule(
        when {
            // Your own piece with no move while some legal move captures: the player is told that
            // capturing is compulsory and to pick a piece that can capture.
            CheckersRules.owner(piece) == side && moves.any { it.captured.isNotEmpty() } -> "חובה לאכול: בחר כלי שיכול לאכול"
            CheckersRules.owner(piece) == side -> "לכלי הזה אין מהלך חוקי"
            piece != EMPTY -> "זה כלי של היריב"
            // An empty square reached with a selection gets "no legal move to this square"; with
            // no selection, the player is told to choose a piece of their own.
            selected >= 0 -> "אין מהלך חוקי למשבצת הזאת"
            else -> "בחר כלי משלך"
        }
    )
}

/**
 * Carries out a BoardAction on the selection and message states; GameScreen passes play as onMove,
 * and the online game passes a call that sends the move to the server.
 */
internal fun handleBoardAction(action: BoardAction, selected: MutableState<Int>, message: MutableState<String>, onMove: (Move) -> Unit) {
    when (action) {
        is BoardAction.Select -> {
            // Selecting clears an old rule message, while a Rule action keeps the selection, so a
            // refused tap leaves the chosen piece chosen.
            selected.value = action.square
            message.value = ""
        }
        is BoardAction.Rule -> message.value = action.message
        is BoardAction.Apply -> {
            // The move is handed on first and the selection cleared after; online, the move is
            // only sent, and the board changes when a RoomState event arrives.
            onMove(action.move)
            handleBoardAction(BoardAction.Clear, selected, message, onMove)
        }
        BoardAction.Clear -> {
            selected.value = -1
            message.value = ""
        }
    }
}

/**
 * The 8x8 board, row 0 at the top; the selected piece and the squares where its moves for [side]
 * end are outlined. Each square is tagged "square-<index>".
 */
@Composable
internal fun CheckersBoard(board: BoardState, selected: Int, side: Int, onTap: (Int) -> Unit) {
    // Ends of the selected piece's legal moves for side; online, side is always the player's own
    // colour, so they are outlined even on the opponent's turn.
    val targets = CheckersRules.legalMoves(board, side).filter { it.path.first() == selected }.map { it.path.last() }
    Column(Modifier.fillMaxWidth().aspectRatio(1f).border(2.dp, DamkaColors.panel)) {
        for (row in 0 until 8) {
            Row(Modifier.weight(1f).fillMaxWidth()) {
                for (col in 0 until 8) {
                    // The same index serves board.cells and the square-<index> test tags.
                    val square = CheckersRules.index(row, col)
                    // The selected square wins over a target because the branches are tried in
                    // order; every other square gets a transparent border of the same width.
                    val highlight = when (square) {
                        selected -> DamkaColors.gold
                        in targets -> DamkaColors.teal
                        else -> Color.Transparent
                    }
                    // Squares where row + col is odd are dark, for example row 0, col 1; the whole
                    // square takes the click, with or without a piece.
                    Box(
                        Modifier.weight(1f).fillMaxHeight()
                            .background(if ((row + col) % 2 == 1) Color(0xFF6B4A32) else Color(0xFFE8D8B8))
                            .border(3.dp, highlight)
                            .testTag("square-$square")
                            .clickable { onTap(square) },
                        contentAlignment = Alignment.Center
                    ) {
                        val piece = board.cells[square]
                        if (piece != EMPTY) {
                            Box(Modifier.fillMaxSize(0.72f).background(pieceColor(piece), CircleShape))
                        }
                    }
                }
            }
        }
    }
}

/**
 * Any value other than the four pieces, EMPTY included, draws nothing visible.
 */
private fun pieceColor(piece: Int): Color = when (piece) {
    LIGHT_MAN -> Color(0xFFF3EEE2)
    LIGHT_KING -> Color(0xFFF2C14E)
    DARK_MAN -> Color(0xFFC0392B)
    DARK_KING -> Color(0xFF7B1FA2)
    else -> Color.Transparent
}
