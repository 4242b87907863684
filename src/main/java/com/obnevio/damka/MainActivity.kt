/*
 * Android entry point: onCreate creates one AndroidGameStore bound to this activity and passes it
 * to the DamkaApp composable as the screen content.
 */
package com.obnevio.damka

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val store = AndroidGameStore(this)
        setContent {
            DamkaApp(store = store)
        }
    }
}
