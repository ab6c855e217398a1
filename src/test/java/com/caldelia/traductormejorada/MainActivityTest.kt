/*
 * Drives MainActivity without shared text, so MainScreen shows its two tabs. It checks tabs,
 * translating, restoring from history, swapping, the language menus, clearing, speech, the running
 * state of the button and the result card's buttons. The reset rule runs before the compose rule
 * launches the activity, so each test starts with an empty HistoryStore. Results are awaited by
 * their text, because doTranslate finishes on a coroutine after the click returns.
 */
package com.caldelia.traductormejorada

import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.filter
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onParent
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.caldelia.traductormejorada.data.HistoryStore
import com.caldelia.traductormejorada.data.Translation
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app as it starts: MainScreen's two tabs, with TranslateScreenContent under "Traducir". */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * order = 0 makes the reset happen before the activity exists. Otherwise HistoryStore.get in
     * MainScreen would return the previous test's instance.
     */
    @get:Rule(order = 0) val freshStore = object : ExternalResource() { override fun before() = resetHistoryStore() }
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    /**
     * The tab and the translate button both read "Traducir", so isSelectable tells them apart.
     */
    private fun tab(title: String) = compose.onNode(hasText(title) and isSelectable())
    private fun translateButton() = compose.onNode(hasText("Traducir") and hasClickAction() and !isSelectable())
    /**
     * This tab has one text field, so the one node that accepts set-text is the input.
     */
    private fun inputField() = compose.onNode(hasSetTextAction())
    /** The result card's buttons: speak, copy, share, favourite. */
    private fun resultButton(index: Int) =
        compose.onNodeWithContentDescription("Favorito").onParent().onChildren().filter(hasClickAction())[index].performScrollTo()

    private fun translate(text: String) {
        inputField().performTextInput(text)
        translateButton().performClick()
        // waitForText polls for up to five seconds, so a result that never arrives fails here
        // rather than at a later assertion.
        compose.waitForText("[en] $text")
    }

    @Test
    fun startsOnTheTranslateTabWithTheButtonOffForBlankText() {
        tab("Traducir").assertIsSelected()
        tab("Historial").assertIsNotSelected()
        // With blank input at start, the button is disabled, matching doTranslate's blank check.
        translateButton().assertIsNotEnabled()
    }

    @Test
    fun translationShowsAndEntersTheHistoryTab() {
        tab("Historial").performClick()
        compose.onNodeWithText("Aún no hay traducciones.").assertIsDisplayed()
        tab("Traducir").performClick()
        translate("hola")
        tab("Historial").performClick()
        compose.onNodeWithText("Aún no hay traducciones.").assertDoesNotExist()
        // One node must carry both texts, so the history item merges the original and its
        // translation.
        compose.onNode(hasText("hola") and hasText("[en] hola")).assertIsDisplayed()
    }

    @Test
    fun pickingAHistoryEntryBringsItBack() {
        // Added straight to the store as French to German, so a restore must change both chips.
        // The tab reads the store when it composes.
        HistoryStore.get(compose.activity).add(Translation("fr", "de", "bonjour", "[de] bonjour"))
        tab("Historial").performClick()
        compose.onNodeWithText("bonjour").performClick()
        tab("Traducir").assertIsSelected()
        inputField().assert(hasText("bonjour"))
        compose.onNodeWithText("[de] bonjour").assertIsDisplayed()
        compose.onNodeWithText("Francés").assertIsDisplayed()
        compose.onNodeWithText("Alemán").assertIsDisplayed()
    }

    @Test
    fun swapTradesTheLanguagesAndMovesTheResultIntoTheInput() {
        inputField().performTextInput("hola")
        // A swap with no result yet leaves "hola" in the input, and a second swap returns to
        // Spanish to English.
        compose.onNodeWithContentDescription("Intercambiar idiomas").performClick()
        inputField().assert(hasText("hola"))
        compose.onNodeWithContentDescription("Intercambiar idiomas").performClick()
        translateButton().performClick()
        compose.waitForText("[en] hola")
        compose.onNodeWithContentDescription("Intercambiar idiomas").performClick()
        inputField().assert(hasText("[en] hola"))
        // After a swap with a result, the result card is gone, since its favourite button no
        // longer exists.
        compose.onNodeWithContentDescription("Favorito").assertDoesNotExist()
        translateButton().performClick()
        // The pair now runs English to Spanish, so the old result is translated again and gets an
        // "[es] " mark.
        compose.waitForText("[es] [en] hola")
    }

    @Test
    fun theChipsOpenMenusThatPickSourceAndTarget() {
        // The chips show bare names, while menu items put a code before the name, so "FR Francés"
        // matches only inside the open menu.
        compose.onNodeWithText("Español").performClick()
        compose.onNodeWithText("FR Francés").performClick()
        compose.onNodeWithText("Inglés").performClick()
        compose.onNodeWithText("DE Alemán").performClick()
        compose.onNodeWithText("Francés").assertIsDisplayed()
        compose.onNodeWithText("Alemán").assertIsDisplayed()
        inputField().performTextInput("salut")
        translateButton().performClick()
        compose.waitForText("[de] salut")
    }

    @Test
    fun clearEmptiesTheInputAndKeepsTheResult() {
        translate("hola")
        compose.onNodeWithContentDescription("Borrar").performClick()
        // The emptied input shows the placeholder, which hasText finds in the field's merged
        // semantics. The result stays.
        inputField().assert(hasText("Escribe el texto que quieres traducir"))
        compose.onNodeWithText("[en] hola").assertIsDisplayed()
    }

    @Test
    fun speakReadsTheInputInTheSourceLanguage() {
        // Must run after the activity has made its TextToSpeech, since it reports success to the
        // most recent instance.
        val tts = readyTts()
        inputField().performTextInput("hola")
        compose.onNodeWithContentDescription("Escuchar").performClick()
        assertEquals("hola", tts.lastSpokenText)
        assertEquals(Locale("es"), tts.currentLanguage)
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    @Test
    fun theButtonShowsTraduciendoWhileATranslationRuns() {
        // A StandardTestDispatcher runs nothing until it is advanced. translating is set true
        // before the launch, so the label changes at once, while the queued coroutine never
        // reaches its finally.
        Dispatchers.setMain(StandardTestDispatcher())
        try {
            inputField().performTextInput("hola")
            translateButton().performClick()
            compose.onNode(hasText("Traduciendo…") and hasClickAction()).assertIsNotEnabled()
        } finally {
            // Reset in finally, so a failed assertion still leaves the real Main for later tests.
            Dispatchers.resetMain()
        }
    }

    @Test
    fun theResultCanBeSpokenCopiedAndShared() {
        val tts = readyTts()
        translate("hola")
        resultButton(0).performClick()
        assertEquals("[en] hola", tts.lastSpokenText)
        // The result is spoken in the target language, English by default.
        assertEquals(Locale("en"), tts.currentLanguage)
        resultButton(1).performClick()
        assertEquals("[en] hola", clipboardText())
        resultButton(2).performClick()
        // sharedText reads the chooser's EXTRA_INTENT, so the share must go through a chooser that
        // wraps the text.
        assertEquals("[en] hola", sharedText())
    }

    @Test
    fun theHeartTogglesTheResultAsAFavourite() {
        val store = HistoryStore.get(compose.activity)
        translate("hola")
        resultButton(3).performClick()
        // The first tap stores the pair as a favourite, and the second removes it.
        assertEquals(listOf("hola" to "[en] hola"), store.favorites().map { it.original to it.translated })
        resultButton(3).performClick()
        assertEquals(emptyList<Translation>(), store.favorites())
    }
}
