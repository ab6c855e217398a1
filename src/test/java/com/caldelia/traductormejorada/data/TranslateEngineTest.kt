/*
 * Calls TranslateEngine.translate directly under runBlocking. It checks that blank text yields an
 * empty string, that calls still work after closeAll, and that Spanish translates into every other
 * listed language.
 */
package com.caldelia.traductormejorada.data

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TranslateEngineTest {
    @Test
    fun blankTextGivesAnEmptyStringAndAClosedEngineBuildsNewClients() = runBlocking {
        assertEquals("", TranslateEngine.translate("  ", "es", "en"))
        assertEquals("[en] hola", TranslateEngine.translate("hola", "es", "en"))
        TranslateEngine.closeAll()
        assertEquals("[en] hola", TranslateEngine.translate("hola", "es", "en"))
    }

    @Test
    fun everyListedLanguageCanBeTranslatedInto() = runBlocking {
        Languages.all.filter { it.code != "es" }.forEach { assertEquals("[${it.code}] hola", TranslateEngine.translate("hola", "es", it.code)) }
    }
}
