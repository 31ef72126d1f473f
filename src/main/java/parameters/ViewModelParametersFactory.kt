package parameters

import androidx.fragment.app.Fragment
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import us.calrivo.app.videoeditor.capture.VideoCaptureFragment

/**
 * The parameters a fragment's view model is created with; kind picks the fragment (kind 5, as in
 * FragmentThunk: the capture screen's challenge id and video URI, in that order).
 */
internal class ViewModelParametersFactory(
    private val kind: Int,
    private val fragment: Fragment,
) : () -> ParametersHolder {
    override fun invoke(): ParametersHolder = when (kind) {
        5 -> {
            val args = (fragment as VideoCaptureFragment).argsProvider
            parametersOf(args.challengeId, args.videoUri)
        }
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}
