package com.selvovex.twb2.presentation.screens

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.selvovex.twb2.R
import com.selvovex.twb2.domain.viewmodels.UserViewModel
import com.selvovex.twb2.ui.theme.primaryColor
import org.koin.compose.viewmodel.koinViewModel

/** Support through the WhatsApp and Telegram links that system data gives. */
@Composable
fun HelpScreen(model: UserViewModel = koinViewModel()) {
    val systemData by model.systemData.collectAsStateWithLifecycle()
    val context = LocalContext.current
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(stringResource(R.string.help), color = primaryColor, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        listOf("WhatsApp" to systemData.whatsappLink, "Telegram" to systemData.telegramLink).forEach { (name, link) ->
            Button(
                onClick = { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link))) },
                enabled = link != null,
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = primaryColor)
            ) {
                Text(name)
            }
        }
    }
}
