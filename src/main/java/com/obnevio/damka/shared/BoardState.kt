/*
 * Holds the 64-cell board and the side to move, compared by cell contents, not array identity.
 */
package com.obnevio.damka.shared

data class BoardState(
    val cells: IntArray,
    val turn: Int = LIGHT,
) {
    override fun equals(other: Any?): Boolean =
        other is BoardState && cells.contentEquals(other.cells) && turn == other.turn

    override fun hashCode(): Int = cells.contentHashCode() * 31 + turn
}
