/*
 * Tests HistoryStore on a fresh instance for each test, reset by reflection before
 * HistoryStore.get. It checks that an entry with the same text and pair is replaced, that the list
 * is capped at 200 entries, that favourites toggle on and off, and that an unreadable history.json
 * in the app's files directory is recovered from.
 */
package com.caldelia.traductormejorada.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.caldelia.traductormejorada.resetHistoryStore
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HistoryStoreTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var store: HistoryStore

    @Before
    fun setUp() {
        resetHistoryStore()
        store = HistoryStore.get(context)
    }

    @Test
    fun anEqualTextAndPairReplacesTheOldEntryNewestFirst() {
        store.add(Translation("es", "en", "hola", "hi"))
        store.add(Translation("es", "fr", "hola", "salut"))
        store.add(Translation("es", "en", "hola", "hello"))
        // The third add replaces the first, which has the same text and pair, and goes to the
        // front. The Spanish-to-French entry with the same text stays.
        assertEquals(listOf("hello", "salut"), store.history().map { it.translated })
    }

    @Test
    fun theHistoryKeepsTheNewest200() {
        (1..201).forEach { store.add(Translation("es", "en", "t$it", "r$it")) }
        val history = store.history()
        assertEquals(200, history.size)
        assertEquals("t201", history.first().original)
        assertEquals("t2", history.last().original)
    }

    @Test
    fun favouritesToggleOnAndOff() {
        val entry = Translation("es", "en", "hola", "hi")
        store.toggleFavorite(entry)
        // A copy with timestamp 0 still counts as a favourite, so the match ignores the timestamp.
        assertTrue(store.isFavorite(entry.copy(timestamp = 0)))
        store.toggleFavorite(entry)
        assertFalse(store.isFavorite(entry))
        assertEquals(emptyList<Translation>(), store.favorites())
    }

    @Test
    fun anUnreadableFileGivesAnEmptyListAndIsOverwritten() {
        // The bad content is written before the store's first read, which then yields an empty
        // list; the next add replaces the file.
        File(context.filesDir, "history.json").writeText("{not json")
        assertEquals(emptyList<Translation>(), store.history())
        store.add(Translation("es", "en", "hola", "hi"))
        assertEquals(listOf("hola"), store.history().map { it.original })
    }
}
