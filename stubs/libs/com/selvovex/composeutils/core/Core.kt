// Stand-in for the com.selvovex.composeutils library, which no registry serves: only the members
// that the app calls, written from its calls.
package com.selvovex.composeutils.core

import android.content.Context
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import android.os.Handler
import android.os.Looper

/** Shows this text as a short toast, from any thread; a blank text shows nothing. */
@JvmName("toastText")
fun String.toast(context: Context) = toast(this, context)

fun toast(message: String, context: Context) {
    if (message.isBlank()) return
    Handler(Looper.getMainLooper()).post {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}

/** A square empty space of this many dp, in a row or a column alike. */
@Composable
fun Gap(size: Int) = Spacer(Modifier.size(size.dp))

@Composable
@JvmName("gapOf")
fun Int.Gap() = Gap(this)

/** Fills its parent and centres its content. */
@Composable
fun CenterBox(content: @Composable BoxScope.() -> Unit) =
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center, content = content)

@Composable
fun painter(@DrawableRes id: Int): Painter = painterResource(id)

@Composable
@JvmName("painterOf")
fun @receiver:DrawableRes Int.painter(): Painter = painter(this)

/** The first letter upper case, the rest as it was. */
val String.capitalized: String
    get() = replaceFirstChar { it.uppercaseChar() }

/** Named colours of the Tailwind palette that the app uses. */
object Cx {
    val green400 = Color(0xFF4ADE80)
    val green600 = Color(0xFF16A34A)
    val yellow500 = Color(0xFFEAB308)
    val red600 = Color(0xFFDC2626)
    val fuchsia700 = Color(0xFFA21CAF)
}
