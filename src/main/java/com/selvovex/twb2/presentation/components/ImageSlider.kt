/*
 * Shows a list of image URLs as a swipeable horizontal pager that also advances itself on a timer,
 * with an indicator row drawn over its bottom edge. One pager state is shared by the pager, the
 * timed effect and the indicators, so swipes and auto-advance move the same current page. Each
 * page builds its own request with a logging listener and loads it through a single remembered
 * image loader. A spinner shows while a page loads and a text message shows if it fails.
 */
package com.selvovex.twb2.presentation.components

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil3.ImageLoader
import coil3.compose.SubcomposeAsyncImage
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.request.crossfade
import com.selvovex.composeutils.ui.CxIndicators
import kotlinx.coroutines.delay
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@Composable
fun ImageSlider(
    imageUrls: List<String>,
    modifier: Modifier = Modifier
        .fillMaxSize()
        .aspectRatio(1.7777777778f),
    delaySeconds: Int = 5,
    primaryColor: Color = MaterialTheme.colorScheme.primary,
    onPrimaryColor: Color = MaterialTheme.colorScheme.onPrimary
) {
    // The page count is a lambda read on demand, so the pager follows the current list size; an
    // empty list gives zero pages.
    val pagerState = rememberPagerState(pageCount = { imageUrls.size })
    val context = LocalContext.current
    // Built once and reused by every page, so all pages load through the same loader instead of
    // each creating its own.
    val imageLoader = remember {
        ImageLoader.Builder(context)
            .build()
    }

    // Auto-advance to the next page, wrapping around at the end
    LaunchedEffect(imageUrls, delaySeconds) {
        // Keyed on imageUrls and delaySeconds, this loop restarts with the new values when either
        // changes, so a list that fills after the first composition is used.
        while (true) {
            // The wait comes before each scroll, including the first, so with the default of 5 the
            // first page stays up for 5 seconds.
            delay(delaySeconds.toDuration(DurationUnit.SECONDS))
            // With no images the loop keeps waiting without scrolling, which also avoids a modulo
            // by zero on the next line.
            if (imageUrls.isEmpty()) continue
            // Wraps to the start: with 4 images on page 3, (3 + 1) % 4 = 0.
            val nextPage = (pagerState.currentPage + 1) % imageUrls.size
            pagerState.animateScrollToPage(nextPage)
        }
    }

    // The indicators are declared after the pager, so they are drawn on top of it, pinned to the
    // bottom center.
    Box(modifier = modifier) {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxWidth()
        ) { page ->
            val imageUrl = imageUrls[page]
            // This runs whenever the page composes, so it can log again on recomposition, not only
            // once per load.
            Log.d("sam rivera", "Loading image URL: $imageUrl")

            // Clipping comes before the background, so the light gray fill and the image inside
            // both stay within the rounded corners.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(16.dp))  // Clip the container
                    .fillMaxWidth()
                    .aspectRatio(1.6f)                // Set aspect ratio
                    .background(Color.LightGray)
            ) {
                val context = LocalContext.current
                // A new request is built on every recomposition of the page; its listener only
                // logs and does not change what is shown.
                val request = ImageRequest.Builder(context)
                    .data(imageUrl)
                    .crossfade(true)
                    .listener(object : ImageRequest.Listener {
                        override fun onStart(request: ImageRequest) {
                            Log.d("sam rivera", "Image load started for: $imageUrl")
                        }
                        // Cancelled loads are not logged.
                        override fun onCancel(request: ImageRequest) {}
                        override fun onError(request: ImageRequest, result: ErrorResult) {
                            Log.e("sam rivera", "Image failed to load: $imageUrl")
                        }
                        override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                            Log.d("sam rivera", "Image loaded successfully: $imageUrl")
                        }
                    })
                    .build()

                // The loading and error slots fill the rounded box and center their content; Crop
                // makes the loaded image fill the box and trims any overflow.
                SubcomposeAsyncImage(
                    model = request,
                    contentDescription = "Image Slider",
                    imageLoader = imageLoader,
                    modifier = Modifier.fillMaxSize(),
                    loading = {
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            CircularProgressIndicator()
                        }
                    },
                    error = {
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            Text("Failed to load image")
                        }
                    },
                    contentScale = ContentScale.Crop,
                )
            }
        }

        // The dot count and the highlighted index come from the list size and the shared pager
        // state, and the active dot uses primaryColor.
        CxIndicators(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 4.dp),
            numberOfIndicator = imageUrls.size,
            height = 8,
            width = 8,
            currentIndex = pagerState.currentPage,
            activeIndication = primaryColor,
            inActiveIndication = onPrimaryColor,
            getDayNameFromDate = {},
        )
    }
}
