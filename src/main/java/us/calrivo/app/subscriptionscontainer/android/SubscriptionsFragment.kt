/*
 * Hosts a pager of tabs for one user, with a tab strip, a toolbar title and back navigation.
 * Navigation arguments feed the scoped view model and choose the first tab. The view model's state
 * sets the title, and its events either go back or move the pager. The adapter must be set on the
 * pager before the mediator attaches.
 */
package us.calrivo.app.subscriptionscontainer.android

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.google.android.material.tabs.TabLayoutMediator
import listeners.CancelClickListener
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.scope.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import subscriptions.ChildFragmentsAdapter
import subscriptions.SubscriptionsConfig
import subscriptions.SubscriptionsNavArgs
import subscriptions.SubscriptionsViewModel
import tabs.SubscriptionsTabTitleStrategy
import us.calrivo.R
import us.calrivo.core.ScopeReadOnlyProperty
import us.calrivo.coreui.extension.navigateBack
import us.calrivo.coreui.extension.viewBinding
import us.calrivo.subscriptions.container.controller.SubscriptionsAction
import us.calrivo.subscriptions.container.controller.SubscriptionsEvent
import us.calrivo.subscriptions.container.ui.databinding.FragmentUserSubscriptionsContainerBinding

/**
 * Shows the user's subscribers and subscriptions as tabs of a pager.
 * */
internal class SubscriptionsFragment :
    Fragment(R.layout.fragment_user_subscriptions_container) {

    // The scope is bound to the fragment's lifecycle
    val scope: Scope by ScopeReadOnlyProperty { lifecycle }
    val binding by viewBinding(FragmentUserSubscriptionsContainerBinding::bind)
    private val subscriptionsList by scope.inject<List<SubscriptionsTabPage>>()
    private val navArgs by navArgs<SubscriptionsNavArgs>()
    /**
     * The view model is owned by this fragment and is built with the user id and name from the
     * navigation arguments.
     */
    private val viewModel by scope.viewModel<SubscriptionsViewModel>(owner = { ViewModelOwner.from(this) }) {
        parametersOf(navArgs.userId, navArgs.userName)
    }
    private val config by scope.inject<SubscriptionsConfig>()

    /**
     * This is assigned in onViewCreated, so it must not be read before the view exists.
     */
    private lateinit var childFragmentsAdapter: ChildFragmentsAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.events.observe(viewLifecycleOwner) { event ->
            when (event) {
                SubscriptionsEvent.Back -> navigateBack()
                is SubscriptionsEvent.SelectTab -> {
                    // Passing false jumps straight to the page without a smooth scroll.
                    binding.pager.setCurrentItem(event.index, false)
                }
            }
        }
        viewModel.state.observe(viewLifecycleOwner) { state ->
            binding.toolbar.title = state.title
        }
        // This reads the state value synchronously, so the view model must already hold a state
        // with a userId when the view is created.
        childFragmentsAdapter = ChildFragmentsAdapter(
            fragment = this,
            userId = viewModel.state.value.userId,
            subscriptionsTabPages = subscriptionsList,
            config = config
        )
        binding.pager.adapter = childFragmentsAdapter

        // TabLayoutMediator needs the pager to have an adapter when attach is called, which is why
        // it comes after the adapter is set.
        TabLayoutMediator(
            binding.tabs,
            binding.pager,
            SubscriptionsTabTitleStrategy(this)
        ).attach()

        val tab = navArgs.tab
        // indexOf returns -1 when the requested tab is not among the adapter's tabs, and the index
        // is passed on without a check.
        val index = childFragmentsAdapter.tabs.indexOf(tab)
        val isSelf = viewModel.state.value.isSelf
        // The pager only moves when a SelectTab event comes back from the view model.
        viewModel.dispatch(SubscriptionsAction.TabSelected(index = index, isSelf = isSelf))

        binding.toolbar.setNavigationOnClickListener(CancelClickListener(this))
    }
}
