/*
 * Renders one chat line, chosen by index, as light 14sp text in the form "player: body", for use
 * as a lazy list item.
 */
package com.obnevio.damka

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

class ChatItemContent(private val items: List<ChatLine>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, since an out-of-range index throws.
        val line = items[index]
        Text("${line.player}: ${line.body}", color = Color(0xFFECE4D8), fontSize = 14.sp)
    }
}
