package com.selvovex.twb2

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.selvovex.twb2.domain.utils.Datastore
import com.selvovex.twb2.presentation.screens.AuthenticationScreen
import com.michaelflisar.kotpreferences.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

class AuthActivity : ComponentActivity() {
    private  var isLoading = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // Keep the splash screen up until one second has passed
        installSplashScreen().apply {
            setKeepOnScreenCondition {
                CoroutineScope(Dispatchers.Main).launch {
                    delay(1.seconds)
                    isLoading = false
                }
                isLoading
            }
        }

        // installSplashScreen has to run before super.onCreate, so keep this order.
        super.onCreate(savedInstanceState)

        setContent {
            val token by Datastore.token.collectAsStateWithLifecycle()


            // A non-empty token skips sign-in, once, from an effect rather than on each
            // recomposition. finish removes this activity so back does not return to it. A null or
            // empty token shows the sign-in screen instead.
            if (!token.isNullOrEmpty()) {
                LaunchedEffect(Unit) {
                    startActivity(Intent(this@AuthActivity, MainActivity::class.java))
                    finish()
                }
            } else {
                AuthenticationScreen()
            }

        }
    }
}
