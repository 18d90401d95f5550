// Stand-in for the io.github.joelkanyi:sain signature pad, which no registry serves: a pad that
// records the strokes drawn on it and hands them back as an ImageBitmap.
package io.github.joelkanyi.sain

import android.graphics.Bitmap
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize

enum class SignatureAction { CLEAR, COMPLETE }

private const val STROKE_WIDTH = 6f

/**
 * A pad to sign on. CLEAR wipes the strokes; COMPLETE hands onComplete a bitmap of them, or null
 * while nothing has been drawn.
 */
@Composable
fun Sain(
    onComplete: (ImageBitmap?) -> Unit,
    signaturePadHeight: Dp,
    signaturePadColor: Color,
    signatureBorderStroke: BorderStroke,
    signaturePadShape: Shape,
    actions: @Composable (action: (SignatureAction) -> Unit) -> Unit,
) {
    val strokes = remember { mutableStateListOf<List<Offset>>() }
    val size = remember { arrayOf(IntSize.Zero) }
    Column {
        Canvas(
            Modifier.fillMaxWidth().height(signaturePadHeight)
                .clip(signaturePadShape)
                .background(signaturePadColor)
                .border(signatureBorderStroke, signaturePadShape)
                .onSizeChanged { size[0] = it }
                .testTag("signaturePad")
                .pointerInput(Unit) {
                    detectDragGestures(
                        onDragStart = { strokes.add(listOf(it)) },
                        onDrag = { change, _ -> strokes[strokes.lastIndex] = strokes.last() + change.position }
                    )
                }
        ) {
            strokes.forEach { drawPath(it.toPath(), Color.Black, style = Stroke(STROKE_WIDTH)) }
        }
        actions { action ->
            when (action) {
                SignatureAction.CLEAR -> strokes.clear()
                SignatureAction.COMPLETE -> onComplete(
                    if (strokes.isEmpty()) null else render(strokes.toList(), size[0], signaturePadColor)
                )
            }
        }
    }
}

private fun List<Offset>.toPath() = Path().apply {
    moveTo(first().x, first().y)
    drop(1).forEach { lineTo(it.x, it.y) }
}

private fun render(strokes: List<List<Offset>>, size: IntSize, background: Color): ImageBitmap {
    val bitmap = Bitmap.createBitmap(size.width.coerceAtLeast(1), size.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        .asImageBitmap()
    val canvas = androidx.compose.ui.graphics.Canvas(bitmap)
    canvas.drawRect(0f, 0f, size.width.toFloat(), size.height.toFloat(), Paint().apply { color = background })
    val ink = Paint().apply { color = Color.Black; style = PaintingStyle.Stroke; strokeWidth = STROKE_WIDTH }
    strokes.forEach { canvas.drawPath(it.toPath(), ink) }
    return bitmap
}
