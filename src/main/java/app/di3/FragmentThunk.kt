/*
 * Holds seven zero-argument callbacks in one Function0, chosen by id, with target cast to the
 * single type each branch needs. Branches that dispatch a view-model action return Unit; the
 * others hand back a value. Any id outside 0 to 5 runs the challenge load branch.
 */
package app.di3

import animation.CommentAction
import app.challenge.action.ChallengeAction
import app.upload.UploadAction
import capture.VideoCaptureFragmentArgs
import collapsing.ScrollHolder
import parameters.ParametersFactory
import ui.layout.LayoutContent
import us.calrivo.app.challenge.android.ChallengeFragment
import us.calrivo.app.videoeditor.capture.VideoCaptureFragment
import us.calrivo.app.videopublish.upload.video.UploadVideoFragment
import us.calrivo.app.videosfeed.android.VideosFeedFragment

internal class FragmentThunk(
    private val id: Int,
    private val target: Any,
) : Function0<Any?> {
  override fun invoke(): Any? = when (id) {
      0 -> {
        (target as UploadVideoFragment).viewModel.dispatch(UploadAction.NavigateUp)
        Unit
      }
      1 -> (target as LayoutContent).compute()
      2 -> (target as VideosFeedFragment).playbackHolder
      3 -> {
        (target as Function0<Unit>).invoke()
        Unit
      }
      4 -> ScrollHolder(0.0f, 0.0f, target as CommentAction)
      5 -> {
        val fragment = target as VideoCaptureFragment
        // Challenge id comes first and video uri second in the parameters.
        ParametersFactory.parametersOf((fragment.getArgsProvider().getValue() as
            VideoCaptureFragmentArgs).getChallengeId(), (fragment.getArgsProvider().getValue() as
            VideoCaptureFragmentArgs).getVideoUri())
      }
      else -> {
        val fragment = target as ChallengeFragment
        fragment.viewModel.dispatch(ChallengeAction.Load(fragment.getNavArgs().getChallengeId()))
        Unit
      }
    }
}
