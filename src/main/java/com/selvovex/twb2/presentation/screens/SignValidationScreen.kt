/*
 * Shows a signature screen that either captures and uploads a new signature or, once the user
 * profile holds a stored signature image, shows that image and lets the user move on. The profile
 * state from UserViewModel decides which branch renders. The pad's onComplete callback fills a
 * local bitmap that Save reads after asking the pad to complete. Save then hands the bitmap to
 * submitSign with success and failure callbacks that close the loading dialog and show a toast.
 * Continue picks the loans route or the loan-apply route from the profile's hasLoan flag.
 */
package com.selvovex.twb2.presentation.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import com.selvovex.composeutils.core.toast
import com.selvovex.composeutils.ui.CxLoadingDialog
import com.selvovex.twb2.R
import com.selvovex.twb2.domain.LoanApplyRoute
import com.selvovex.twb2.domain.LoansRoute
import com.selvovex.twb2.domain.Routes
import com.selvovex.twb2.domain.viewmodels.UserViewModel
import com.selvovex.twb2.presentation.components.TopBar
import com.selvovex.twb2.ui.theme.primaryColor
import io.github.joelkanyi.sain.Sain
import io.github.joelkanyi.sain.SignatureAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun SignValidationScreen(
    navigateTo: (Routes?) -> Unit,
    userViewModel: UserViewModel = koinViewModel()
) {
    // The screen recomposes whenever the profile emits a new value, so the capture and display
    // branches switch as soon as signatureImage changes between null and non-null.
    val state = userViewModel.userProfile.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Drives the loading dialog below; it is set true only after a bitmap exists, and each
    // submitSign callback sets it false again.
    val isLoading = remember { mutableStateOf(false) }
    CxLoadingDialog(isLoading = isLoading.value, message = "Uploading Signature...")
    val scope = rememberCoroutineScope()
    // Recomputed on every recomposition: null means no stored signature, and any non-null value
    // shows the stored image instead of the pad.
    val hasSignature = state.value.signatureImage != null
    Scaffold(
        topBar = {
            TopBar(stringResource(R.string.sign_validation)) {
                // Passes null rather than a route; what null means is up to the caller of this
                // screen.
                navigateTo(null)
            }
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .fillMaxSize()
                .padding(innerPadding)
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Holds the last bitmap delivered by the pad's onComplete; it stays null until the pad
            // reports a completed signature and is reset by Clear.
            val image = remember { mutableStateOf<ImageBitmap?>(null) }
            if (hasSignature.not()) {
                Sain(
                    onComplete = {
                        image.value = it
                    },
                    signaturePadHeight = 250.dp,
                    signaturePadColor = Color.White,
                    signatureBorderStroke = BorderStroke(
                        0.5.dp,
                        MaterialTheme.colorScheme.onSurface
                    ),
                    signaturePadShape = RoundedCornerShape(8.dp),
                ) { action ->
                    Row(
                        modifier = Modifier
                            .padding(top = 16.dp)
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Clear empties the held bitmap as well as the pad, so a later Save cannot
                        // upload a signature that was already wiped from the pad.
                        Button(
                            modifier = Modifier.weight(1f),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = primaryColor,
                                contentColor = Color.White,
                            ),
                            onClick = {
                                image.value = null
                                action(SignatureAction.CLEAR)
                            },
                        ) {
                            Text(text = stringResource(R.string.clear))
                        }
                        Button(
                            modifier = Modifier.weight(1f),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = primaryColor,
                                contentColor = Color.White,
                            ),
                            onClick = {
                                scope.launch(Dispatchers.IO) {
                                    // Completion is requested first so that onComplete can fill
                                    // the held bitmap before it is read on the next line.
                                    action(SignatureAction.COMPLETE)
                                    // If no bitmap was delivered, only a toast is shown and the
                                    // coroutine ends before the loading dialog is turned on, so
                                    // nothing is uploaded.
                                    val img = image.value ?: run {
                                        toast("Please sign first", context)
                                        return@launch
                                    }
                                    // Set just before the upload starts; both callbacks reset it,
                                    // so the dialog closes whether the upload succeeds or fails.
                                    isLoading.value = true
                                    userViewModel.submitSign(
                                        img,
                                        {
                                            isLoading.value = false
                                            toast("Signature Uploaded", context)
                                        },
                                        {
                                            isLoading.value = false
                                            // The failure callback supplies the message text,
                                            // which is shown as it is.
                                            toast(it, context)
                                        })
                                }
                            },
                        ) {
                            Text(text = stringResource(R.string.save))
                        }
                    }
                }
            } else {
                // Signature already uploaded: show it and let the user continue
                AsyncImage(
                    model = "https://backend.example/" + state.value.signatureImage,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(250.dp)
                )
                // Only shown when a stored signature exists, so navigation forward is reachable
                // only after a signature is on the profile.
                Button(
                    modifier = Modifier.fillMaxWidth(),
                    onClick = {
                        if (state.value.hasLoan == true) {
                            // The check is hasLoan == true, so a null hasLoan is treated like
                            // false and leads to the loan-apply route.
                            navigateTo(LoansRoute)
                        } else {
                            navigateTo(LoanApplyRoute)
                        }
                    }
                ) {
                    Text(text = "Continue")
                }
            }
        }
    }
}
