/*
 * Extensions that read required WorkManager input, throwing IllegalStateException when a key is
 * absent.
 */
package app.work

import androidx.work.Data

/**
 * A stored -1 also throws.
 */
fun Data.requireLong(key: String): Long {
    // -1 stands for a missing value
    return checkNotNull(getLong(key, -1L).takeIf { it != -1L }) { "Argument `$key` must be not null" }
}

fun Data.requireString(key: String): String {
    return checkNotNull(getString(key)) { "Argument `$key` must be not null" }
}
