package app.challenge.ui

import com.google.android.material.appbar.AppBarLayout
import us.calrivo.app.challenge.android.ChallengeFragment

internal class AppBarOffsetListener(
  private val fragment: ChallengeFragment
) : AppBarLayout.OnOffsetChangedListener {

  // Enabled only while the app bar is fully expanded
  override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
    fragment.binding.swipeRefreshLayout.apply {
      // Enabled only at offset zero, so pull-to-refresh never fights a partly collapsed app bar.
      isEnabled = verticalOffset == 0
    }
  }
}
