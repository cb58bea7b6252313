package com.solviria.offscreen

import android.os.SystemClock
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.Date

/** Starts the app (README: `mvn test -Dtest=StartApp`) and writes the screen to target/screen.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {
    @Test
    fun start() {
        // Robolectric's clock starts near 1970; the app's "today" is the real one.
        SystemClock.setCurrentTimeMillis(Date().time)
        AppStarter.screenshot(AppStarter.launcher(), File(System.getProperty("screen", "target/screen.png")))
    }
}
