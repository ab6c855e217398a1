// Stand-in for the vendor's account and billing library (sign-in, purchases), which is not rebuilt here:
// it never contacts the network and always answers unpaid.
package com.caldelia.account

import android.content.Context

data class AccountConfig(val appId: String, val androidApplicationId: String, val accountUrl: String, val apiBase: String)

class AccountController private constructor(val context: Context, val config: AccountConfig) {
    /** No sign-in and no purchases are looked up: the account stays signed out and unpaid. */
    suspend fun initialize() {}

    companion object {
        operator fun get(context: Context, config: AccountConfig) = AccountController(context, config)
    }
}
