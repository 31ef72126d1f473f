/*
 * Parcelable navigation argument that opens the local video feed at a selected media item, with
 * optional filters and the source it was opened from.
 */
package us.calrivo.app.localvideosfeed.android

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LocalVideoNavArg(val selectedMediaId: String, val userId: String? = null, val challengeId: String? = null, val audioId: String? = null, val query:
    String? = null, val challengeStage: ChallengeState? = null, val viewSource: ViewSource) : Parcelable {
    @Parcelize
    enum class ChallengeState : Parcelable {
        FIRST,
        SECOND
    }
    @Parcelize
    enum class ViewSource : Parcelable {
        CHALLENGE,
        SEARCH,
        MY_PROFILE,
        OTHER_USER,
        AUDIO,
        DIRECT_LINK
    }
}
