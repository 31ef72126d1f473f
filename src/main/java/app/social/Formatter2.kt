package app.social

import app.auth.entity.ScryptParams

/**
 * Turns ScryptParams into the scrypt hash of its input, as hex.
 */
interface Formatter2 {
    fun format(params: ScryptParams): String
}
