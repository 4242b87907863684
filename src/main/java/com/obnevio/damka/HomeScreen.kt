/*
 * Draws the start screen as one centred column: cropped art, the icon beside the Hebrew title, and
 * three full-width buttons for a local game, a game against the computer and an online game. It
 * keeps no state of its own; each button only calls the callback given for it, so the caller
 * decides where each one leads.
 */
package com.obnevio.damka

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obnevio.damka.generated.resources.Res
import com.obnevio.damka.generated.resources.damka_app_icon
import com.obnevio.damka.generated.resources.damka_key_art
import org.jetbrains.compose.resources.painterResource

/**
 * The start screen: the key art, the app's name and the three ways to play.
 */
@Composable
internal fun HomeScreen(onLocal: () -> Unit, onComputer: () -> Unit, onOnline: () -> Unit) {
    Column(
        Modifier.fillMaxSize().padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Both images are decorative, so contentDescription is null and screen readers skip them;
        // Crop fills the 150 dp strip and cuts off whatever overflows.
        Image(
            painterResource(Res.drawable.damka_key_art),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth().height(150.dp).clip(RoundedCornerShape(12.dp)),
            contentScale = ContentScale.Crop
        )
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            Image(painterResource(Res.drawable.damka_app_icon), contentDescription = null, modifier = Modifier.size(44.dp))
            // The tests check that this title is shown to know they are back home.
            Text("דמקה", color = Color(0xFFF3EEE2), fontSize = 30.sp, fontWeight = FontWeight.Bold)
        }
        // AppTest and OnlineTest click these buttons by label, so a changed label must be changed
        // there too.
        HomeButton("משחק מקומי", onLocal)
        HomeButton("מול המחשב", onComputer)
        HomeButton("משחק אונליין", onOnline)
    }
}

@Composable
private fun HomeButton(label: String, onClick: () -> Unit) {
    // Gold with near-black text, the same look as OnlineButton, but stretched to the full width.
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        colors = ButtonDefaults.buttonColors(containerColor = DamkaColors.gold, contentColor = Color(0xFF171717)),
        shape = RoundedCornerShape(8.dp)
    ) { Text(label, fontSize = 18.sp) }
}
