// Stand-in for the kotpreferences library, which no registry serves: a nullable string setting
// kept in SharedPreferences, so that it survives a restart, whose changes are emitted as a flow.
package com.michaelflisar.kotpreferences.core

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

class StringSetting(private val file: String, private val key: String) {
    private lateinit var preferences: SharedPreferences
    private val state = MutableStateFlow<String?>(null)

    val flow: StateFlow<String?> = state
    val value: String? get() = state.value

    /** Opens the storage and reads the stored value; call it once the app has a context. */
    fun init(context: Context) {
        preferences = context.getSharedPreferences(file, Context.MODE_PRIVATE)
        state.value = preferences.getString(key, null)
    }

    suspend fun update(value: String?) {
        withContext(Dispatchers.IO) { preferences.edit().putString(key, value).commit() }
        state.value = value
    }
}
