/*
 * Shared ARGB colour constants for dark panels and the gold and teal accents.
 */
package com.obnevio.damka

import androidx.compose.ui.graphics.Color

internal object DamkaColors {
    val ink = Color(0xFF121417)
    val panel = Color(0xFF24282E)
    val gold = Color(0xFFD8A23A)
    val teal = Color(0xFF2BAE9F)
}
