/*
 * Applies 8x8 checkers rules to a flat 64-cell array indexed row * 8 + col. Light men move toward
 * row 0 and dark men toward row 7. legalMoves drives the rest: applyMove accepts only a path it
 * returns, and winner uses it to find a side with no moves. Jump chains come from a recursive
 * search over board copies, and captures take priority over simple steps. Side codes share values
 * with man codes, so LIGHT equals LIGHT_MAN and DARK equals DARK_MAN.
 */
package com.obnevio.damka.shared

const val EMPTY = 0

const val LIGHT = 1

const val LIGHT_MAN = 1

const val LIGHT_KING = 3

const val DARK = 2

const val DARK_MAN = 2

const val DARK_KING = 4

object CheckersRules {
    /**
     * Fills the squares where row + col is odd, with twelve dark men on rows 0–2 and twelve light
     * men on rows 5–7, and light moves first.
     */
    fun initialBoard(): BoardState {
        val cells = IntArray(64)
        for (row in 0 until 3) {
            for (col in 0 until 8) {
                if ((row + col) % 2 == 1) cells[index(row, col)] = DARK_MAN
            }
        }
        for (row in 5 until 8) {
            for (col in 0 until 8) {
                if ((row + col) % 2 == 1) cells[index(row, col)] = LIGHT_MAN
            }
        }
        return BoardState(cells = cells, turn = LIGHT)
    }

    fun legalMoves(board: BoardState, side: Int = board.turn): List<Move> {
        // Captures are mandatory: simple moves are only offered when no jump exists.
        val jumps = buildList {
            board.cells.forEachIndexed { square, piece ->
                if (owner(piece) == side) {
                    collectCaptures(
                        cells = board.cells,
                        square = square,
                        piece = piece,
                        path = listOf(square),
                        captured = emptyList(),
                        out = this,
                    )
                }
            }
        }
        // Every complete chain is returned, not only the longest; the sort just puts longer chains
        // first.
        if (jumps.isNotEmpty()) return jumps.sortedWith(moveSort)

        return buildList {
            board.cells.forEachIndexed { square, piece ->
                if (owner(piece) != side) return@forEachIndexed
                val row = row(square)
                val col = col(square)
                // Men step one square diagonally forward and kings one square in any diagonal, so
                // there are no long-range kings.
                piece.directions().forEach { (dr, dc) ->
                    val newRow = row + dr
                    val newCol = col + dc
                    if (newRow.inBounds(newCol)) {
                        val target = index(newRow, newCol)
                        if (board.cells[target] == EMPTY) {
                            add(Move(path = listOf(square, target)))
                        }
                    }
                }
            }
        }.sortedWith(moveSort)
    }

    fun applyMove(board: BoardState, requested: Move): BoardState {
        // Only the path is compared, so the captured squares come from the generated move, not
        // from the caller.
        val legal = legalMoves(board).firstOrNull { it.path == requested.path }
            ?: throw IllegalArgumentException("Illegal move: ${requested.path}")
        val next = board.cells.copyOf()
        val from = legal.path.firstOrNull() ?: throw IllegalArgumentException("Illegal move with empty path")
        val to = legal.path.lastOrNull() ?: throw IllegalArgumentException("Illegal move with empty path")
        val piece = next[from]
        next[from] = EMPTY
        legal.captured.forEach { next[it] = EMPTY }
        // Promotion is checked only at the final square, so a man that crosses the back row
        // mid-chain stays a man.
        next[to] = piece.promote(to)
        return BoardState(cells = next, turn = opponent(board.turn))
    }

    fun winner(board: BoardState): Int? {
        val hasLight = board.cells.any { owner(it) == LIGHT }
        val hasDark = board.cells.any { owner(it) == DARK }
        // If both sides have no pieces, DARK is returned because light is checked first; a null
        // result means play continues.
        if (!hasLight) return DARK
        if (!hasDark) return LIGHT
        val side = board.turn
        // The side to move loses when it has no legal moves.
        return if (legalMoves(board, side).isEmpty()) opponent(side) else null
    }

    /**
     * For example, the initial board starts "1;0,2,0,2,...".
     */
    fun serialize(board: BoardState): String =
        "${board.turn};" + board.cells.joinToString(",")

    /**
     * An unparsable turn falls back to LIGHT, and the cells fall back to the initial layout unless
     * exactly 64 integers remain after non-numeric entries are dropped.
     */
    fun deserialize(value: String): BoardState {
        val parts = value.split(';', limit = 2)
        val turn = parts.getOrNull(0)?.toIntOrNull() ?: LIGHT
        val cells = parts.getOrNull(1)
            ?.split(',')
            ?.mapNotNull { it.toIntOrNull() }
            ?.takeIf { it.size == 64 }
            ?.toIntArray()
            ?: initialBoard().cells
        return BoardState(cells = cells, turn = turn)
    }

    /**
     * Square 42 gives row 5 and col 2, and index(5, 2) returns 42.
     */
    fun row(square: Int): Int = square / 8

    fun col(square: Int): Int = square % 8

    fun index(row: Int, col: Int): Int = row * 8 + col

    /**
     * Every value other than LIGHT, EMPTY included, gets the second name.
     */
    fun sideName(side: Int): String = if (side == LIGHT) "לבן" else "אדום"

    /**
     * The receiver is the row, and both coordinates must lie in 0..7.
     */
    private fun Int.inBounds(col: Int): Boolean = this in 0..7 && col in 0..7

    fun owner(piece: Int): Int = when (piece) {
        LIGHT_MAN, LIGHT_KING -> LIGHT
        DARK_MAN, DARK_KING -> DARK
        else -> EMPTY
    }

    /**
     * Any input other than LIGHT, EMPTY included, yields LIGHT.
     */
    fun opponent(side: Int): Int = if (side == LIGHT) DARK else LIGHT

    private fun Int.directions(): List<Pair<Int, Int>> = when (this) {
        LIGHT_MAN -> listOf(-1 to -1, -1 to 1)
        DARK_MAN -> listOf(1 to -1, 1 to 1)
        LIGHT_KING, DARK_KING -> listOf(-1 to -1, -1 to 1, 1 to -1, 1 to 1)
        else -> emptyList()
    }

    private fun Int.promote(square: Int): Int = when {
        this == LIGHT_MAN && row(square) == 0 -> LIGHT_KING
        this == DARK_MAN && row(square) == 7 -> DARK_KING
        else -> this
    }

    // Follows every jump chain recursively and records only complete chains.
    private fun collectCaptures(
        cells: IntArray,
        square: Int,
        piece: Int,
        path: List<Int>,
        captured: List<Int>,
        out: MutableList<Move>,
    ) {
        val row = row(square)
        val col = col(square)
        var capturedAny = false
        piece.directions().forEach { (dr, dc) ->
            val middleRow = row + dr
            val middleCol = col + dc
            // For a light man on 42 moving in direction (-1, -1), the middle square is 33 and the
            // landing square is 24.
            val landingRow = row + dr * 2
            val landingCol = col + dc * 2
            if (!middleRow.inBounds(middleCol) || !landingRow.inBounds(landingCol)) return@forEach
            val middle = index(middleRow, middleCol)
            val landing = index(landingRow, landingCol)
            if (owner(cells[middle]) == opponent(owner(piece)) && cells[landing] == EMPTY) {
                capturedAny = true
                // Working on a copy removes the jumped piece before recursing, so a chain cannot
                // jump the same piece twice, and sibling branches still see the board they started
                // from.
                val next = cells.copyOf()
                next[square] = EMPTY
                next[middle] = EMPTY
                next[landing] = piece
                collectCaptures(
                    cells = next,
                    square = landing,
                    piece = piece,
                    path = path + landing,
                    captured = captured + middle,
                    out = out,
                )
            }
        }
        // A chain is recorded only when it can go no further, so partial prefixes never appear as
        // moves.
        if (!capturedAny && captured.isNotEmpty()) {
            out.add(Move(path = path, captured = captured))
        }
    }

    // Longest captures first, then by start square, then by end square.
    private val moveSort = compareByDescending<Move> { it.captured.size }
        .thenBy { it.path.firstOrNull() ?: Int.MAX_VALUE }
        .thenBy { it.path.lastOrNull() ?: Int.MAX_VALUE }
}
