/*
 * Checks the fallbacks in Languages: name returns an unknown code unchanged, and byCode builds a
 * Lang named by the upper-cased code.
 */
package com.caldelia.traductormejorada.data

import org.junit.Assert.assertEquals
import org.junit.Test

class LanguagesTest {
    @Test
    fun anUnknownCodeFallsBackToItselfByNameAndUpperCasedByCode() {
        assertEquals("Francés", Languages.name("fr"))
        assertEquals("xx", Languages.name("xx"))
        assertEquals(Languages.Lang("de", "Alemán"), Languages.byCode("de"))
        assertEquals(Languages.Lang("xx", "XX"), Languages.byCode("xx"))
    }
}
