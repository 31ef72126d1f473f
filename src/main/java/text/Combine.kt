package text

/**
 * Joins a title and its subtitle into one message, the subtitle on its own line.
 */
infix fun String.combine(subtitle: String): String = "$this\n$subtitle"
