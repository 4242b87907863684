package com.obnevio.damka

import android.app.Application
import android.content.Intent
import android.content.pm.ProviderInfo
import androidx.test.core.app.ApplicationProvider
import org.jetbrains.compose.resources.AndroidContextProvider

/**
 * The application under Robolectric: does what a device does at start and Robolectric does not,
 * creating the Compose resources provider that the manifest declares.
 */
class DeviceApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // The authority must match the one the manifest declares. attachInfo also runs the
        // provider's onCreate.
        AndroidContextProvider().attachInfo(this, ProviderInfo().apply { authority = "$packageName.resources.AndroidContextProvider" })
    }
}

/** The intent a launcher sends: the activity that the manifest's MAIN/LAUNCHER filter names. */
fun launcherIntent(): Intent {
    val context = ApplicationProvider.getApplicationContext<Application>()
    // !! fails at once if the manifest names no launcher activity.
    return context.packageManager.getLaunchIntentForPackage(context.packageName)!!
}
