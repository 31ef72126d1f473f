// Stand-in for the video SDK's AudioEncodeSource (absent from the first commit), written from its caller
// AudioEncodeSourceMixer (sources keyed by sourceId; primary sources are mixed at a higher level).
package com.fenriro.sdk.core.encoding

/** One audio input of an encoding, identified by [sourceId]. */
sealed class AudioEncodeSource(val sourceId: Int) {
    /** The main sound of the recording (kept loud when other sources are mixed in). */
    class Primary(sourceId: Int) : AudioEncodeSource(sourceId)

    /** A sound mixed under the primary one (music, voice-over). */
    class Secondary(sourceId: Int) : AudioEncodeSource(sourceId)
}
