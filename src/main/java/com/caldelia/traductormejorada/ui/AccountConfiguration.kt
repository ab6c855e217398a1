/*
 * Keeps one fixed account configuration and builds account controllers from it, so every caller
 * gets the same identifiers and endpoints.
 */
package com.caldelia.traductormejorada.ui

import android.content.Context
import com.caldelia.account.AccountConfig
import com.caldelia.account.AccountController

/** Account/billing configuration shared by the app entry point and the account sheet. */
object AccountConfiguration {
    /**
     * Created once, when the object is first used, and shared by every controller call.
     */
    val config: AccountConfig = AccountConfig(
        appId = "traductormejorada",
        androidApplicationId = "traductormejorada-android",
        accountUrl = "https://vendor-account.example/login",
        apiBase = "https://vendor-account.example/pagos/api",
    )

    /**
     * Always passes the application context, never the given context, together with the shared
     * config.
     */
    fun controller(context: Context): AccountController =
        AccountController[context.applicationContext, config]
}
