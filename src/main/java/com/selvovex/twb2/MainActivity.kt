/*
 * Sets up the main screen: an edge-to-edge window with light status-bar appearance turned off, a
 * back handler that needs two presses to exit, and Compose content. The content draws the theme,
 * navigation and an update dialog whose offered version comes from the user view model's system
 * data.
 */
package com.selvovex.twb2

import android.content.res.Configuration
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.getValue
import androidx.core.view.WindowCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.selvovex.twb2.domain.viewmodels.UserViewModel
import com.selvovex.twb2.presentation.components.UpdateCheckDialog
import com.selvovex.twb2.presentation.components.UpdateInfo
import com.selvovex.twb2.ui.theme.TheWorldBankTheme
import org.koin.android.ext.android.inject
import java.util.Locale

class MainActivity : ComponentActivity() {
    /**
     * Starting at 0 means the first press is never inside the window, since 0 + 2000 is below any
     * real clock value.
     */
    private var backPressedTime: Long = 0
    /**
     * One shared toast, so cancel on exit hides the same toast that show raised earlier.
     */
    private val toast by lazy {
        Toast.makeText(this, "Press back again to exit", Toast.LENGTH_SHORT)
    }
    private val userViewModel: UserViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars =
            false

        // Exit only when back is pressed twice within two seconds
        onBackPressedDispatcher.addCallback(this){
            // A press at 10000 ms stores 10000. A second press at 11500 gives 12000 > 11500, so
            // the activity exits. A press at 12500 only shows the toast again.
            if (backPressedTime + 2000 > System.currentTimeMillis()) {
                toast.cancel()
                finish()
            } else {
                toast.show()
            }
            // This runs after either branch, so each press restarts the two-second window.
            backPressedTime = System.currentTimeMillis()
        }

        setContent {
            val systemData by userViewModel.systemData.collectAsStateWithLifecycle()


            TheWorldBankTheme(
                darkTheme = false,
            ) {

                NavigationController()
                // version falls back to "1.1", the same as currentVersion, so the two match
                // until system data supplies a version.
                UpdateCheckDialog(
                    updateInfo = UpdateInfo(
                        version = systemData.version ?: "1.1",
                        downloadUrl = "https://app-download.example/"
                    ),
                    currentVersion = "1.1"
                )
            }
        }
    }

    private fun setLanguage(lang:String){
        val config : Configuration
        val locale = Locale(lang)
        val res = resources
        // Copies the current configuration so only the locale changes, then writes it into this
        // activity's resources.
        config = Configuration(res.configuration)
        config.setLocale(locale)
        createConfigurationContext(config)
        res.updateConfiguration(config, res.displayMetrics)
    }
}
