/*
 * Declares three constants, REMOTE_LOCAL, REMOTE and LOCAL, with no behaviour.
 */
package com.fenriro.sdk.audiobrowser.data

enum class AudioBrowserConfig {
    REMOTE_LOCAL,
    REMOTE,
    LOCAL
}
