package com.obnevio.damka

import androidx.compose.runtime.MutableState
import com.obnevio.damka.shared.BoardState
import com.obnevio.damka.shared.DARK
import com.obnevio.damka.shared.Move

class MoveSearch(private val board: MutableState<BoardState>) {
    /**
     * Chooses the computer's move for the current board; the computer plays dark.
     */
    suspend operator fun invoke(): Move? = CheckersAi.chooseMove(gameScreenBoard(board),DARK)
}
