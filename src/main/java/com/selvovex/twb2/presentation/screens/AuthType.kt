/*
 * Names two authentication choices, Login and Signup, as distinct enum constants.
 */
package com.selvovex.twb2.presentation.screens

enum class AuthType {
    Login,
    Signup
}
