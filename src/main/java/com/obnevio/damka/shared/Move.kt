/*
 * A move: the squares visited in order, plus the squares whose pieces it removes.
 */
package com.obnevio.damka.shared

data class Move(
    val path: List<Int>,
    val captured: List<Int> = emptyList(),
)
