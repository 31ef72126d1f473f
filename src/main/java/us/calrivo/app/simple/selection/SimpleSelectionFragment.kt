/*
 * Shows a single-choice list that is described entirely by the fragment's navigation arguments.
 * The choice goes back to the caller through the fragment result API, under the request id given
 * in those arguments. An appearance event is tracked when the screen is first composed.
 */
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import org.koin.core.scope.Scope
import ui.selection.args.SimpleSelectionFragmentArgs
import theme.ThemedSurface
import timer.LifecycleDelegate
import app.auth.verification.TrackerHolder
import ui.composeView
import us.calrivo.coreui.compose.uicomponents.selection.SimpleSelectionUiEntity
import us.calrivo.coreui.compose.uicomponents.selection.SimpleSelectionScreen

class SimpleSelectionFragment : Fragment() {

    /**
     * Koin scope tied to the fragment's lifecycle; trackerHolder is injected from it on first
     * access, which happens inside composition.
     */
    private val scope: Scope by LifecycleDelegate { lifecycle }

    private val navArgs by navArgs<SimpleSelectionFragmentArgs>()

    private val trackerHolder: TrackerHolder by scope.inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return composeView {
            ThemedSurface.RenderSurface {
                trackerHolder.VisibilityNotifyingScreen(
                    navArgs.data.analyticsEventName,
                    navArgs.data.selectedItem,
                )

                SimpleSelectionScreen(
                    { findNavController().popBackStack() },
                    navArgs.data.items.toList(),
                    navArgs.data.selectedItem,
                    { item ->
                        setFragmentResult(navArgs.data.selectionRequestId, bundleOf("selectedItem" to item))
                        // The result is set before popping, with the item under "selectedItem".
                        // The back lambda pops without setting any result, so a cancelled
                        // selection reaches the caller as no result at all.
                        findNavController().popBackStack()
                    },
                    navArgs.data.title,
                )
            }
        }
    }
}

/**
 * Tracks that the selection screen appeared, under [eventName], with the id of the item selected
 * when it opened; once per entry into the composition.
 */
@Composable
private fun TrackerHolder.VisibilityNotifyingScreen(eventName: String, selectedItem: SimpleSelectionUiEntity?) {
    LaunchedEffect(Unit) {
        track.track {
            tokens.nested(eventName).tokenFor("Appear")
            // selected_id is added only when an item was preselected; with a null selection the
            // event carries no id.
            selectedItem?.let { putString("selected_id", it.id) }
        }
    }
}
