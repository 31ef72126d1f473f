/*
 * Supplies ViewPager2 with one media list fragment per tab, and passes each the challenge id and
 * the tab's stage through its arguments. The page count follows the size of the tabs list given at
 * construction.
 */
package app.challenge.ui

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import challenge.media.ui.ChallengeMediaListFragment
import us.calrivo.app.challenge.android.ChallengeFragment
import us.calrivo.app.challenge.android.ChallengeMediaTab

internal class ChallengeMediaPagerAdapter(
  fragment: ChallengeFragment,
  private val tabs: ArrayList<ChallengeMediaTab>,
  private val challengeId: String
) : FragmentStateAdapter(fragment) {

  override fun getItemCount(): Int {
    return tabs.size
  }

  override fun createFragment(position: Int): Fragment {
    // The stage is passed in its toString form.
    val challengeStage = tabs[position].challengeStage
    val fragment = ChallengeMediaListFragment()
    // Arguments, unlike constructor parameters, are kept when the system recreates the fragment,
    // so each page gets the same values back.
    fragment.arguments = bundleOf(
      "challengeId" to challengeId,
      "challengeStage" to challengeStage.toString()
    )

    return fragment
  }
}
