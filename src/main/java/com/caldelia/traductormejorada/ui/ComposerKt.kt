package com.caldelia.traductormejorada.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * The trace and source-information calls of the compiled-lambda classes (TranslateLanguageRow,
 * SpeakButtonRow, TranslateButtonContent, FavoriteIconContent), forwarded to the Compose runtime.
 */
internal object ComposerKt {
    /**
     * Each member only forwards to the runtime function of the same name, with its arguments
     * unchanged.
     */
    fun isTraceInProgress() = androidx.compose.runtime.isTraceInProgress()
    fun traceEventStart(key: Int, dirty1: Int, dirty2: Int, info: String) =
        androidx.compose.runtime.traceEventStart(key, dirty1, dirty2, info)
    fun traceEventEnd() = androidx.compose.runtime.traceEventEnd()
    /**
     * Every start marker needs its matching end on the same composer.
     */
    fun sourceInformationMarkerStart(composer: Composer, key: Int, sourceInformation: String) =
        androidx.compose.runtime.sourceInformationMarkerStart(composer, key, sourceInformation)
    fun sourceInformationMarkerEnd(composer: Composer) = androidx.compose.runtime.sourceInformationMarkerEnd(composer)
}

/** Runs [content] in [composer], the way the runtime calls a compiled composable lambda. */
@Suppress("UNCHECKED_CAST")
internal fun runComposable(composer: Composer, content: @Composable () -> Unit) =
    (content as (Composer, Int) -> Unit)(composer, 1)
