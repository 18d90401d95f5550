/*
 * Declares a serializable stateless singleton that implements Routes despite lacking the suffix.
 */
package com.selvovex.twb2.domain

import kotlinx.serialization.Serializable

@Serializable
data object LoanAgreement : Routes
