/*
 * Models the four board actions: selecting a square, showing a rule message, applying a move,
 * clearing.
 */
package com.obnevio.damka

import com.obnevio.damka.shared.Move

internal sealed interface BoardAction {
    data class Select(val square: Int) : BoardAction
    data class Rule(val message: String) : BoardAction
    data class Apply(val move: Move) : BoardAction
    data object Clear : BoardAction
}
