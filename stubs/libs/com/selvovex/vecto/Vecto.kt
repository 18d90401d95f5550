// Stand-in for the com.selvovex.vecto icon library, which no registry serves: the outlined icons
// that the app names, each a plain placeholder of one solid shape.
package com.selvovex.vecto

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

object Vecto {
    object outlined

    /** One filled path on a 24 x 24 viewport; Icon's tint colours it. */
    fun icon(name: String, pathData: String): ImageVector =
        ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f)
            .addPath(addPathNodes(pathData), fill = SolidColor(Color.Black))
            .build()
}
