package com.selvovex.twb2

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import org.junit.Test
import java.io.File

/**
 * The README's start command, not part of the test suite: starts the stub backend on 127.0.0.1 and
 * the app at its launcher, AuthActivity, under Robolectric, then prints the texts of the screen it
 * shows and, in native graphics mode (x86), writes a PNG of it to target/screen.png.
 */
class AppStart : AppTest() {
    @Test
    fun start() {
        println("Stub backend on ${stub.url}")
        val scenario = launch<AuthActivity>()
        waitForText("Sign In")
        rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes()
            .flatMap { it.config[SemanticsProperties.Text] }
            .forEach { println("screen: ${it.text}") }
        if (System.getProperty("robolectric.graphicsMode") == "NATIVE") {
            scenario.onActivity {
                val view = it.window.decorView
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                val file = File("target/screen.png")
                file.outputStream().use { out -> bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) }
                println("wrote ${file.absolutePath}")
            }
        }
    }
}
