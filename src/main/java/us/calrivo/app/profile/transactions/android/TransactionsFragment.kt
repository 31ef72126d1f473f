/*
 * Shows a pull-to-refresh list of transactions and reacts to a view model. onViewCreated observes
 * two streams: one-shot events that navigate or show a short snackbar, and state that fills the
 * list, drives the refresh and loading indicators and picks a message placeholder. The list
 * adapter's callbacks dispatch actions back to the view model, so user input goes through the view
 * model and returns as new state or events. The view model and all three providers come from one
 * scope built from the fragment's lifecycle.
 */
package us.calrivo.app.profile.transactions.android

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import clicks.CancelClickListener
import com.google.android.material.snackbar.Snackbar
import details.ResourceDetails
import us.calrivo.app.profile.transactions.android.FormatterProvider
import us.calrivo.app.profile.transactions.android.MoneyFormatterProvider
import navigation.ChallengeNavigation
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.scope.viewModel
import org.koin.core.qualifier.named
import placeholder.PlaceHolderAction
import placeholder.PlaceHolderText
import refresh.RefreshListener
import us.calrivo.app.profile.transactions.android.ResourceProvider
import us.calrivo.app.profile.transactions.android.RetryAction
import transactions.TransactionsListAdapter
import transactions.TransactionsViewModel
import us.calrivo.R
import us.calrivo.app.profile.transactions.controller.Transaction
import us.calrivo.app.profile.transactions.controller.TransactionsAction
import us.calrivo.app.profile.transactions.controller.TransactionsEvent
import us.calrivo.core.ScopeReadOnlyProperty
import us.calrivo.coreui.extension.navigateBack
import us.calrivo.coreui.extension.navigateTo
import us.calrivo.coreui.extension.viewBinding
import us.calrivo.databinding.FragmentTransactionsListBinding

class TransactionsFragment : Fragment(R.layout.fragment_transactions_list) {
    /**
     * The scope is derived from the fragment's lifecycle and backs the view model and every
     * injected provider below.
     */
    private val scopeDelegate = ScopeReadOnlyProperty { lifecycle }
    private val scope by scopeDelegate
    /**
     * The view model is resolved from that scope with this fragment as its owner.
     */
    private val viewModel by scope.viewModel<TransactionsViewModel>(owner = { ViewModelOwner.from(this, this) })
    private val bindingDelegate = viewBinding(FragmentTransactionsListBinding::bind)
    private val binding by bindingDelegate
    private val formatterProvider by scope.inject<FormatterProvider>()
    /**
     * The money formatter is looked up by a named qualifier, so it is a separate binding from the
     * plain FormatterProvider above.
     */
    private val moneyFormatterProvider: MoneyFormatterProvider by scope.inject(named("TRANSACTIONS_MONEY_FORMATTER"))
    private val resourceProvider by scope.inject<ResourceProvider>()
    /**
     * Assigned only in onViewCreated, so the state observer depends on it being set there before
     * it handles any state.
     */
    private lateinit var transactionsListAdapter: TransactionsListAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The when covers the four event kinds. Two failure events only show a short snackbar and
        // leave the list and placeholders as they are.
        viewModel.events.observe(viewLifecycleOwner) { event ->
            when (event) {
                is TransactionsEvent.OpenChallenge -> navigateTo(ChallengeNavigation(challengeId = event.challengeId))
                TransactionsEvent.Close -> navigateBack()
                TransactionsEvent.OpenResourceFailed -> Snackbar.make(
                    binding.root,
                    getString(R.string.transactions_message_error_open_resource),
                    Snackbar.LENGTH_SHORT
                ).show()
                TransactionsEvent.LoadMoreFailed -> Snackbar.make(
                    binding.root,
                    getString(R.string.transactions_message_error_load_more),
                    Snackbar.LENGTH_SHORT
                ).show()
            }
        }
        // Each state replaces the whole list and resets both indicators. If hasError and isEmpty
        // are both true, the empty placeholder is shown last, so its content replaces the error
        // content. The placeholder view stays visible while either flag is set.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            transactionsListAdapter.submitList(state.items)
            binding.refreshLayout.isRefreshing = state.isRefreshing
            if (state.isLoading) binding.loadingIndicator.show() else binding.loadingIndicator.hide()
            if (state.hasError) showErrorPlaceHolder()
            if (state.isEmpty) showEmptyPlaceHolder()
            binding.viewMessagePlaceholder.isVisible = state.hasError || state.isEmpty
        }
        val onItemClick: (Transaction) -> Unit = { transaction ->
            viewModel.dispatch(TransactionsAction.OpenTransaction(transaction))
        }
        // The parent resource is read from the current state when retry is clicked, not when the
        // callback is built. It is sent again with its details wrapped in ResourceDetails.
        val onRetry: () -> Unit = {
            val selectedItem = viewModel.state.value.parentResource
            viewModel.dispatch(
                TransactionsAction.OpenParentResource(
                    selectedItem,
                    ResourceDetails(selectedItem.details)
                )
            )
        }
        transactionsListAdapter = TransactionsListAdapter(
            onItemClick = onItemClick,
            onRetry = onRetry,
            formatterProvider = formatterProvider,
            moneyFormatterProvider = moneyFormatterProvider,
            resourceProvider = resourceProvider
        )
        binding.recyclerView.adapter = transactionsListAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        // With no item animator, list updates from submitList appear without change animations.
        binding.recyclerView.itemAnimator = null
        binding.toolbar.setNavigationOnClickListener(CancelClickListener(this))
        binding.refreshLayout.setOnRefreshListener(RefreshListener(this))
    }

    /**
     * The error placeholder's button runs RetryAction, which is given this fragment.
     */
    private fun showErrorPlaceHolder() {
        with(binding.viewMessagePlaceholder) {
            show(
                title = context.getString(R.string.transactions_view_error_title),
                text = PlaceHolderText.Resource(R.string.transactions_view_error_description),
                action = PlaceHolderAction.Button(
                    text = R.string.global_view_refresh_button,
                    callback = RetryAction(this@TransactionsFragment)
                )
            )
        }
    }

    /**
     * Unlike the error placeholder, the empty placeholder has only a title and text, with no
     * action button.
     */
    private fun showEmptyPlaceHolder() {
        with(binding.viewMessagePlaceholder) {
            show(
                title = context.getString(R.string.transactions_view_list_empty_title),
                text = PlaceHolderText.Resource(R.string.transactions_view_list_empty_description)
            )
        }
    }
}
