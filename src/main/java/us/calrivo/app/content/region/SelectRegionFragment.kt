package us.calrivo.app.content.region

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import regionscreen.SelectRegionScreen
import ui.composeView
import us.calrivo.core.ScopeReadOnlyProperty
import viewmodel.SelectRegionViewModel

class SelectRegionFragment : Fragment() {

    /**
     * The scope is tied to this fragment's lifecycle, so the injected view model lives no longer
     * than the fragment.
     */
    private val scope by ScopeReadOnlyProperty { this.lifecycle }

    private val viewModel: SelectRegionViewModel by scope.inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return composeView(this) {
            // Closing the screen goes through the activity's back dispatcher, so any registered
            // back callbacks run as they would for a system back press.
            SelectRegionScreen(viewModel) {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
    }
}
