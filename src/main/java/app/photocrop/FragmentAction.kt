/*
 * Puts three fragment callbacks behind one no-argument function, chosen by the integer type fixed
 * at construction. Kind 0 returns Koin parameters holding the crop fragment's photo URI. Kind 1
 * confirms deletion of the challenge view model's current advanced element. Any other kind
 * dispatches NextClicked.
 */
package app.photocrop

import androidx.fragment.app.Fragment
import app.challenge.action.ChallengeAction
import challenge.state.CreateCampaignAction
import org.koin.core.parameter.parametersOf
import us.calrivo.app.challenge.android.ChallengeFragment
import us.calrivo.app.profile.crop.avatar.CropPhotoFragment
import us.calrivo.app.videopublish.createchallenge.android.CreateChallengeFragment

/**
 * Each branch casts f to the fragment type its kind expects, and the cast throws
 * ClassCastException on a mismatch.
 */
internal class FragmentAction(private val type: Int, val f: Fragment) : Function0<Any> {
    override operator fun invoke(): Any {
        return when (type) {
            0 -> parametersOf((f as CropPhotoFragment).args.value.photoUri)
            1 -> {
                val activity = (f as ChallengeFragment).viewModel.elements.advanced.value
                // When no advanced element is set, nothing is dispatched, and Unit is still
                // returned.
                if (activity != null)
                    f.viewModel.dispatch(ChallengeAction.DeleteConfirmed(activity))
                Unit
            }
            else -> {
                (f as CreateChallengeFragment).viewModel.dispatch(CreateCampaignAction.NextClicked)
                Unit
            }
        }
    }
}
