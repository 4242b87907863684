/*
 * Picks a move for one side by alpha-beta minimax search over the moves CheckersRules supplies.
 * chooseMove applies each root move and scores the result with search. search recurses until a
 * winner exists, the depth runs out or no move is left, and then falls back to evaluate. evaluate
 * adds material, an advancement bonus for the AI's own pieces and a mobility difference. Each root
 * move is searched with a full window, so earlier root results never prune later ones, and ties
 * keep the earliest move.
 */
package com.obnevio.damka

import com.obnevio.damka.shared.BoardState
import com.obnevio.damka.shared.CheckersRules
import com.obnevio.damka.shared.DARK_KING
import com.obnevio.damka.shared.DARK_MAN
import com.obnevio.damka.shared.EMPTY
import com.obnevio.damka.shared.LIGHT
import com.obnevio.damka.shared.LIGHT_KING
import com.obnevio.damka.shared.LIGHT_MAN
import com.obnevio.damka.shared.Move
import kotlin.math.max
import kotlin.math.min

object CheckersAi {
    fun chooseMove(board: BoardState, side: Int, depth: Int = 5): Move? {
        // Returns null when it is not this side's turn or when the side has no legal move.
        if (board.turn != side) return null
        val moves = CheckersRules.legalMoves(board, side)
        if (moves.isEmpty()) return null

        // The first move seeds the best score, so a later move replaces it only by scoring
        // strictly higher; with the default depth of 5, each child is searched with 4 plies
        // remaining.
        var bestMove = moves.first()
        var bestScore = search(
            board = CheckersRules.applyMove(board, bestMove),
            aiSide = side,
            remainingDepth = depth - 1,
            alpha = Int.MIN_VALUE + 1,
            beta = Int.MAX_VALUE - 1,
        )
        for (move in moves.drop(1)) {
            val score = search(
                board = CheckersRules.applyMove(board, move),
                aiSide = side,
                remainingDepth = depth - 1,
                alpha = Int.MIN_VALUE + 1,
                beta = Int.MAX_VALUE - 1,
            )
            if (score > bestScore) {
                bestScore = score
                bestMove = move
            }
        }
        return bestMove
    }

    private fun search(
        board: BoardState,
        aiSide: Int,
        remainingDepth: Int,
        alpha: Int,
        beta: Int,
    ): Int {
        // Earlier wins score higher, earlier losses score lower.
        CheckersRules.winner(board)?.let { winner ->
            return if (winner == aiSide) 10_000 + remainingDepth else -10_000 - remainingDepth
        }
        if (remainingDepth == 0) return evaluate(board, aiSide)

        // Moves are generated for whoever is to move, and board.turn decides whether this ply
        // maximises or minimises.
        val moves = CheckersRules.legalMoves(board)
        // With no legal moves and no winner reported, the position is scored statically.
        if (moves.isEmpty()) return evaluate(board, aiSide)

        var currentAlpha = alpha
        var currentBeta = beta
        if (board.turn == aiSide) {
            var best = Int.MIN_VALUE + 1
            for (move in moves) {
                val score = search(CheckersRules.applyMove(board, move), aiSide, remainingDepth - 1, currentAlpha, currentBeta)
                best = max(best, score)
                currentAlpha = max(currentAlpha, score)
                // Once alpha reaches beta, the other side would never allow this line, so the
                // remaining moves cannot change the result.
                if (currentAlpha >= currentBeta) break
            }
            return best
        }

        var best = Int.MAX_VALUE - 1
        for (move in moves) {
            val score = search(CheckersRules.applyMove(board, move), aiSide, remainingDepth - 1, currentAlpha, currentBeta)
            best = min(best, score)
            currentBeta = min(currentBeta, score)
            if (currentAlpha >= currentBeta) break
        }
        return best
    }

    private fun evaluate(board: BoardState, aiSide: Int): Int {
        var value = 0
        board.cells.forEachIndexed { square, piece ->
            if (piece == EMPTY) return@forEachIndexed
            val owner = CheckersRules.owner(piece)
            // Men are worth 100, kings 175; own pieces also earn a bonus for advancing.
            val baseValue = when (piece) {
                LIGHT_MAN, DARK_MAN -> 100
                LIGHT_KING, DARK_KING -> 175
                else -> 0
            }
            // Advancement bonus grows toward the far row: light scores 7 minus row, dark scores
            // row, so row 2 gives light a bonus of 5, worth 20.
            val rowBonus = if (owner != aiSide) 0 else if (owner == LIGHT) 7 - CheckersRules.row(square) else CheckersRules.row(square)
            // Opponent pieces subtract only their base value, with no advancement term.
            value += if (owner == aiSide) baseValue + rowBonus * 4 else -baseValue
        }

        // Mobility counts legal moves for both sides whatever the turn, so three more AI moves
        // than opponent moves add 18.
        val aiMobility = CheckersRules.legalMoves(board, aiSide).size
        val humanMobility = CheckersRules.legalMoves(board, CheckersRules.opponent(aiSide)).size
        value += (aiMobility - humanMobility) * 6
        return value
    }

}
