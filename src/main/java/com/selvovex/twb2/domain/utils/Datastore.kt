package com.selvovex.twb2.domain.utils

import android.content.Context
import com.michaelflisar.kotpreferences.core.StringSetting

/**
 * The app's stored settings. The Application opens them with init before any screen reads them.
 */
object Datastore {
    /** The session token the server gave at sign-in; null while signed out. */
    val token = StringSetting("datastore", "token")

    fun init(context: Context) = token.init(context)
}
