package com.caldelia.traductormejorada.data

/** Un par de traducción (original → traducido) guardable en el historial. */
data class Translation(
    val source: String,       // código idioma origen  (ej. es)
    val target: String,       // código idioma destino (ej. en)
    val original: String,
    val translated: String,
    val timestamp: Long = System.currentTimeMillis()
)
