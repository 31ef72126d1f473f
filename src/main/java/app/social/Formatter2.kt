package app.social

import app.auth.entity.ScryptParams

/**
 * Turns ScryptParams into a string and may return null.
 */
internal interface Formatter2 {
    fun format(params: ScryptParams): String?
}
