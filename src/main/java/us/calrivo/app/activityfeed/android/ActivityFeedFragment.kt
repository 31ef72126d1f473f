package us.calrivo.app.activityfeed.android

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import theme.AppTheme
import ui.composeView as composeContent
import us.calrivo.app.activityfeed.ActivityFeedScreen

class ActivityFeedFragment : Fragment() {
    // The screen's store lives in the Koin scope of its view model (app.di13.EventViewModel,
    // definitions.ModuleDeclarations case 7); this tab shows no banners.

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = composeContent {
        AppTheme.Content {
            ActivityFeedScreen()
        }
    }
}
