/*
 * Decides from the launching intent which screen to show. When the intent carries EXTRA_TEXT, it
 * shows TranslateScreen and stops. Otherwise it builds the tabbed screen around a set of
 * remembered state objects. Those objects are passed by reference both to TranslateScreenContent
 * and to the history list's click handler, so both write the same values. The two LanguageMenu
 * calls at the end read the menu-open flags that TranslateScreenContent also receives, so a menu
 * opened from the translate tab is drawn here, outside the Scaffold.
 */
package com.caldelia.traductormejorada

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Translate
import androidx.compose.material.icons.outlined.History
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.caldelia.account.AccountController
import com.caldelia.traductormejorada.data.HistoryStore
import com.caldelia.traductormejorada.data.Languages
import com.caldelia.traductormejorada.data.TtsHelper
import com.caldelia.traductormejorada.ui.HistoryItem
import com.caldelia.traductormejorada.ui.LanguageMenu
import com.caldelia.traductormejorada.ui.TranslateScreen
import com.caldelia.traductormejorada.ui.TranslateScreenContent
import com.caldelia.traductormejorada.ui.TtsShutdownEffect

/**
 * The order here sets the bar's order and the starting tab. Selection is checked against these
 * same instances, so `selected == tabs[0]` means the translate tab.
 */
private val tabs = listOf(Tab("Traducir", Icons.Filled.Translate), Tab("Historial", Icons.Outlined.History))

/**
 * The start: text shared from another app opens TranslateScreen with it; otherwise the translator
 * and the history, as two tabs over one hoisted state. The account is the vendor's, whose sheet is
 * not part of this screen.
 */
@Composable
fun MainScreen(account: AccountController, intent: Intent) {
    // getStringExtra gives null only when the intent has no EXTRA_TEXT. Only then does the tabbed
    // path run, so a shared empty string still opens TranslateScreen.
    val shared = intent.getStringExtra(Intent.EXTRA_TEXT)
    if (shared != null) {
        // A newly shared text starts the screen anew with it.
        key(shared) { TranslateScreen(initialText = shared) }
        // Returning here skips every remember below, so the hoisted state exists only on the
        // tabbed path.
        return
    }
    val context = LocalContext.current
    val history = remember { HistoryStore.get(context) }
    val tts = remember { TtsHelper(context) }
    TtsShutdownEffect(tts)
    // The screen starts as Spanish to English. Each state is one shared object, so a write from
    // either tab is seen by the other.
    val source = remember { mutableStateOf(Languages.byCode("es")) }
    val target = remember { mutableStateOf(Languages.byCode("en")) }
    val input = remember { mutableStateOf("") }
    val output = remember { mutableStateOf("") }
    val translating = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    // These two flags are read by the LanguageMenu calls at the end of this function.
    val srcMenu = remember { mutableStateOf(false) }
    val dstMenu = remember { mutableStateOf(false) }
    // A delegated var, unlike the other states, because only this function reads and writes the
    // chosen tab.
    var selected by remember { mutableStateOf(tabs[0]) }

    Scaffold(
        bottomBar = {
            NavigationBar {
                tabs.forEach { tab ->
                    NavigationBarItem(
                        selected = tab == selected,
                        onClick = { selected = tab },
                        icon = { Icon(tab.icon, contentDescription = null) },
                        label = { Text(tab.title) }
                    )
                }
            }
        }
    ) { padding ->
        if (selected == tabs[0]) {
            // The arguments are positional, and several pairs share a type (source and target,
            // output and input, srcMenu and dstMenu). A swapped pair in this list would still
            // compile.
            TranslateScreenContent(padding, history, source, srcMenu, target, output, input, dstMenu, tts, translating, error, context)
        } else {
            LazyColumn(
                modifier = Modifier.padding(padding),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                item(content = ComposableSingletonsMainActivity.historyHeader)
                // The history is read each time this branch composes, so an entry added on the
                // translate tab shows once this tab is chosen.
                val entries = history.history()
                // With no entries, only the message item is added, because items() over an empty
                // list adds nothing.
                if (entries.isEmpty()) item(content = ComposableSingletonsMainActivity.emptyHistoryMessage)
                items(entries) { entry ->
                    HistoryItem(entry) {
                        // Restores both languages by code, the original and its translation, then
                        // switches to the translate tab, which shows them without translating
                        // again.
                        source.value = Languages.byCode(it.source)
                        target.value = Languages.byCode(it.target)
                        input.value = it.original
                        output.value = it.translated
                        selected = tabs[0]
                    }
                }
            }
        }
    }

    // Each menu shows the current name and closes on dismiss or after a pick; a pick replaces only
    // its own language.
    LanguageMenu(source.value.name, srcMenu.value, { srcMenu.value = false }) {
        source.value = it
        srcMenu.value = false
    }
    LanguageMenu(target.value.name, dstMenu.value, { dstMenu.value = false }) {
        target.value = it
        dstMenu.value = false
    }
}
