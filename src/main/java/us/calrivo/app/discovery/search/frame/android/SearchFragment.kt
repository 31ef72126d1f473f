/*
 * Runs a search screen with a text field, a back button and a ViewPager that shows one tab per
 * SearchType. Text changes, the keyboard search action, taps on the field and page switches are
 * all sent to SearchViewModel as SearchStore actions. The view model's state sets the field's hint
 * and tooltip. Its one-off events close the screen, pass a new hint to the child pages or switch
 * tabs. The view model is created with a search type that SearchArgumentProvider derives from the
 * navigation argument.
 */
package us.calrivo.app.discovery.search.frame.android

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.doOnTextChanged
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import dependency.ScopeDependency
import org.koin.core.parameter.parametersOf
import search.SearchAdapter
import search.SearchAdapterDependency
import search.SearchArgumentProvider
import search.SearchFragmentArgs
import search.SearchViewModel
import search.TextWatcherOwner
import tablayout.TabConfig
import tablayout.autoTabLayoutMediator
import tooltip.hideTooltip
import tooltip.showTooltip
import us.calrivo.R
import us.calrivo.app.discovery.search.frame.controller.SearchStore
import us.calrivo.app.discovery.search.udf.SearchType
import us.calrivo.core.ScopeReadOnlyProperty
import us.calrivo.coreui.extension.fragmentViewModel
import us.calrivo.coreui.extension.popBackStack
import us.calrivo.coreui.extension.viewBinding
import us.calrivo.databinding.FragmentSearchBinding

internal class SearchFragment : Fragment(R.layout.fragment_search) {

    private val navArgs by navArgs<SearchFragmentArgs>()

    /**
     * Scope tied to the fragment's lifecycle; the injected dependencies and the view model below
     * are resolved from it.
     */
    private val scope by ScopeReadOnlyProperty { lifecycle }

    private val binding by viewBinding(FragmentSearchBinding::bind)

    /**
     * The parameter lambda reads navArgs and argumentProvider, so the first access to viewModel
     * needs the fragment arguments to be set.
     */
    private val viewModel by fragmentViewModel(SearchViewModel::class, scope) {
        parametersOf(argumentProvider.toSearchType(navArgs.argument))
    }

    private val scopeDependency by scope.inject<ScopeDependency>()

    private val argumentProvider by scope.inject<SearchArgumentProvider>()

    private val adapterDependency by scope.inject<SearchAdapterDependency>()

    private lateinit var searchAdapter: SearchAdapter

    /**
     * Nullable so onDestroyView can detach and drop it; a new one is built each time the view is
     * created.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null

    override fun onResume() {
        super.onResume()

        // Reports whether the soft keyboard is currently shown
        viewModel.handle(
            SearchStore.Action.UpdatePaddingEvent(
                WindowInsetsCompat.toWindowInsetsCompat(binding.root.rootWindowInsets)
                    .isVisible(WindowInsetsCompat.Type.ime()),
            ),
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        viewModel.event.observe(viewLifecycleOwner, ::handleEvent)
        viewModel.state.observe(viewLifecycleOwner, ::renderState)

        // This order defines page positions, and the tab configs, page callbacks and
        // SelectSearchTypeEvent all index into the same values() order.
        val searchTypes = SearchType.values().toList()

        binding.apply {
            clear.setContent { }

            backIcon.setNavigationOnClickListener { popBackStack() }

            editText.apply {
                // Every edit sends the full current text together with the search type currently
                // held in state.
                doOnTextChanged { p0, _, _, _ ->
                    viewModel.handle(
                        SearchStore.Action.SearchQueryChangedEvent(
                            query = p0.toString(),
                            selectedSearchType = viewModel.state.value.searchType,
                        ),
                    )
                }

                // Other editor actions return false so they keep their default handling; only the
                // search action is consumed.
                setOnEditorActionListener { textView, i, _ ->
                    if (i != EditorInfo.IME_ACTION_SEARCH) {
                        return@setOnEditorActionListener false
                    }

                    viewModel.handle(
                        SearchStore.Action.SearchSubmittedEvent(
                            query = textView.text.toString(),
                            selectedSearchType = viewModel.state.value.searchType,
                        ),
                    )

                    true
                }

                // A tap on the field is reported as the keyboard being shown, so padding can be
                // updated before the insets change.
                setOnClickListener { viewModel.handle(SearchStore.Action.UpdatePaddingEvent(true)) }
            }

            searchAdapter = SearchAdapter(
                this@SearchFragment,
                searchTypes,
                adapterDependency,
            )

            // The mediator is kept so onDestroyView can detach it from the tab layout.
            tabLayoutMediator = viewPagerSearch.autoTabLayoutMediator {
                adapter = searchAdapter

                tabLayout = tabsSearch

                // One TabConfig per search type, mapped in the same order as the adapter's pages
                // so each tab's icon and title match its page.
                tabConfig = searchTypes.map { searchType ->
                    when (searchType) {
                        SearchType.CHALLENGES -> TabConfig(
                            R.drawable.ic_logo_20,
                            R.string.discovery_search_challenges_tab_title,
                        )

                        SearchType.VIDEOS -> TabConfig(
                            R.drawable.ic_video_20,
                            R.string.discovery_search_videos_tab_title,
                        )

                        SearchType.USERS -> TabConfig(
                            R.drawable.ic_user_20,
                            R.string.discovery_search_users_tab_title,
                        )
                    }
                }
            }

            viewPagerSearch.registerOnPageChangeCallback(
                object : ViewPager2.OnPageChangeCallback() {

                    // Selecting page p sends searchTypes[p] together with that type's hint text
                    // resolved from resources.
                    override fun onPageSelected(position: Int) {
                        viewModel.handle(
                            SearchStore.Action.SearchTypeChangedEvent(
                                searchType = searchTypes[position],
                                hint = resources.getString(
                                    when (searchTypes[position]) {
                                        SearchType.CHALLENGES -> R.string.discovery_search_challenges_hint
                                        SearchType.VIDEOS -> R.string.discovery_search_videos_hint
                                        SearchType.USERS -> R.string.discovery_search_users_hint
                                    },
                                ),
                            ),
                        )
                    }
                },
            )
        }
    }

    /**
     * Detaching before super.onDestroyView stops the tab layout from syncing with a pager whose
     * view is being torn down.
     */
    override fun onDestroyView() {
        tabLayoutMediator?.detach()
        tabLayoutMediator = null
        super.onDestroyView()
    }

    private fun handleEvent(event: SearchStore.SearchEvent) {
        when (event) {
            SearchStore.SearchEvent.DetachEvent -> popBackStack()

            is SearchStore.SearchEvent.HintChangedEvent -> {
                // Only child fragments of the adapter's host fragment that implement
                // TextWatcherOwner receive the new hint; all others are ignored.
                val fragments = searchAdapter.fragment.childFragmentManager.fragments
                    .filterIsInstance<TextWatcherOwner>()

                fragments.forEach { textWatcherOwner ->
                    textWatcherOwner.onHintChanged(event.hint)
                }
            }

            is SearchStore.SearchEvent.SelectSearchTypeEvent -> {
                // Passing false jumps straight to the page with no scroll animation; the index
                // lines up with searchTypes because both use SearchType.values().
                binding.viewPagerSearch.setCurrentItem(SearchType.values().indexOf(event.searchType), false)
            }
        }
    }

    /**
     * Runs on every state emission, re-applying the hint and showing or hiding the tooltip to
     * match the state.
     */
    private fun renderState(state: SearchStore.SearchState) {
        binding.editText.apply {
            hint = state.hint

            if (state.showTooltip) {
                showTooltip()
            } else {
                hideTooltip()
            }
        }
    }
}
