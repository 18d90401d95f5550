// Stand-in for the kotpreferences library, which no registry serves: a setting's value as Compose
// state, collected while the lifecycle is at least STARTED.
package com.michaelflisar.kotpreferences.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.michaelflisar.kotpreferences.core.StringSetting
import androidx.lifecycle.compose.collectAsStateWithLifecycle as collectFlow

@Composable
fun StringSetting.collectAsStateWithLifecycle(): State<String?> = flow.collectFlow()
