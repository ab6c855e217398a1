/*
 * Checks TtsHelper against Robolectric's TextToSpeech shadow. Nothing is spoken before the engine
 * reports ready, and nothing is spoken for blank text. A tag such as "pt-BR" sets a Locale with
 * language pt and country BR once the shadow lists that locale as available.
 */
package com.caldelia.traductormejorada.data

import androidx.test.core.app.ApplicationProvider
import com.caldelia.traductormejorada.readyTts
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

@RunWith(RobolectricTestRunner::class)
class TtsHelperTest {
    @Test
    fun silentUntilReadyAndOnBlankTextAndARegionTagGivesLanguageAndCountry() {
        val helper = TtsHelper(ApplicationProvider.getApplicationContext())
        val engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        helper.speak("olá", "pt-BR")
        assertNull(engine.lastSpokenText)
        readyTts()
        helper.speak("  ", "pt-BR")
        assertNull(engine.lastSpokenText)
        // Makes pt-BR available to the shadow, so only the third call speaks.
        ShadowTextToSpeech.addLanguageAvailability(Locale("pt", "BR"))
        helper.speak("olá", "pt-BR")
        assertEquals("olá", engine.lastSpokenText)
        assertEquals(Locale("pt", "BR"), engine.currentLanguage)
    }
}
