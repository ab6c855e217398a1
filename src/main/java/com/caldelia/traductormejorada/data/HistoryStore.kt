/*
 * Persists two lists of Translation entries as JSON arrays in the app's private files directory:
 * one for history and one for favorites. Nothing is cached in memory, so every query reads and
 * parses the whole file, and every change reads, edits and rewrites it. One process-wide instance
 * is created lazily through get(). Entries count as the same when their original text and both
 * language codes match; the translated text and the timestamp are ignored.
 */
package com.caldelia.traductormejorada.data

import android.content.Context
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

class HistoryStore private constructor(context: Context) {

    /**
     * History file, newest entry first.
     */
    private val file = File(context.filesDir, "history.json")
    /**
     * Favorites file, most recently added first.
     */
    private val favFile = File(context.filesDir, "favorites.json")

    companion object {
        // @Volatile lets a thread that skips the lock still see a fully published instance.
        @Volatile private var instance: HistoryStore? = null
        fun get(context: Context): HistoryStore =
            instance ?: synchronized(this) {
                // Second null check inside the lock keeps two racing threads from each building an
                // instance; applicationContext keeps the shared instance from holding the caller's
                // Activity.
                instance ?: HistoryStore(context.applicationContext).also { instance = it }
            }
    }

    // Historial
    fun history(): List<Translation> = read(file)

    /**
     * Example: if history already holds "hola" es>en, adding a new "hola" es>en drops the old
     * entry and puts the new one at index 0. The list is then cut to its first 200 entries,
     * discarding the oldest.
     */
    fun add(entry: Translation) {
        val list = history().toMutableList()
        // evitar duplicados idénticos (mismo texto y par de idiomas)
        list.removeAll { it.original == entry.original && it.source == entry.source && it.target == entry.target }
        list.add(0, entry)
        write(file, list.take(200))
    }

    /**
     * With the file gone, read() finds nothing and history() returns an empty list.
     */
    fun clearHistory() {
        file.delete()
    }

    // Favoritos
    fun favorites(): List<Translation> = read(favFile)

    fun isFavorite(entry: Translation): Boolean =
        favorites().any { it.original == entry.original && it.source == entry.source && it.target == entry.target }

    /**
     * Adds the entry at the top if no matching entry exists, otherwise removes the first match, so
     * calling it twice restores the earlier list.
     */
    fun toggleFavorite(entry: Translation) {
        val list = favorites().toMutableList()
        val idx = list.indexOfFirst { it.original == entry.original && it.source == entry.source && it.target == entry.target }
        if (idx >= 0) list.removeAt(idx) else list.add(0, entry)
        write(favFile, list)
    }

    /**
     * A missing file, malformed JSON or an object lacking any of s, t, o or r all yield an empty
     * list, and the next write overwrites the bad file. A missing ts reads as 0.
     */
    private fun read(f: File): List<Translation> {
        if (!f.exists()) return emptyList()
        return try {
            val arr = JSONArray(f.readText())
            (0 until arr.length()).map { i ->
                val o = arr.getJSONObject(i)
                Translation(
                    source = o.getString("s"),
                    target = o.getString("t"),
                    original = o.getString("o"),
                    translated = o.getString("r"),
                    timestamp = o.optLong("ts")
                )
            }
        } catch (_: Exception) { emptyList() }
    }

    /**
     * Short keys s, t, o, r and ts must stay in step with read(). writeText replaces the file's
     * whole content.
     */
    private fun write(f: File, list: List<Translation>) {
        val arr = JSONArray()
        list.forEach { t ->
            arr.put(JSONObject()
                .put("s", t.source).put("t", t.target)
                .put("o", t.original).put("r", t.translated)
                .put("ts", t.timestamp))
        }
        f.writeText(arr.toString())
    }
}
