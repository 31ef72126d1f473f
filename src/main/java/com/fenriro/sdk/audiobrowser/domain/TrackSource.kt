/*
 * Declares two constants, LOCAL and REMOTE, with no data or behaviour.
 */
package com.fenriro.sdk.audiobrowser.domain

enum class TrackSource {
    LOCAL, REMOTE
}
