package com.obnevio.damka

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.obnevio.damka.stubs.GameServerStub
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start on this machine's device (Robolectric), not a test: README's start command runs
 * it. Starts the stand-in game server, points the app at it, launches the launcher activity and
 * writes a picture of its window to target/damka-home.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        GameServerStub().use { server ->
            AndroidGameStore(ApplicationProvider.getApplicationContext()).setSetting(SERVER_URL_SETTING, server.url)
            ActivityScenario.launch<MainActivity>(launcherIntent()).onActivity { activity ->
                shadowOf(Looper.getMainLooper()).idle()
                val view = activity.window.decorView
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                // The relative path resolves against the working directory; absoluteFile makes the
                // printed path complete.
                val png = File("target/damka-home.png").absoluteFile
                // PNG is lossless, so the quality 100 is ignored.
                png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("Home screen: $png")
                println("Game server (stand-in): ${server.url}")
            }
        }
    }
}
