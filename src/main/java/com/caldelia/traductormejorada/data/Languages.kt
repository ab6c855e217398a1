/*
 * Builds the language catalogue once, when the object is first used, keeping only the codes that
 * ML Kit's TranslateLanguage.fromLanguageTag accepts. The lookups never throw for codes outside
 * that list: they fall back to values built from the code itself. The flag extension gives each
 * entry a text label derived from its code.
 */
package com.caldelia.traductormejorada.data

import com.google.mlkit.nl.translate.TranslateLanguage
import java.util.Locale

/** Catálogo de idiomas (códigos de 2–3 letras). */
object Languages {

    /**
     * code is the tag checked against TranslateLanguage, and name is the Spanish display label.
     */
    data class Lang(val code: String, val name: String)

    /**
     * Order here is the display order; codes are unique, so the first match in the lookups below
     * is the only match. Only the languages that the on-device translator has a model for are
     * offered.
     */
    val all: List<Lang> = listOf(
        Lang("es", "Español"), Lang("en", "Inglés"), Lang("fr", "Francés"),
        Lang("de", "Alemán"), Lang("it", "Italiano"), Lang("pt", "Portugués"),
        Lang("nl", "Neerlandés"), Lang("ru", "Ruso"), Lang("zh", "Chino"),
        Lang("ja", "Japonés"), Lang("ko", "Coreano"), Lang("ar", "Árabe"),
        Lang("hi", "Hindi"), Lang("tr", "Turco"), Lang("pl", "Polaco"),
        Lang("sv", "Sueco"), Lang("uk", "Ucraniano"), Lang("vi", "Vietnamita"),
        Lang("th", "Tailandés"), Lang("id", "Indonesio"), Lang("he", "Hebreo"),
        Lang("el", "Griego"), Lang("cs", "Checo"), Lang("da", "Danés"),
        Lang("fi", "Finlandés"), Lang("no", "Noruego"), Lang("ro", "Rumano"),
        Lang("hu", "Húngaro"), Lang("bg", "Búlgaro"), Lang("hr", "Croata"),
        Lang("sk", "Eslovaco"), Lang("sl", "Esloveno"), Lang("lt", "Lituano"),
        Lang("lv", "Letón"), Lang("et", "Estonio"), Lang("sq", "Albanés"),
        Lang("hy", "Armenio"), Lang("az", "Azerbaiyano"), Lang("eu", "Euskera"),
        Lang("be", "Bielorruso"), Lang("bn", "Bengalí"), Lang("ca", "Catalán"),
        Lang("eo", "Esperanto"), Lang("gl", "Gallego"), Lang("gu", "Guyaratí"),
        Lang("is", "Islandés"), Lang("ga", "Irlandés"), Lang("kn", "Canarés"),
        Lang("kk", "Kazajo"), Lang("ms", "Malayo"), Lang("ml", "Malayalam"),
        Lang("mr", "Maratí"), Lang("ne", "Nepalí"), Lang("fa", "Persa"),
        Lang("pa", "Panyabí"), Lang("sw", "Suajili"), Lang("ta", "Tamil"),
        Lang("te", "Télugu"), Lang("ur", "Urdu"), Lang("zu", "Zulú"),
        Lang("af", "Afrikáans"), Lang("am", "Amárico"), Lang("ceb", "Cebuanó"),
        Lang("co", "Corso"), Lang("fj", "Fiyiano"), Lang("tl", "Filipino"),
        Lang("fy", "Frisón"), Lang("ht", "Haitiano"), Lang("ha", "Hausa"),
        Lang("haw", "Hawaiano"), Lang("hmn", "Hmong"), Lang("ig", "Igbo"),
        Lang("jw", "Javanés"), Lang("km", "Jemer"), Lang("ku", "Kurdo"),
        Lang("ky", "Kirguís"), Lang("lo", "Lao"), Lang("la", "Latín"),
        Lang("lb", "Luxemburgués"), Lang("mg", "Malgache"), Lang("mt", "Maltés"),
        Lang("mi", "Maorí"), Lang("mn", "Mongol"), Lang("my", "Birmano"),
        Lang("ny", "Chichewa"), Lang("ps", "Pastún"), Lang("sm", "Samoano"),
        Lang("gd", "Gaélico escocés"), Lang("sr", "Serbio"), Lang("st", "Sesotho"),
        Lang("sn", "Shona"), Lang("sd", "Sindhi"), Lang("si", "Cingalés"),
        Lang("so", "Somalí"), Lang("su", "Sundanés"), Lang("tg", "Tayiko"),
        Lang("tt", "Tártaro"), Lang("tk", "Turcomano"), Lang("ug", "Uigur"),
        Lang("uz", "Uzbeko"), Lang("cy", "Galés"), Lang("xh", "Xhosa"),
        Lang("yi", "Yiddish"), Lang("yo", "Yoruba")
    ).filter { TranslateLanguage.fromLanguageTag(it.code) != null }

    /**
     * Unknown codes, including any dropped by the filter, come back unchanged. For example,
     * name("xx") returns "xx".
     */
    fun name(code: String): String = all.firstOrNull { it.code == code }?.name ?: code
    /**
     * Always returns a Lang, never null. byCode("xx") yields Lang("xx", "XX"), which is not added
     * to all.
     */
    fun byCode(code: String): Lang = all.firstOrNull { it.code == code } ?: Lang(code, code.uppercase())
}

/** Shown before a language's name in the menus: a plain placeholder, the code in upper case. */
val Languages.Lang.flag: String get() = code.uppercase()
