/*
 * Builds the app's translation screen in Compose: a language row, an input card, an output card,
 * an error card and, composed beside the scaffold, two language dropdowns and a history sheet. All
 * screen state lives in remembered variables inside TranslateScreen, and the child composables
 * only receive values and callbacks and report clicks back, so changes to languages, texts and
 * picker visibility happen in TranslateScreen. Translating goes through doTranslate, which calls
 * TranslateEngine on the IO dispatcher, then writes the result to output and adds a Translation to
 * the HistoryStore. The history sheet reads that store back, and picking an item reloads its
 * languages and both texts into the screen state. The speech helper is created once per
 * composition and shut down when the screen leaves it.
 */
package com.caldelia.traductormejorada.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material.icons.outlined.Flag
import androidx.compose.material.icons.outlined.History
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.caldelia.traductormejorada.data.HistoryStore
import com.caldelia.traductormejorada.data.Languages
import com.caldelia.traductormejorada.data.TranslateEngine
import com.caldelia.traductormejorada.data.Translation
import com.caldelia.traductormejorada.data.TtsHelper
import com.caldelia.traductormejorada.data.flag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Pantalla principal de traducción
 */
@Composable
fun TranslateScreen(initialText: String = "") {
    val context = LocalContext.current
    // remember keeps one store reference across recompositions, so doTranslate and the history
    // sheet work on the same store.
    val store = remember { HistoryStore.get(context) }
    // Created once per composition and reused by every speak click; the DisposableEffect below
    // releases it.
    val tts = remember { TtsHelper(context) }
    
    // Keyed on Unit, the effect starts once when TranslateScreen enters the composition, and its
    // onDispose runs once when the screen leaves it.
    DisposableEffect(Unit) {
        onDispose { tts.shutdown() }
    }

    // Estado principal
    var source by remember { mutableStateOf(Languages.all.first { it.code == "es" }) }
    // Both default languages use first, which throws if Languages.all has no entry with that code.
    var target by remember { mutableStateOf(Languages.all.first { it.code == "en" }) }
    // initialText seeds the input only on first composition; a later value of the parameter does
    // not reset it, since this remember has no key.
    var input by remember { mutableStateOf(initialText) }
    var output by remember { mutableStateOf("") }
    // translating blocks a second request while one is pending; error holds the message for the
    // error card, or null when none is shown.
    var translating by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    
    // Estados de UI
    var showSourcePicker by remember { mutableStateOf(false) }
    // Each flag controls one overlay composed after the Scaffold; the click callbacks set it true
    // and the overlay's dismiss or select callback sets it false.
    var showTargetPicker by remember { mutableStateOf(false) }
    var showHistorySheet by remember { mutableStateOf(false) }

    // Starts one translation: it returns at once on blank input or while a request is pending,
    // otherwise it marks the screen busy and clears the previous error before launching. For
    // example, an input of three spaces is blank, so nothing changes.
    fun doTranslate() {
        if (input.isBlank() || translating) return
        translating = true
        error = null
        // Read once here, so an edit or a language change while the request runs doesn't reach it
        // or its record.
        val text = input
        val from = source
        val to = target
        // The coroutine starts on the main thread, so the state writes after withContext happen
        // there; only runTranslation moves to the IO dispatcher.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val result = withContext(Dispatchers.IO) {
                    runTranslation(text, from, to)
                }
                // output and the history record are written only after a successful result; on
                // failure output keeps its previous text.
                output = result
                // The stored record pairs the codes and input that were translated with the result.
                store.add(Translation(from.code, to.code, text, result))
            } catch (e: Exception) {
                // Any exception from the engine or from store.add ends here as one fixed message,
                // and the exception itself is not shown. If store.add throws, output already holds
                // the new result and the error card appears as well.
                error = "No se pudo traducir. Descarga los idiomas en Ajustes y revisa la conexión."
            } finally {
                // Runs on success and failure alike, so the translating check in doTranslate lets
                // the next request through.
                translating = false
            }
        }
    }

    // The scaffold holds the top bar and the scrolling content; the language menus and the history
    // sheet further down are composed beside it, not inside it.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { 
                    Text(
                        "Traductor Mejorada",
                        fontWeight = FontWeight.Bold
                    )
                },
                actions = {
                    // Botón de historial
                    IconButton(onClick = { showHistorySheet = true }) {
                        // This is the only place that sets showHistorySheet to true.
                        Icon(
                            Icons.Outlined.History,
                            contentDescription = "Historial"
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.background
                )
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 8.dp)
        ) {
            // Selector de idiomas
            LanguageRow(
                sourceLang = source,
                targetLang = target,
                onSourceLangSelected = { showSourcePicker = true },
                onTargetLangSelected = { showTargetPicker = true },
                onSwapLanguages = {
                    val temp = source
                    source = target
                    target = temp
                    // With no translation yet, the typed input stays.
                    if (output.isNotBlank()) {
                        // Example: es to en with output "hello" becomes en to es with input
                        // "hello" and empty output, ready to translate back. No translation is
                        // started here.
                        input = output
                        output = ""
                    }
                }
            )

            Spacer(modifier = Modifier.height(16.dp))

            // Tarjeta de entrada (source)
            ModernInputCard(
                fromLanguage = source,
                toLanguage = target,
                text = input,
                onTextChange = {
                    input = it
                },
                onTranslateClick = { doTranslate() },
                onClearClick = {
                    input = ""
                    output = ""
                }
            )

            // Every output action below does nothing while output is blank, except report, which
            // only shows a toast. hasFavorites is passed as false, so the favorites count never
            // appears.
            Spacer(modifier = Modifier.height(16.dp))

            // Tarjeta de salida (translation)
            ModernOutputCard(
                translatedText = output,
                toLanguage = target,
                onSpeakClick = {
                    if (output.isNotBlank()) {
                        // The speech language is the current target code.
                        tts.speak(output, target.code)
                    }
                },
                onCopyClick = {
                    if (output.isNotBlank()) {
                        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        // The clip's label is the input text and its content is the translation.
                        clipboard.setPrimaryClip(ClipData.newPlainText(input, output))
                        Toast.makeText(context, "✓ Copiado al portapapeles", Toast.LENGTH_SHORT).show()
                    }
                },
                onShareClick = {
                    if (output.isNotBlank()) {
                        // ACTION_SEND with text/plain offers the translation to any app that
                        // accepts shared text, and createChooser makes the system show the app
                        // picker.
                        val shareIntent = Intent(Intent.ACTION_SEND).apply {
                            type = "text/plain"
                            putExtra(Intent.EXTRA_TEXT, output)
                        }
                        context.startActivity(Intent.createChooser(shareIntent, "Compartir traducción"))
                    }
                },
                onReportClick = {
                    Toast.makeText(context, "Término reportado", Toast.LENGTH_SHORT).show()
                },
                hasFavorites = false,
                favoritesCount = 0
            )

            // Mostrar error si existe
            error?.let { err ->
                Spacer(modifier = Modifier.height(16.dp))
                // Shown while error is non-null; it stays until the next doTranslate call clears
                // it, even if the text or the languages change in between.
                Card(
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.errorContainer)
                ) {
                    Text(
                        err,
                        modifier = Modifier.padding(16.dp),
                        color = MaterialTheme.colorScheme.onErrorContainer
                    )
                }
            }

            Spacer(modifier = Modifier.height(24.dp))
        }
    }

    // Selector de idioma origen
    LanguageMenu(
        name = source.name,
        expanded = showSourcePicker,
        onDismiss = { showSourcePicker = false },
        onSelect = { newLang ->
            source = newLang
            showSourcePicker = false
        }
    )

    // Selector de idioma destino
    LanguageMenu(
        name = target.name,
        expanded = showTargetPicker,
        onDismiss = { showTargetPicker = false },
        onSelect = { newLang ->
            target = newLang
            showTargetPicker = false
        }
    )

    // Sheet de historial
    if (showHistorySheet) {
        // The sheet is composed only while the flag is true, so its remembered tab starts again at
        // Historial each time it opens. In onPick, languages are looked up by stored code; a code
        // not found in Languages.all keeps the current language instead of failing.
        HistorySheet(
            store = store,
            onPick = { item ->
                source = Languages.all.firstOrNull { it.code == item.source } ?: source
                target = Languages.all.firstOrNull { it.code == item.target } ?: target
                input = item.original
                output = item.translated
                showHistorySheet = false
            },
            onDismiss = { showHistorySheet = false }
        )
    }
}

/**
 * Lists every entry of Languages.all in a dropdown shown while expanded. Picking a language passes
 * it to onSelect, while the bold header row and a tap outside both call onDismiss, so the caller
 * has to close the menu itself in onSelect.
 */
@Composable
internal fun LanguageMenu(
    name: String,
    expanded: Boolean,
    onDismiss: () -> Unit,
    onSelect: (Languages.Lang) -> Unit
) {
    DropdownMenu(expanded = expanded, onDismissRequest = onDismiss) {
        DropdownMenuItem(
            text = {
                Text(
                    "Idiomas disponibles",
                    fontWeight = FontWeight.Bold
                )
            },
            onClick = onDismiss
        )
        Languages.all.forEach { lang ->
            DropdownMenuItem(
                text = {
                    Text("${lang.flag} ${lang.name}")
                },
                onClick = { onSelect(lang) }
            )
        }
    }
}
/**
 * A text button showing a language name and a down arrow; the whole button calls onClick, and the
 * modifier lets the caller give it a weight inside a row.
 */
@Composable
internal fun LanguageChip(name: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    TextButton(onClick = onClick, modifier = modifier) {
        Text(name, fontWeight = FontWeight.SemiBold)
        Icon(Icons.Filled.KeyboardArrowDown, null, modifier = Modifier.size(18.dp))
    }
}

/**
 * Bottom sheet with two tabs over one list: tab 0 shows store.history() and tab 1 shows
 * store.favorites(). Each row hands its Translation to onPick, and closing is left to the caller
 * through onPick or onDismiss.
 */
@Composable
private fun HistorySheet(
    store: HistoryStore,
    onPick: (Translation) -> Unit,
    onDismiss: () -> Unit
) {
    var tab by remember { mutableStateOf(0) }
    // Not remembered, so the store is queried again on every recomposition of the sheet, which a
    // tab click causes by changing tab.
    val items = if (tab == 0) store.history() else store.favorites()
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(modifier = Modifier.padding(20.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                TextButton(onClick = { tab = 0 }) {
                    Text("Historial", fontWeight = if (tab == 0) FontWeight.Bold else FontWeight.Normal)
                }
                TextButton(onClick = { tab = 1 }) {
                    Text("Favoritos", fontWeight = if (tab == 1) FontWeight.Bold else FontWeight.Normal)
                }
            }
            LazyColumn {
                // Rows are addressed by index into the list read above; no key is given, so rows
                // are matched by position.
                items(items.size) { index ->
                    val item = items[index]
                    HistoryItem(translation = item, onPick = onPick)
                }
            }
        }
    }
}

/** Translates on the device through TranslateEngine. */
private suspend fun runTranslation(input: String, source: Languages.Lang, target: Languages.Lang): String =
    TranslateEngine.translate(input, source.code, target.code)

/**
 * Source chip, swap button and target chip.
 */
@Composable
private fun LanguageRow(
    sourceLang: Languages.Lang,
    targetLang: Languages.Lang,
    onSourceLangSelected: () -> Unit,
    onTargetLangSelected: () -> Unit,
    onSwapLanguages: () -> Unit
) {
    Card(colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)) {
        Row(modifier = Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // Both chips take weight 1f, so they split the width left beside the swap button
            // equally and the button stays in the middle.
            LanguageChip(sourceLang.name, Modifier.weight(1f), onSourceLangSelected)
            IconButton(onClick = onSwapLanguages) {
                Icon(Icons.Filled.SwapHoriz, contentDescription = "Intercambiar idiomas")
            }
            LanguageChip(targetLang.name, Modifier.weight(1f), onTargetLangSelected)
        }
    }
}

/**
 * The text to translate, with a clear button; the translate button is off while the text is blank.
 */
@Composable
private fun ModernInputCard(
    fromLanguage: Languages.Lang,
    toLanguage: Languages.Lang,
    text: String,
    onTextChange: (String) -> Unit,
    onTranslateClick: () -> Unit,
    onClearClick: () -> Unit
) {
    Card(colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text("${fromLanguage.name} → ${toLanguage.name}", color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.SemiBold)
            OutlinedTextField(
                value = text,
                onValueChange = onTextChange,
                modifier = Modifier.fillMaxWidth().heightIn(min = 120.dp),
                placeholder = { InputPlaceholder() },
                trailingIcon = {
                    IconButton(onClick = onClearClick) {
                        // Clearing empties output as well as input, through onClearClick in
                        // TranslateScreen.
                        Icon(Icons.Filled.Close, contentDescription = "Borrar")
                    }
                }
            )
            Spacer(modifier = Modifier.height(12.dp))
            // Disabled for blank text, as doTranslate also checks; it stays enabled while a
            // request is pending, and doTranslate's translating check then ignores the click.
            Button(onClick = onTranslateClick, enabled = text.isNotBlank(), modifier = Modifier.fillMaxWidth()) {
                Text("Traducir")
            }
        }
    }
}

/**
 * The translation with its speak, copy, share and report buttons.
 */
@Composable
private fun ModernOutputCard(
    translatedText: String,
    toLanguage: Languages.Lang,
    onSpeakClick: () -> Unit,
    onCopyClick: () -> Unit,
    onShareClick: () -> Unit,
    onReportClick: () -> Unit,
    hasFavorites: Boolean,
    favoritesCount: Int
) {
    Card(colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)) {
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
            Text(toLanguage.name, color = MaterialTheme.colorScheme.secondary, fontWeight = FontWeight.SemiBold)
            // A blank translation shows an ellipsis, and the minimum height keeps the card's size
            // before the first result arrives.
            Text(
                translatedText.ifBlank { "…" },
                modifier = Modifier.heightIn(min = 60.dp).padding(vertical = 8.dp),
                style = MaterialTheme.typography.bodyLarge
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onSpeakClick) { Icon(Icons.Filled.VolumeUp, contentDescription = "Escuchar") }
                IconButton(onClick = onCopyClick) { Icon(Icons.Filled.ContentCopy, contentDescription = "Copiar") }
                IconButton(onClick = onShareClick) { Icon(Icons.Filled.Share, contentDescription = "Compartir") }
                IconButton(onClick = onReportClick) { Icon(Icons.Outlined.Flag, contentDescription = "Reportar") }
                // hasFavorites and favoritesCount affect only this label.
                if (hasFavorites) {
                    Text("$favoritesCount favoritos", style = MaterialTheme.typography.labelSmall)
                }
            }
        }
    }
}

/**
 * One stored translation: the pair, the original and the translation. Tapping it hands it to onPick.
 */
@Composable
internal fun HistoryItem(translation: Translation, onPick: (Translation) -> Unit) {
    // The whole card is clickable and hands the stored Translation to onPick unchanged.
    Card(
        onClick = { onPick(translation) },
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            // Languages.name turns each stored code into a display name for the header line.
            Text(
                "${Languages.name(translation.source)} → ${Languages.name(translation.target)}",
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.labelSmall
            )
            Text(translation.original, fontWeight = FontWeight.SemiBold)
            Text(translation.translated, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}
