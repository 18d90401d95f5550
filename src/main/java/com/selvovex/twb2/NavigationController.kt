/*
 * Builds the app's navigation shell: a Scaffold with a four-tab bottom bar and a NavHost that
 * starts at MainRoute. The selected tab is a saveable index that is shared by the bar and
 * MainScreen, so either one can change it and both see the result. A tab is highlighted only while
 * the current back-stack route is MainRoute. Every other destination receives the same onNavigate
 * callback, which pushes a route, goes back on null, or rebuilds a fresh main screen on
 * HomeFromLoanRoute. Tapping a tab from a deeper screen sets the index first and then pops back to
 * MainRoute.
 */
package com.selvovex.twb2

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.selvovex.twb2.domain.BankAccountValidationRoute
import com.selvovex.twb2.domain.EligibilityValidationRoute
import com.selvovex.twb2.domain.HomeFromLoanRoute
import com.selvovex.twb2.domain.IdCardValidationRoute
import com.selvovex.twb2.domain.InformationValidationRoute
import com.selvovex.twb2.domain.LoanAgreement
import com.selvovex.twb2.domain.LoanApplyRoute
import com.selvovex.twb2.domain.LoansRoute
import com.selvovex.twb2.domain.MainRoute
import com.selvovex.twb2.domain.PhoneNumberRoute
import com.selvovex.twb2.domain.RechargeRoute
import com.selvovex.twb2.domain.Routes
import com.selvovex.twb2.domain.SignValidationRoute
import com.selvovex.twb2.domain.WithdrawRoute
import com.selvovex.twb2.presentation.screens.BankAccountValidationScreen
import com.selvovex.twb2.presentation.screens.EligibilityValidationScreen
import com.selvovex.twb2.presentation.screens.IdCardValidationScreen
import com.selvovex.twb2.presentation.screens.InformationValidationScreen
import com.selvovex.twb2.presentation.screens.LoanAgreementScreen
import com.selvovex.twb2.presentation.screens.LoanApplicationScreen
import com.selvovex.twb2.presentation.screens.LoansScreen
import com.selvovex.twb2.presentation.screens.MobileRechargeScreen
import com.selvovex.twb2.presentation.screens.PhoneNumberValidationScreen
import com.selvovex.twb2.presentation.screens.SignValidationScreen
import com.selvovex.twb2.presentation.screens.WithdrawScreen
import com.selvovex.twb2.ui.theme.primaryColor
import com.selvovex.vecto.Vecto
import com.selvovex.vecto._vectooutlinedicons.help
import com.selvovex.vecto._vectooutlinedicons.home
import com.selvovex.vecto._vectooutlinedicons.userCircle
import com.selvovex.vecto._vectooutlinedicons.wallet

@Composable
fun NavigationController() {
    val controller = rememberNavController()
    // The order of this list defines the tab indices (Home 0, Wallet 1, Help 2, Profile 3).
    // selectedTab and MainScreen's selectedIndex refer to these positions, so reordering the list
    // changes which content each index means.
    val list = remember {
        listOf(
            NavItem(Screen.Home, Vecto.outlined.home, R.string.home),
            NavItem(Screen.Wallet, Vecto.outlined.wallet, R.string.wallet),
            NavItem(Screen.Help, Vecto.outlined.help, R.string.help),
            NavItem(Screen.Profile, Vecto.outlined.userCircle, R.string.profile)
        )
    }
    // Starts at 0 (Home). rememberSaveable keeps the chosen tab across configuration changes,
    // where a plain remember would reset it.
    val selectedTab = rememberSaveable { mutableIntStateOf(0) }
    // A null route means "go back"; HomeFromLoanRoute resets the stack to the main screen.
    val onNavigate: (Routes?) -> Unit = remember {
        { route ->
            if (route is HomeFromLoanRoute) {
                // Removes the existing MainRoute entry and everything above it, then pushes a new
                // MainRoute, so pressing back afterwards cannot return into the screens that led
                // here.
                controller.navigate(MainRoute) {
                    popUpTo(MainRoute) { inclusive = true }
                }

            } else if (route == null) {
                // A null route pops the current screen; WithdrawScreen's back press reaches this
                // branch.
                controller.navigateUp()
            } else {
                controller.navigate(route)
            }
        }
    }
    // Reading the back stack as state recomposes the bar on every navigation. The value is null
    // before the graph is set. For an argument-free type-safe route such as MainRoute, the string
    // matches the class's qualified name, which is what the comparisons below rely on.
    val route = controller.currentBackStackEntryAsState().value?.destination?.route

    Scaffold(
        modifier = Modifier.fillMaxSize(), bottomBar = {
            BottomAppBar(
                containerColor = primaryColor,
                contentColor = Color.White
            ) {
                list.forEachIndexed { index, item ->
                    val isSelected =
                        selectedTab.intValue == index && route == MainRoute::class.qualifiedName

                    NavigationBarItem(
                        selected = isSelected,
                        onClick = remember(selectedTab, index, route, controller) {
                            {
                                selectedTab.intValue = index
                                // On the main screen, only the index changes, and MainScreen
                                // switches its content from that shared state.
                                if (route != MainRoute::class.qualifiedName) {
                                    controller.navigate(MainRoute) {
                                        // Pops every entry above the graph's start destination,
                                        // which is MainRoute, while keeping that entry itself.
                                        popUpTo(controller.graph.startDestinationId) {
                                            inclusive = false
                                        }
                                        // Keeps a second MainRoute from being stacked on top if
                                        // one is already there, so repeated taps reuse the same
                                        // entry.
                                        launchSingleTop = true
                                    }
                                }
                            }
                        },
                        icon = {
                            Icon(
                                item.icon,
                                contentDescription = item.screen.name,
                                tint = if (isSelected) {
                                    // The selected icon is drawn black to stand out on the
                                    // primaryColor bar, whose content color is white.
                                    Color.Black
                                } else {
                                    Color.White
                                },
                            )
                        },
                        label = {
                            Text(
                                color = Color.White,
                                text = stringResource(item.stringId),
                            )
                        },
                        alwaysShowLabel = true
                    )
                }
            }
        },
        contentWindowInsets = WindowInsets(0, 0, 0, 0)
    ) { innerPadding ->
        NavHost(
            navController = controller, startDestination = MainRoute, modifier = Modifier.padding(
                innerPadding
            ),
            builder = remember(selectedTab) {
                {
                    // MainScreen reads selectedTab.intValue here, so it recomposes when the bar
                    // changes the tab. Its onIndexChange writes the same state, keeping the bar
                    // highlight in sync when the tab changes from inside MainScreen.
                    composable<MainRoute> {
                        MainScreen(
                            onNavigate = onNavigate,
                            selectedIndex = selectedTab.intValue,
                            onIndexChange = remember(selectedTab) {
                                { index ->
                                    selectedTab.intValue = index
                                }
                            })
                    }
                    composable<WithdrawRoute> {
                        // The back lambda is remembered so WithdrawScreen receives a stable
                        // instance across recompositions.
                        WithdrawScreen(backPress = remember { { onNavigate(null) } })
                    }
                    // From here on, each destination hands the shared callback to its screen under
                    // that screen's own parameter name, and the screen chooses the next route.
                    composable<InformationValidationRoute> {
                        InformationValidationScreen(navigateTo = onNavigate)
                    }
                    composable<EligibilityValidationRoute> {
                        EligibilityValidationScreen(onNavigate = onNavigate)
                    }
                    composable<IdCardValidationRoute> {
                        IdCardValidationScreen(onNavigate = onNavigate)
                    }
                    composable<PhoneNumberRoute> {
                        PhoneNumberValidationScreen(navigateTo = onNavigate)
                    }

                    composable<SignValidationRoute> {
                        SignValidationScreen(navigateTo = onNavigate)
                    }
                    composable<BankAccountValidationRoute> {
                        BankAccountValidationScreen(navigateTo = onNavigate)
                    }
                    // Passing HomeFromLoanRoute from any of these screens runs the reset branch of
                    // onNavigate rather than a plain push.
                    composable<LoanApplyRoute> {
                        LoanApplicationScreen(onNavigate = onNavigate)
                    }
                    composable<RechargeRoute> {
                        MobileRechargeScreen(onNavigate = onNavigate)
                    }
                    composable<LoansRoute> {
                        LoansScreen(navigateTo = onNavigate)
                    }
                    // LoanAgreement is registered the same way as the route types above it, with
                    // LoanAgreementScreen as its content.
                    composable<LoanAgreement> {
                        LoanAgreementScreen(onNavigate = onNavigate)
                    }
                }
            })
    }
}
