/*
 * Supplies the state slots for Coil's SubcomposeAsyncImage. While the painter state is Loading, an
 * empty box fills the image bounds. On Error, a centred warning icon replaces the image. Both
 * lambdas receive the state object but never read it.
 */
package com.selvovex.twb2.presentation.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageScope

import com.selvovex.vecto.Vecto
import com.selvovex.vecto._vectooutlinedicons.alertTriangle

/**
 * The empty full-size Box holds the image's bounds without drawing anything until loading ends.
 */
val loadingImageContent: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
    Box(modifier = Modifier.fillMaxSize())
}
val errorImageContent: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // Use the icon defined in vecto
        val painter = rememberVectorPainter(image = Vecto.outlined.alertTriangle)
        // The 48 dp icon is tinted with the Material theme's error colour, so it follows whichever
        // colour scheme is active.
        Icon(
            painter = painter,
            contentDescription = "Error loading image",
            modifier = Modifier.size(48.dp),
            tint = MaterialTheme.colorScheme.error
        )
    }
}
