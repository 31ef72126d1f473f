package us.calrivo.app.simple.selection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import composeview.AppStoreLauncher
import org.koin.core.scope.Scope
import ui.selection.args.SimpleSelectionFragmentArgs
import theme.ThemedSurface
import timer.LifecycleDelegate
import app.callbacks2.TrackerHolder
import us.calrivo.coreui.compose.uicomponents.selection.SimpleSelectionScreen

class SimpleSelectionFragment : Fragment() {

    /**
     * The Koin scope is tied to this fragment's lifecycle, so injected objects live only as long
     * as the fragment.
     */
    private val scope: Scope by LifecycleDelegate { lifecycle }

    private val navArgs by navArgs<SimpleSelectionFragmentArgs>()

    private val trackerHolder: TrackerHolder by scope.inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return AppStoreLauncher.createComposeView(this) {
            ThemedSurface.RenderSurface {
                // Reports screen visibility under the event name from the arguments, together with
                // the current selection.
                trackerHolder.VisibilityNotifyingScreen(
                    navArgs.navArgs.analyticsEventName,
                    navArgs.navArgs.selectedItem,
                )

                SimpleSelectionScreen(
                    { findNavController().popBackStack() },
                    navArgs.navArgs.items.toList(),
                    navArgs.navArgs.selectedItem,
                    { item ->
                        setFragmentResult(navArgs.navArgs.selectionRequestId, bundleOf("selectedItem" to item))
                        // Closing only after the result is set, so the caller receives it when it
                        // resumes.
                        findNavController().popBackStack()
                    },
                    navArgs.navArgs.title,
                )
            }
        }
    }
}
