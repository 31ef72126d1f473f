/*
 * Maps codes 1 and 2 to statuses; fromCode throws for others.
 */
package com.fenriro.sdk.audiobrowser.mubert

enum class GenerateStatus(val code: Int) {
    IN_PROGRESS(1),
    DONE(2)
    ;

    companion object {
        fun fromCode(code: Int) = values().first { it.code == code }
    }
}
