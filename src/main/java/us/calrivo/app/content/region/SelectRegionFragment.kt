package us.calrivo.app.content.region

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import theme.AppTheme
import ui.composeView

class SelectRegionFragment : Fragment() {

    // The screen's store lives in the Koin scope of its view model (app.region.ui.RegionViewModel,
    // app.content.region.ModuleConfigurator case 0), which the screen takes from this fragment.

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return composeView {
            // The screen closes itself: back and the chosen region pop this destination.
            AppTheme.Content {
                SelectRegionScreen()
            }
        }
    }
}
