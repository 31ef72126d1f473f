package challenge.media.ui

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.navigation2.VideoEditorCameraAction
import us.calrivo.R

/**
 * Directions the challenge media list leads to: the rules of each stage, and the camera to shoot
 * a video for the challenge.
 */
internal class NavActions {

    /** The rules of the first stage, where videos are voted for. */
    fun openVotingRules(): NavDirections = ActionOnlyNavDirections(R.id.action_global_challengeInstruction)

    /** The rules of the second stage of the given challenge. */
    fun openSecondStageRules(challengeId: String): NavDirections = StageRules(challengeId)

    /** The camera, shooting a video for the given challenge. */
    fun openShootVideo(challengeId: String): NavDirections = VideoEditorCameraAction(challengeId, null)

    private data class StageRules(val challengeId: String) : NavDirections {
        override val actionId: Int
            get() = R.id.action_global_challengeInstruction

        override val arguments: Bundle
            get() = Bundle().apply { putString("challengeId", challengeId) }
    }
}
