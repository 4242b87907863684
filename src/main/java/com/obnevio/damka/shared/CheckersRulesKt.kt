package com.obnevio.damka.shared

/**
 * Piece codes double as side codes: a man's value equals its side.
 */
const val EMPTY = 0

const val LIGHT = 1

const val LIGHT_MAN = 1

const val LIGHT_KING = 3

const val DARK = 2

const val DARK_MAN = 2

const val DARK_KING = 4
