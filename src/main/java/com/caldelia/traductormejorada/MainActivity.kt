package com.caldelia.traductormejorada

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import com.caldelia.account.AccountController
import com.caldelia.traductormejorada.ui.AccountConfiguration
import com.caldelia.traductormejorada.ui.theme.TraductorMejoradaTheme
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {
    lateinit var account: AccountController
    /** The newest intent, as state, so that one that arrives in onNewIntent recomposes the screen. */
    private val currentIntent = mutableStateOf<Intent?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content draws behind the system bars, so the composables must apply insets themselves.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        account = AccountConfiguration.controller(this)
        // Initialization runs without blocking setContent and is cancelled if the activity is
        // destroyed.
        lifecycleScope.launch {
            account.initialize()
        }
        setContent {
            TraductorMejoradaTheme {
                MainScreen(account, currentIntent.value ?: intent)
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Later reads of intent return the newest intent instead of the launching one, and the
        // screen recomposes with it.
        setIntent(intent)
        currentIntent.value = intent
    }
}
