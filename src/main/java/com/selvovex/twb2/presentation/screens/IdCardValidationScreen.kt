package com.selvovex.twb2.presentation.screens

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.selvovex.composeutils.core.toast
import com.selvovex.composeutils.ui.CxLoadingDialog
import com.selvovex.twb2.R
import com.selvovex.twb2.domain.EligibilityValidationRoute
import com.selvovex.twb2.domain.Routes
import com.selvovex.twb2.domain.viewmodels.UserViewModel
import com.selvovex.twb2.presentation.components.CustomTextField
import com.selvovex.twb2.presentation.components.TopBar
import com.selvovex.twb2.ui.theme.primaryColor
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

/**
 * The NID name and number with photos of both sides of the card and a selfie. Once the profile
 * holds them all, the button only leads on to the ability check.
 */
@Composable
fun IdCardValidationScreen(onNavigate: (Routes?) -> Unit, model: UserViewModel = koinViewModel()) {
    val state by model.userProfile.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var nidName by remember { mutableStateOf(state.nidName.orEmpty()) }
    var nidNumber by remember { mutableStateOf(state.nidNumber.orEmpty()) }
    val front = remember { mutableStateOf<Uri?>(null) }
    val back = remember { mutableStateOf<Uri?>(null) }
    val selfie = remember { mutableStateOf<Uri?>(null) }
    var isLoading by remember { mutableStateOf(false) }
    val isSubmitted = listOf(state.nidName, state.nidNumber, state.nidFrontImage, state.nidBackImage, state.selfieImage)
        .allNotNull()
    CxLoadingDialog(isLoading, "Submitting ID card...")

    Scaffold(topBar = { TopBar(stringResource(R.string.id_card_validation)) { onNavigate(null) } }) { innerPadding ->
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()).fillMaxSize().padding(innerPadding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            CustomTextField(nidName, { nidName = it }, "NID Name", "Type the name on your NID", enable = !isSubmitted)
            CustomTextField(
                nidNumber, { nidNumber = it }, "NID Number", "Type your NID number",
                enable = !isSubmitted, keyboardType = KeyboardType.Number
            )
            if (!isSubmitted) {
                ImagePicker("NID Front", front)
                ImagePicker("NID Back", back)
                ImagePicker("Selfie", selfie)
            }
            Button(
                onClick = {
                    if (isSubmitted) return@Button onNavigate(EligibilityValidationRoute)
                    val images = listOf(front.value, back.value, selfie.value)
                    if (nidName.isBlank() || nidNumber.isBlank() || !images.allNotNull()) {
                        "Please fill all fields".toast(context)
                        return@Button
                    }
                    isLoading = true
                    scope.launch {
                        model.submitNId(
                            nidName, nidNumber, images[0]!!, images[1]!!, images[2]!!, context,
                            {
                                isLoading = false
                                "ID Card Submitted".toast(context)
                            },
                            {
                                isLoading = false
                                it.toast(context)
                            }
                        )
                    }
                },
                modifier = Modifier.fillMaxWidth().height(48.dp),
                colors = ButtonDefaults.buttonColors(containerColor = primaryColor, contentColor = Color.White)
            ) {
                Text(stringResource(if (isSubmitted) R.string.next else R.string.submit))
            }
        }
    }
}

/** Picks one image from the device; the button says when one is chosen. */
@Composable
private fun ImagePicker(title: String, image: MutableState<Uri?>) {
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) image.value = uri
    }
    OutlinedButton(onClick = { launcher.launch("image/*") }, modifier = Modifier.fillMaxWidth()) {
        Text(if (image.value == null) "Choose $title" else "$title chosen")
    }
}
