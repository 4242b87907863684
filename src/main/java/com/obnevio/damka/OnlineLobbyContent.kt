/*
 * Draws a lobby panel that, when showComputerOffer is true, shows an offer message and two
 * full-width choices. One choice fires onComputer and the other fires onContinueSearch. The panel
 * keeps no state of its own, so the caller decides when the offer appears and what each button
 * does.
 */
package com.obnevio.damka

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
internal fun OnlineLobbyContent(
    showComputerOffer: Boolean,
    onComputer: () -> Unit,
    onContinueSearch: () -> Unit
) {
    Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // When the flag is false, the Column is still emitted but has no children, so only its
        // padding takes space.
        if (showComputerOffer) {
            Text(
                "לא נמצאו שחקנים אונליין פנויים כרגע. רוצה לשחק מול המחשב במקום?",
                color = Color(0xFFF3EEE2),
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center
            )
            // The filled gold button is the primary choice. The outlined button below it is the
            // secondary option of keeping the search going.
            Button(
                onClick = onComputer,
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = DamkaColors.gold, contentColor = Color(0xFF171717)),
                shape = RoundedCornerShape(8.dp)
            ) { Text("שחק נגד המחשב") }
            OutlinedButton(onContinueSearch, Modifier.fillMaxWidth(), shape = RoundedCornerShape(8.dp)) {
                Text("המשך לחפש שחקנים")
            }
        }
    }
}
