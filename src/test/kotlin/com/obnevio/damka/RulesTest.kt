/*
 * Checks the shared checkers rules and the computer player on hand-built positions, with squares
 * numbered 0 to 63 row by row, so each diagonal step in these tests changes the index by 7 or 9
 * and light moves toward lower numbers. The board helper builds a BoardState from square-to-piece
 * pairs. Each test then calls legalMoves, applyMove, winner, serialize/deserialize or
 * CheckersAi.chooseMove and compares the result with values worked out by hand.
 */
package com.obnevio.damka

import com.obnevio.damka.shared.BoardState
import com.obnevio.damka.shared.CheckersRules
import com.obnevio.damka.shared.DARK
import com.obnevio.damka.shared.DARK_MAN
import com.obnevio.damka.shared.EMPTY
import com.obnevio.damka.shared.LIGHT
import com.obnevio.damka.shared.LIGHT_KING
import com.obnevio.damka.shared.LIGHT_MAN
import com.obnevio.damka.shared.Move
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class RulesTest {
    /**
     * Squares not listed keep IntArray's default of 0, and a later pair for the same square
     * overwrites an earlier one.
     */
    private fun board(turn: Int, vararg pieces: Pair<Int, Int>) =
        BoardState(IntArray(64).also { cells -> pieces.forEach { (square, piece) -> cells[square] = piece } }, turn)

    @Test
    fun captureIsMandatory() {
        // The light man on 42 can jump the dark man on 33 and land on 24, so the plain step 46 to
        // 37 is not offered and applyMove rejects it.
        val board = board(LIGHT, 42 to LIGHT_MAN, 33 to DARK_MAN, 46 to LIGHT_MAN)
        assertEquals(listOf(Move(listOf(42, 24), listOf(33))), CheckersRules.legalMoves(board))
        assertThrows(IllegalArgumentException::class.java) { CheckersRules.applyMove(board, Move(listOf(46, 37))) }
    }

    @Test
    fun chainIsOneMoveThatRemovesEveryJumpedPiece() {
        // The chain goes 49 over 42 to 35, then over 28 to 21; the dark man on 7 stays, and the
        // turn passes once, after the whole chain.
        val board = board(LIGHT, 49 to LIGHT_MAN, 42 to DARK_MAN, 28 to DARK_MAN, 7 to DARK_MAN)
        val next = CheckersRules.applyMove(board, Move(listOf(49, 35, 21)))
        assertEquals(listOf(EMPTY, EMPTY, EMPTY, LIGHT_MAN), listOf(49, 42, 28, 21).map { next.cells[it] })
        assertEquals(DARK, next.turn)
    }

    @Test
    fun manCrownsOnlyOnTheFarRow() {
        // 10 to 1 reaches the top row (index below 8) and crowns, while 19 to 12 stops one row
        // short and stays a man.
        val board = board(LIGHT, 10 to LIGHT_MAN, 19 to LIGHT_MAN, 63 to DARK_MAN)
        assertEquals(LIGHT_KING, CheckersRules.applyMove(board, Move(listOf(10, 1))).cells[1])
        assertEquals(LIGHT_MAN, CheckersRules.applyMove(board, Move(listOf(19, 12))).cells[12])
    }

    @Test
    fun winnerWhenASideHasNoPiecesOrNoMove() {
        // Dark is to move with no dark pieces, so light wins.
        assertEquals(LIGHT, CheckersRules.winner(board(DARK, 40 to LIGHT_MAN)))
        // The light man on 1 sits on the top row and cannot step further, so light, to move, has
        // no move and dark wins.
        assertEquals(DARK, CheckersRules.winner(board(LIGHT, 1 to LIGHT_MAN, 63 to DARK_MAN)))
        assertNull(CheckersRules.winner(CheckersRules.initialBoard()))
    }

    @Test
    fun serializeRoundTripsAndABadStringFallsBack() {
        val board = board(DARK, 5 to LIGHT_KING, 60 to DARK_MAN)
        assertEquals(board, CheckersRules.deserialize(CheckersRules.serialize(board)))
        // A string that cannot be parsed gives the starting board instead of an exception.
        assertEquals(CheckersRules.initialBoard(), CheckersRules.deserialize("x;1,2"))
    }

    @Test
    fun computerTakesTheCaptureThatWins() {
        // Taking 42 leaves light only the man on 37, walled in; the captures of 37 come first.
        val board = board(DARK, 19 to DARK_MAN, 23 to DARK_MAN, 28 to DARK_MAN, 30 to DARK_MAN, 33 to DARK_MAN, 37 to LIGHT_MAN, 42 to LIGHT_MAN)
        val move = CheckersAi.chooseMove(board, DARK)!!
        assertEquals(listOf(33, 51), move.path)
        assertTrue(CheckersRules.winner(CheckersRules.applyMove(board, move)) == DARK)
        // The board's turn is dark, so asking for a light move yields no move.
        assertNull(CheckersAi.chooseMove(board, LIGHT))
    }
}
