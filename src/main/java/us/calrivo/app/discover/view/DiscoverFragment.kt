/*
 * Builds the discover screen from a Compose header, a search field, a row of sort chips, a tabbed
 * pager and a snapping banner carousel. The view model supplies the sort state that checks a chip
 * and backs the label, and a banner store whose flow refills the carousel. It also sends events
 * that handleEvent turns into navigation or a search-text update on the pager adapter. Chip and
 * banner clicks go back to the view model through listeners and the adapter callback. Per-view
 * objects are created in onViewCreated, and the binding and onDestroyView undo them.
 */
package us.calrivo.app.discover.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.banner4.BannerAdapter as ChallengeAdapter
import app.banner4.toBannerViewItem
import challengelist.SpacingDecoration
import challenges2.toLabel
import com.google.android.material.chip.Chip
import com.google.android.material.tabs.TabLayoutMediator
import app.discover.ui.ChipClickListener
import app.discover.ui.DiscoverClickListener
import app.discover.ui.DiscoverPagerAdapter
import app.discover.ui.DiscoverViewModel
import app.discover.ui.Labeled
import app.extensions.navigateTo
import app.extensions.navigateToId
import app.extensions.viewBindingWithDestroy
import kotlin.LazyThreadSafetyMode
import navigation2.ActionGlobalBannerInstruction as BannerInstructionAction
import org.koin.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.scope.Scope
import timer.LifecycleDelegate as LifecycleScopeDelegate
import us.calrivo.R
import us.calrivo.app.discover.controller.entity.DiscoverTab
import app.sort.state.SortState as DiscoverEvent
import us.calrivo.app.discovery.search.challenges.controller.entity.ChallengeSort
import us.calrivo.banner.domain.BannerTab
import us.calrivo.coreui.viewpager.setupWithTabs
import us.calrivo.databinding.FragmentDiscoverBinding

class DiscoverFragment: Fragment(R.layout.fragment_discover),
    Labeled {
    private val scope: Scope by LifecycleScopeDelegate { lifecycle }
    /**
     * When the binding is destroyed the mediator is detached and cleared, so the next
     * onViewCreated attaches a fresh one instead of leaving the old one linked to the dead pager
     * and tabs.
     */
    private val binding: FragmentDiscoverBinding by viewBindingWithDestroy(FragmentDiscoverBinding::bind) {
        tabMediator?.detach()
        tabMediator = null
    }

    // The scope is resolved right away; the view model itself is created on first use.
    @OptIn(KoinInternalApi::class)
    internal val viewModel: DiscoverViewModel by scope.let { koinScope ->
        lazy(LazyThreadSafetyMode.NONE) {
            resolveViewModel(
                DiscoverViewModel::class,
                viewModelStore,
                null,
                defaultViewModelCreationExtras,
                null,
                koinScope,
                null
            )
        }
    }
    /**
     * Reading the label creates the view model if nothing has touched it yet.
     */
    override val label: String get() = viewModel.state.state.sortType
    /**
     * The adapter is injected once per fragment and outlives each view, which is why onDestroyView
     * unhooks it from the recycler.
     */
    private val adapter: ChallengeAdapter by scope.inject()
    private var tabMediator: TabLayoutMediator? = null
    private lateinit var discoverAdapter: DiscoverPagerAdapter
    private var snapHelper: PagerSnapHelper? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observe events from the view model.
        viewModel.eventDispatcher.observe(viewLifecycleOwner, ::handleEvent)
        // The pager adapter and the tab titles both index this one list, so tab position n always
        // shows tabs[n]'s title for the page at n.
        val tabs = DiscoverTab.values().toList()

        with(binding) {
            composeView.setContent { DiscoverHeader() }
            searchInput.apply {
                text?.clear()
                // Clearing first leaves the search string as the only text, even if the field kept
                // text from a restored state.
                text?.append(this@DiscoverFragment.resources.getText(R.string.search))
            }
            discoverAdapter = DiscoverPagerAdapter(this@DiscoverFragment, tabs)

            // One chip per sort option; the currently selected sort starts checked.
            val chips = ChallengeSort.values().map { sort ->
                val mappedName = sort.toLabel(requireContext())
                Chip(requireContext(), null).apply {
                    // A generated id gives each chip its own id, which a chip group uses to track
                    // which chip is checked.
                    id = View.generateViewId()
                    tag = sort.name
                    // Chip text is the localized label from toLabel. The state holds the enum name
                    // until a chip is pressed and that chip's label after, so either one marks the
                    // selected sort's chip.
                    isChecked = viewModel.state.state.sortType.let { it == sort.name || it == mappedName }
                    text = mappedName
                    setOnClickListener(ChipClickListener(this@DiscoverFragment, this))
                }
            }
            chips.forEach(chipGroup::addView)
            // The returned mediator is kept so the binding's destroy hook can detach it.
            tabMediator = viewPagerChallenges.setupWithTabs {
                adapter = discoverAdapter
                tabLayout = this@with.tabLayout
                tabTitle = { position -> getString(tabs[position].title) }
            }
            // The callback is set again on every view creation and forwards the clicked banner to
            // the view model.
            this@DiscoverFragment.adapter.callback = { banner ->
                viewModel.bannerItemClicked(banner)
            }
            // Banner updates are collected on the view's lifecycle scope, and every emission
            // replaces the whole list.
            viewLifecycleOwner.lifecycleScope.launch { viewModel.bannerStore.stateObservable.stateFlow.collect { state ->
                this@DiscoverFragment.adapter.submitList(state.list.map { it.toBannerViewItem() })
            } }
            recycler.apply {
                adapter = this@DiscoverFragment.adapter
                // A new snap helper is made for each new recycler, so the carousel settles on one
                // item at a time.
                snapHelper = PagerSnapHelper()
                snapHelper?.attachToRecyclerView(recycler)
                // Spacing between the recycler's items.
                val interval = this@DiscoverFragment.resources.getDimensionPixelSize(R.dimen.entry_padding)
                // The decoration is added to each newly created recycler, so a recreated view gets
                // exactly one spacing decoration.
                addItemDecoration(SpacingDecoration(interval))
            }
            searchInput.setOnClickListener(DiscoverClickListener(0, this@DiscoverFragment))
        }
    }

    override fun onDestroyView() {
        // The shared adapter is detached from the dying recycler before the view goes away, so the
        // view is not kept reachable through the adapter.
        view?.findViewById<RecyclerView>(R.id.recycler)?.adapter = null
        super.onDestroyView()
    }

    /**
     * Reacts to one event sent by the view model.
     *
     * @param viewEvent the event to handle.
     */
    private fun handleEvent(viewEvent: DiscoverEvent) {
        // Each of the three sort categories opens the banner instruction screen for its own banner
        // tab. SortNone opens search, and SortSelected passes its text to the pager adapter.
        when (viewEvent) {
            DiscoverEvent.SortCategory.SortAlphabetical ->
                navigateTo(BannerInstructionAction(BannerTab.UPDATE_APP))
            DiscoverEvent.SortCategory.SortNewest ->
                navigateTo(BannerInstructionAction(BannerTab.DONT_MISS_CHALLENGES))
            DiscoverEvent.SortCategory.SortOldest ->
                navigateTo(BannerInstructionAction(BannerTab.HOW_TO_GET_MONEY))
            is DiscoverEvent.SortNone -> navigateToId(R.id.to_search)
            is DiscoverEvent.SortSelected -> {
                discoverAdapter.updateSearchText(viewEvent.text)
            }
        }
    }
}
