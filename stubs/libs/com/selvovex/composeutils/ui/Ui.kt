// Stand-in for the com.selvovex.composeutils library, which no registry serves: only the members
// that the app calls, written from its calls.
package com.selvovex.composeutils.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/** A modal spinner with a message, shown while isLoading holds; it cannot be dismissed. */
@Composable
fun CxLoadingDialog(isLoading: Boolean, message: String = "Loading...") {
    if (!isLoading) return
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
    ) {
        Row(
            Modifier.background(Color.White, RoundedCornerShape(12.dp)).padding(24.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            CircularProgressIndicator()
            Text(message, color = Color.Black)
        }
    }
}

/** A row of dots, the one at currentIndex in the active colour; a tap hands its index on. */
@Composable
fun CxIndicators(
    modifier: Modifier = Modifier,
    numberOfIndicator: Int,
    height: Int,
    width: Int,
    currentIndex: Int,
    activeIndication: Color,
    inActiveIndication: Color,
    getDayNameFromDate: (Int) -> Unit,
) {
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        repeat(numberOfIndicator) { index ->
            Box(
                Modifier.size(width.dp, height.dp)
                    .background(if (index == currentIndex) activeIndication else inActiveIndication, CircleShape)
                    .clickable { getDayNameFromDate(index) }
            )
        }
    }
}
