package com.selvovex.twb2.presentation.screens

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.selvovex.twb2.AuthActivity
import com.selvovex.twb2.domain.utils.Datastore

// Clears the stored token, returns to the login screen and finishes the signed-in activity, so
// Back does not reach it.
suspend fun signOut(context: Context) {
    // Context must be an Activity, or the cast throws; the token is cleared before the auth screen
    // starts.
    Datastore.token.update(null)
    (context as Activity).startActivity(Intent(context, AuthActivity::class.java))
    context.finish()
}
