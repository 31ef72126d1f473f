package app.discover.ui

import androidx.fragment.app.Fragment
import app.ui.loader.SearchChallengesListFragment
import androidx.core.os.bundleOf
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.callback.UninstallTokenListener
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
        arguments = bundleOf(
            "challenge_status" to when (tabs[position]) {
                DiscoverTab.SELECTION -> "started"
                DiscoverTab.FINAL -> "voting"
                DiscoverTab.COMPLETED -> "finished"
            },
            "empty_screen_search" to true
        )
    }

    /**
     * Hands the text to every page created so far (the pages are children of the fragment), so
     * each list applies it to its search.
     */
    fun updateSearchText(text: String) {
        fragment.childFragmentManager.fragments
            .filterIsInstance<UninstallTokenListener>()
            .forEach { it.onToken(text) }
    }
}
