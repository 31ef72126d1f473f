package app.discover.ui

import androidx.fragment.app.Fragment
import app.ui.loader.SearchChallengesListFragment
import bundles.BundleUtils
import pager.FragmentStateAdapter
import us.calrivo.app.discover.controller.entity.DiscoverTab
import us.calrivo.app.discover.view.DiscoverFragment

class DiscoverPagerAdapter(
    private val fragment: DiscoverFragment,
    private val tabs: List<DiscoverTab>
) : FragmentStateAdapter(fragment) {
    /**
     * One page per tab. Valid positions run from 0 to tabs.size - 1.
     */
    override fun getItemCount() = tabs.size

    /**
     * Each page gets a fresh fragment whose arguments carry the status filter for its tab.
     */
    override fun createFragment(position: Int): Fragment = SearchChallengesListFragment().apply {
        arguments = BundleUtils.fromPairs(
            "challenge_status" to when (tabs[position]) {
                DiscoverTab.SELECTION -> "started"
                DiscoverTab.FINAL -> "voting"
                DiscoverTab.COMPLETED -> "finished"
            },
            "empty_screen_search" to true
        )
    }
}
