package com.zalnovik.brightfuture

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start, not one of the tests: Robolectric, the host here, creates the Application and
 * the manifest's launcher activity, lets the splash pass, follows each activity started, then
 * prints the texts of the screen reached and writes its screenshot to target/launcher.png.
 * Run with: mvn test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {

    @Test
    fun start() {
        val splash = AppDriver.startLauncher()
        AppDriver.idleFor(3)
        val screen = AppDriver.follow(splash)
        AppDriver.idleUntil(rounds = 30)
        val root = screen.window.decorView
        println("Screen: " + screen.javaClass.simpleName)
        AppDriver.texts(root).forEach { println("  " + it) }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/launcher.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: " + file.absolutePath)
    }
}
