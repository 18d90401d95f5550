package com.selvovex.twb2

import androidx.activity.compose.BackHandler
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.selvovex.twb2.domain.Routes
import com.selvovex.twb2.domain.viewmodels.UserViewModel
import com.selvovex.twb2.presentation.components.BanDialog
import com.selvovex.twb2.presentation.screens.HelpScreen
import com.selvovex.twb2.presentation.screens.HomeScreen
import com.selvovex.twb2.presentation.screens.ProfileScreen
import com.selvovex.twb2.presentation.screens.WalletScreen
import org.koin.compose.viewmodel.koinViewModel

/** The bottom bar's tabs, in the order of its items. */
enum class Screen { Home, Wallet, Help, Profile }

data class NavItem(val screen: Screen, val icon: ImageVector, @StringRes val stringId: Int)

/**
 * The screen of the selected tab. Back on another tab returns to Home, and a banned user sees
 * only the ban dialog's way out.
 */
@Composable
fun MainScreen(
    onNavigate: (Routes?) -> Unit,
    selectedIndex: Int,
    onIndexChange: (Int) -> Unit,
    model: UserViewModel = koinViewModel()
) {
    val user by model.userProfile.collectAsStateWithLifecycle()
    BackHandler(enabled = selectedIndex != Screen.Home.ordinal) { onIndexChange(Screen.Home.ordinal) }
    when (Screen.entries[selectedIndex]) {
        Screen.Home -> HomeScreen(navigateTo = onNavigate)
        Screen.Wallet -> WalletScreen(navigateTo = onNavigate)
        Screen.Help -> HelpScreen()
        Screen.Profile -> ProfileScreen(onNavigate = onNavigate)
    }
    if (user.isBanned == true) BanDialog()
}
