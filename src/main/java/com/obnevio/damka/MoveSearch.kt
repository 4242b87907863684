package com.obnevio.damka

import androidx.compose.runtime.MutableState
import com.obnevio.damka.shared.BoardState
import com.obnevio.damka.shared.Move

class MoveSearch(private val board: MutableState<BoardState>) {
    /**
     * Chooses a move for the current board; the 2 is passed straight to CheckersAi.chooseMove.
     */
    suspend operator fun invoke(): Move? = CheckersAi.chooseMove(gameScreenBoard(board),2)
}
