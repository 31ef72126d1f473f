/*
 * Drives the challenge screen from a single view model: onCreate dispatches Load, render redraws
 * the header, tabs, pager and action panel from each ChallengeState, and handleEffect carries out
 * one-shot effects such as navigation, dialogs, snackbars and sending the required likes count to
 * child media pages. The pager adapter and its tab mediator live only as long as the view, built
 * in onViewCreated and released in onDestroyView. The share receiver and the child-fragment
 * callbacks last from onCreate to onDestroy. Payment is drawn by an injected ScreenContainer, and
 * its results come back through processPaymentAction.
 */
package us.calrivo.app.challenge.android

import android.app.AlertDialog
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.challenge.action.ChallengeAction
import app.challenge.action.ChallengeEffect
import app.challenge.ui.AppBarOffsetListener
import app.challenge.ui.ChallengeInfoClickListener
import app.challenge.ui.ChallengeMediaPagerAdapter
import app.challenge.ui.ChallengeShareClickListener
import app.challenge.ui.ChallengeViewModel
import app.di9.FragmentActionLambda
import app.extensions.navigateTo
import app.extensions.popBackStackSafely
import app.extensions.viewBindingWithDestroy
import app.navigation2.ChallengeNavArgs
import app.navigation2.ToPaymentAction
import app.navigation2.VideoEditorCameraAction
import app.payments.PaymentResult
import challenge.media.ui.VideoClickListener
import com.google.android.material.tabs.TabLayoutMediator
import extensions.showSnackbar
import org.koin.core.scope.Scope
import screen.ScreenContainer
import timer.LifecycleDelegate
import us.calrivo.R
import us.calrivo.app.challenge.controller.models.Challenge
import us.calrivo.app.challenge.controller.models.ChallengeStage
import us.calrivo.app.challenge.controller.udf.ChallengeState
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType
import us.calrivo.databinding.FragmentChallengeBinding
import viewmodel.ViewModelCreator

/**
 * The challenge screen: a header with the challenge (author, reward, description), the media of
 * its two stages in tabs, and an action panel to accept the challenge or, for its author, to pay
 * for it. Everything the screen does goes through [viewModel] as a [ChallengeAction].
 */
class ChallengeFragment : Fragment(R.layout.fragment_challenge) {

    /**
     * This scope is passed to ViewModelCreator and is also the scope paymentMethodComponent is
     * injected from.
     */
    private val scope: Scope by LifecycleDelegate { lifecycle }

    /**
     * The lazy has no synchronization (LazyThreadSafetyMode.NONE), so it must be read on the main
     * thread. It is first read in onCreate through the Load dispatch, and ShareReceiver reads it
     * as well.
     */
    internal val viewModel: ChallengeViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelCreator.createViewModel(
            ChallengeViewModel::class,
            viewModelStore,
            null,
            defaultViewModelCreationExtras,
            null,
            scope,
            null,
        )
    }

    /**
     * The challengeId here keys every Load and Refresh and is also passed to the pager adapter.
     */
    internal val navArgs: ChallengeNavArgs by navArgs()

    /**
     * The binding is valid only while the view exists, which is why selectStage checks view before
     * it touches the pager.
     */
    internal val binding by viewBindingWithDestroy(FragmentChallengeBinding::bind) {}

    /** The author's payment method picker, on the payment method store the app shares. */
    private val paymentMethodComponent: ScreenContainer by scope.inject()

    /**
     * Ties the tabs to the media pager; set up with the pager once a challenge is shown.
     */
    internal var tabMediator: TabLayoutMediator? = null

    /** The likes a video needs to reach the final, as the last load told (null before it). */
    private var requiredLikesCount: Long? = null

    /**
     * One tab per challenge stage, in stage order.
     */
    internal val mediaTabs: Lazy<ArrayList<ChallengeMediaTab>> = lazy(LazyThreadSafetyMode.NONE) {
        // Lists every ChallengeMediaTab value in declaration order. Tab titles, the pager adapter
        // and selectStage all index into this one list, so an index stands for the same stage in
        // each of them.
        arrayListOf(*ChallengeMediaTab.values())
    }

    /**
     * One receiver instance per fragment, registered in onCreate and unregistered in onDestroy.
     */
    private val shareReceiver = ShareReceiver(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sent once per fragment instance; a recreated view shows the state already loaded.
        viewModel.dispatch(ChallengeAction.Load(navArgs.challengeId))
        // The likes count arrives with the state that shows the pager, before its pages are made:
        // each media page made later gets the last count too.
        childFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            // Runs for each direct child fragment as it is created (the false argument leaves out
            // nested ones). While requiredLikesCount is still null, nothing is sent.
            override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
                requiredLikesCount?.let { (f as? VideoClickListener)?.onVideoClicked(it) }
            }
        }, false)
        // Registered for the fragment's whole life: the share sheet's answer arrives while the
        // sheet still covers this screen, when the fragment is stopped.
        ContextCompat.registerReceiver(
            requireContext(),
            shareReceiver,
            IntentFilter(ACTION_SHARE_APP_SELECTED),
            ContextCompat.RECEIVER_NOT_EXPORTED,
        )
    }

    /**
     * This is the counterpart of the registration in onCreate. It runs before super, while
     * requireContext still has the attached context.
     */
    override fun onDestroy() {
        requireContext().unregisterReceiver(shareReceiver)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // A pull sends Refresh rather than Load. Its spinner keeps running until the Retry
            // effect arrives.
            swipeRefreshLayout.setOnRefreshListener {
                viewModel.dispatch(ChallengeAction.Refresh(navArgs.challengeId))
            }
            appBar.addOnOffsetChangedListener(AppBarOffsetListener(this@ChallengeFragment))
        }
        // The pager and mediator are built before the observers attach, so the first render and
        // any UpdateParameters effect find them already in place.
        setupMediaPager()
        // Both observers are bound to viewLifecycleOwner, so they stop with the view and are
        // attached again on the next onViewCreated. Effects are observed before state.
        viewModel.events.observe(viewLifecycleOwner, ::handleEffect)
        viewModel.state.observe(viewLifecycleOwner, ::render)
    }

    override fun onDestroyView() {
        // The pager's adapter holds child fragments, and the mediator listens to the pager: both
        // are let go with the view.
        binding.vp.adapter = null
        // Clearing the field lets the next onViewCreated attach a fresh mediator to the new tabs
        // and pager.
        tabMediator?.detach()
        tabMediator = null
        super.onDestroyView()
    }

    private fun setupMediaPager() {
        with(binding) {
            // A new adapter is made for each view, from the same mediaTabs list and challenge id.
            vp.adapter = ChallengeMediaPagerAdapter(this@ChallengeFragment, mediaTabs.value, navArgs.challengeId)
            // Each tab takes the title of the stage at the same index; for example, index 1 gets
            // the title of the second ChallengeMediaTab value.
            val mediator = TabLayoutMediator(tabs, vp) { tab, index ->
                tab.text = getString(mediaTabs.value[index].title)
            }
            mediator.attach()
            tabMediator = mediator
        }
    }

    /**
     * Runs for every emitted state and rewrites the header composition, the visibilities and the
     * panel each time, so nothing from an earlier state carries over except what the views
     * themselves keep.
     */
    private fun render(state: ChallengeState) {
        with(binding) {
            // A reload of a shown challenge spins; the Retry effect of a finished load stops it (a pull's
            // own spinner is left running until then).
            if (state.loadingVisible && state.challenge != null) swipeRefreshLayout.isRefreshing = true
            // Pull-to-refresh is allowed only while the state permits it. This line never turns
            // the spinner off; only the Retry effect does.
            swipeRefreshLayout.isEnabled = state.isRefreshVisible
            // setContent replaces the header composition with one built for this state.
            composeHeader.setContent { ChallengeHeader(state) }
            // Tabs and pager show only when a challenge is loaded. If isMediasVisible is true but
            // challenge is null, both stay GONE.
            val mediasVisible = state.isMediasVisible && state.challenge != null
            tabs.visibility = if (mediasVisible) View.VISIBLE else View.GONE
            vp.visibility = if (mediasVisible) View.VISIBLE else View.GONE
            renderActionPanel(state)
        }
    }

    /**
     * The checks run in order and the first match wins. That lets a payment-due author see the
     * panel even when challengeErrorState is set, while every other error hides it.
     */
    private fun renderActionPanel(state: ChallengeState) {
        val panel = binding.actionPanel
        val challenge = state.challenge
        // With no challenge yet, whether on first load or after a failed load, the panel is hidden
        // whatever else the state says.
        if (challenge == null) {
            panel.root.visibility = View.GONE
            return
        }
        when {
            // Shown with the status error an unpaid challenge loads with.
            needsAuthorPayment(challenge, state) -> {
                panel.root.visibility = View.VISIBLE
                panel.paymentView.visibility = View.VISIBLE
                // The widget is drawn through renderPaymentWidget using the ComposeView's current
                // composer, and it is set again on every render.
                panel.paymentView.setContent { renderPaymentWidget(state.screenName, currentComposer, 0) }
                // A failed payment is retried on the server (the fund's refill); a pending one is paid with the card picked.
                val failed = challenge.challengeState == Challenge.ChallengeState.AUTHOR_PAYMENT_FAILED
                panel.actionButton.setText(if (failed) R.string.challenge_retry_refill else R.string.challenge_pay)
                // The button is disabled while a payment is LOADING, so another tap cannot send a
                // second Pay.
                val loading = state.paymentButtonState == ChallengeState.PaymentButtonState.LOADING
                panel.actionButton.isEnabled = !loading
                panel.actionButton.setOnClickListener {
                    // For the failed case FragmentActionLambda runs with 1. The pending case reads
                    // the payment method from the view model's current state at click time, not
                    // from the state captured in this render, so a card picked afterwards is the
                    // one used.
                    if (failed) FragmentActionLambda(this@ChallengeFragment, 1).invoke()
                    else viewModel.dispatch(ChallengeAction.Pay(viewModel.state.state.paymentMethod, challenge.challengeId))
                }
            }
            // Any other error hides the panel for a loaded challenge, for example NOT_FOUND or
            // NETWORK_ERROR.
            state.challengeErrorState != ChallengeState.ChallengeErrorState.NONE -> panel.root.visibility = View.GONE
            // Accept is offered only while the challenge is acceptable and not yet accepted.
            // acceptButtonEnabled can leave the button visible but disabled.
            challenge.isAcceptable && !challenge.isAccepted -> {
                panel.root.visibility = View.VISIBLE
                panel.paymentView.visibility = View.GONE
                panel.actionButton.setText(R.string.challenge_accept)
                panel.actionButton.isEnabled = state.acceptButtonEnabled
                panel.actionButton.setOnClickListener {
                    // The store opens the camera, or first the accept on-boarding while it is unseen.
                    viewModel.dispatch(ChallengeAction.AcceptChallenge(challenge.challengeId))
                }
            }
            else -> panel.root.visibility = View.GONE
        }
    }

    /**
     * True only for the author of a challenge that is not free and whose payment is pending or
     * failed. A free challenge never gets the payment panel.
     */
    private fun needsAuthorPayment(challenge: Challenge, state: ChallengeState): Boolean =
        challenge.amIAuthor && !state.isFree &&
            (challenge.challengeState == Challenge.ChallengeState.AUTHOR_PAYMENT_PENDING ||
                challenge.challengeState == Challenge.ChallengeState.AUTHOR_PAYMENT_FAILED)

    /**
     * Each effect is handled once: it navigates, shows a dialog or snackbar, updates the pages, or
     * feeds a new action back to the view model.
     */
    private fun handleEffect(effect: ChallengeEffect) {
        when (effect) {
            is ChallengeEffect.OpenProfile -> navigateToProfile(effect.profileId)
            is ChallengeEffect.OpenVideoEditor -> navigateTo(VideoEditorCameraAction(effect.challengeId, null))
            is ChallengeEffect.OpenShareDialog -> openShareDialog(effect.shareInfo)
            is ChallengeEffect.ShowCommissionInfo -> showCommissionInfo(effect)
            is ChallengeEffect.OpenAcceptChallengeOnboarding -> navigateGlobal(
                R.id.action_global_acceptChallengeOnBoarding,
                bundleOf("challengeId" to effect.challengeId),
            )
            is ChallengeEffect.UpdateParameters -> {
                // The stage is selected first, jumping the pager without animation, and only then
                // is the count sent to the pages.
                selectStage(effect.currentStage)
                // The media pages take the likes a video needs to reach the final.
                requiredLikesCount = effect.requiredLikesCount
                // Pages that already exist get the count here. Pages created later get it from the
                // onCreate callback, which reads the same field.
                childFragmentManager.fragments
                    .filterIsInstance<VideoClickListener>()
                    .forEach { it.onVideoClicked(effect.requiredLikesCount) }
            }
            is ChallengeEffect.OpenCharge -> navigateTo(ToPaymentAction(effect.url))
            is ChallengeEffect.ShowCommonError ->
                binding.root.showSnackbar(R.string.error_something_went_wrong, null, SnackbarType.NEGATIVE)
            // A finished load: the pull-to-refresh spinner stops.
            ChallengeEffect.Retry -> binding.swipeRefreshLayout.isRefreshing = false
            // Reload and Refresh both dispatch Refresh for the same challenge id, so the view
            // model alone decides what a reload does.
            ChallengeEffect.Reload,
            ChallengeEffect.Refresh -> viewModel.dispatch(ChallengeAction.Refresh(navArgs.challengeId))
            // A payment was asked for without a payment method.
            ChallengeEffect.Restart ->
                binding.root.showSnackbar(R.string.challenge_choose_payment_method, null, SnackbarType.INFO)
            // All four effects leave the screen the same way.
            ChallengeEffect.Finish,
            ChallengeEffect.Exit,
            ChallengeEffect.Close,
            ChallengeEffect.Dismiss -> popBackStackSafely()
        }
    }

    /**
     * Profiles open through a global action, with the id passed under user_id.
     */
    private fun navigateToProfile(profileId: String) {
        navigateGlobal(R.id.action_global_otherUserNav, bundleOf("user_id" to profileId))
    }

    /**
     * A navigate that throws either exception is dropped without any report, and the user stays on
     * this screen.
     */
    private fun navigateGlobal(actionId: Int, arguments: Bundle) {
        try {
            findNavController().navigate(actionId, arguments)
        } catch (e: IllegalArgumentException) {
            // The destination is not reachable from the current graph.
        } catch (e: IllegalStateException) {
            // The fragment is no longer attached to a navigation host.
        }
    }

    private fun selectStage(stage: ChallengeStage) {
        val index = mediaTabs.value.indexOfFirst { it.challengeStage == stage }
        // indexOfFirst returns -1 for a stage that is not in mediaTabs, and view is null after
        // onDestroyView. In both cases the pager is left unchanged.
        if (index >= 0 && view != null) {
            binding.vp.setCurrentItem(index, false)
        }
    }

    /**
     * Wraps a plain-text ACTION_SEND in a chooser that reports the picked app back through a
     * broadcast PendingIntent.
     */
    private fun openShareDialog(shareInfo: String) {
        val context = requireContext()
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, shareInfo)
        // The chooser reports the app picked through this broadcast, caught by ShareReceiver.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // From Android 12 a PendingIntent must state whether it is mutable. It is mutable here
            // so the system can add EXTRA_CHOSEN_COMPONENT to the broadcast. FLAG_UPDATE_CURRENT
            // reuses an existing intent with request code 0.
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        // setPackage keeps the broadcast inside this app, which matches the receiver's
        // RECEIVER_NOT_EXPORTED registration.
        val callback = PendingIntent.getBroadcast(
            context,
            0,
            Intent(ACTION_SHARE_APP_SELECTED).setPackage(context.packageName),
            flags,
        )
        // The chooser sends the callback only when the user actually picks a target.
        startActivity(Intent.createChooser(send, getString(R.string.challenge_share_title), callback.intentSender))
    }

    /**
     * toPlainString writes the amount without an exponent; for example, a value held as 1E+3
     * prints as 1000. The currency and commission follow as given.
     */
    private fun showCommissionInfo(effect: ChallengeEffect.ShowCommissionInfo) {
        val fund = effect.challengeFund
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.challenge_fund_title)
            .setMessage(
                getString(
                    R.string.challenge_commission_info,
                    fund.value.toPlainString(),
                    fund.currency,
                    effect.commission,
                )
            )
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /**
     * Draws the payment widget: the payment method the author pays with, named after [screenName]
     * for the analytics of the widget. Called with the composer of the ComposeView it is set in.
     */
    internal fun renderPaymentWidget(screenName: String, composer: Composer, changed: Int) {
        // The widget reports its results back through processPaymentAction.
        val content: @Composable () -> Unit = { PaymentWidget(screenName) }
        // Wraps the lambda in a composable lambda keyed by PAYMENT_WIDGET_KEY and runs it with the
        // caller's composer and changed flags, so it composes as part of that ComposeView's
        // composition.
        composableLambdaInstance(PAYMENT_WIDGET_KEY, true, content).invoke(composer, changed)
    }

    /**
     * AppTheme wraps the widget so it draws with the app's theme.
     */
    @Composable
    private fun PaymentWidget(screenName: String) {
        theme.AppTheme { paymentMethodComponent.render(::processPaymentAction, screenName) }
    }

    /** The payment widget's answers: the card picked pays, a card to add opens the payment page. */
    internal fun processPaymentAction(result: PaymentResult) {
        // Picking a method only stores it in the view model; the payment itself waits for a tap on
        // the panel button.
        when (result) {
            is PaymentResult.PaymentMethodSelected ->
                viewModel.dispatch(ChallengeAction.SetPaymentMethod(result.paymentMethod))
            is PaymentResult.AddPayment -> navigateTo(ToPaymentAction(result.link))
            // When authorization is cancelled, the whole challenge screen is left.
            PaymentResult.AuthCancelled -> popBackStackSafely()
        }
    }

    /**
     * With no challenge, the header shows a spinner only while loading; otherwise it shows the
     * challenge's lines. An error line is added under either case.
     */
    @Composable
    private fun ChallengeHeader(state: ChallengeState) {
        val challenge = state.challenge
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
            if (challenge == null) {
                if (state.loadingVisible) {
                    CircularProgressIndicator()
                }
            } else {
                Text(text = challenge.name, color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                Text(
                    text = stringResource(R.string.challenge_author, challenge.author.userName),
                    color = Color.Gray,
                    fontSize = 14.sp,
                    modifier = Modifier
                        .padding(top = 4.dp)
                        .clickable { viewModel.dispatch(ChallengeAction.UserSelected(challenge.author.userId)) },
                )
                // The follow line can be tapped only while the challenge is not followed and no
                // follow request is running. Once followed, it shows the following text and
                // ignores taps.
                if (challenge.isFollowable) {
                    val followed = state.challengeFollowed
                    Text(
                        text = stringResource(if (followed) R.string.challenge_following else R.string.challenge_follow),
                        color = Color.White,
                        fontSize = 14.sp,
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .clickable(enabled = !followed && !state.challengeFollowedStateLoading) {
                                ChallengeShareClickListener(this@ChallengeFragment).onClick(binding.composeHeader)
                            },
                    )
                }
                // The reward line appears only when the challenge has a reward. A tap goes to
                // ChallengeInfoClickListener with the header view.
                val reward = challenge.reward
                if (reward != null) {
                    Text(
                        text = stringResource(R.string.challenge_reward, reward.value.toPlainString(), reward.currency),
                        color = Color.White,
                        fontSize = 16.sp,
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .clickable { ChallengeInfoClickListener(this@ChallengeFragment).onClick(binding.composeHeader) },
                    )
                }
                // The description stays at three lines until descriptionExpanded is set. A tap
                // dispatches the opposite of the rendered flag, and the next state redraws it.
                if (state.isDescriptionVisible && challenge.description.isNotEmpty()) {
                    Text(
                        text = challenge.description,
                        color = Color.White,
                        fontSize = 14.sp,
                        maxLines = if (state.descriptionExpanded) Int.MAX_VALUE else 3,
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .clickable { viewModel.dispatch(ChallengeAction.ToggleDescription(!state.descriptionExpanded)) },
                    )
                }
                if (state.isSharable) {
                    Text(
                        text = stringResource(R.string.challenge_share),
                        color = Color.White,
                        fontSize = 14.sp,
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .clickable { viewModel.dispatch(ChallengeAction.ShareClick(challenge.challengeId)) },
                    )
                }
            }
            // Tapping the error line sends Load again, not Refresh.
            val error = errorText(state.challengeErrorState)
            if (error != null) {
                Text(
                    text = stringResource(error),
                    color = Color.White,
                    fontSize = 14.sp,
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .clickable { viewModel.dispatch(ChallengeAction.Load(navArgs.challengeId)) },
                )
            }
        }
    }

    /**
     * The when has no else branch, so every error state needs its own string here. NONE adds no
     * error line.
     */
    private fun errorText(errorState: ChallengeState.ChallengeErrorState): Int? = when (errorState) {
        ChallengeState.ChallengeErrorState.NONE -> null
        ChallengeState.ChallengeErrorState.CHALLENGE_STATUS -> R.string.challenge_error_status
        ChallengeState.ChallengeErrorState.NETWORK_ERROR -> R.string.challenge_error_network
        ChallengeState.ChallengeErrorState.BLOCKED_BY_MODERATOR -> R.string.challenge_error_blocked
        ChallengeState.ChallengeErrorState.DELETED -> R.string.challenge_error_deleted
        ChallengeState.ChallengeErrorState.ON_MODERATION -> R.string.challenge_error_on_moderation
        ChallengeState.ChallengeErrorState.NOT_FOUND -> R.string.challenge_error_not_found
        ChallengeState.ChallengeErrorState.REWARD_THROUGH_SUPPORT -> R.string.challenge_error_reward_through_support
        ChallengeState.ChallengeErrorState.REFUND_THROUGH_SUPPORT -> R.string.challenge_error_refund_through_support
    }

    /**
     * Receives the app the share chooser's user picked and reports it for the shown challenge.
     */
    class ShareReceiver(private val fragment: ChallengeFragment) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // From Android 13 the typed getParcelableExtra is used; the untyped call is deprecated
            // there.
            val chosen: ComponentName? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT)
            }
            // Reads the view model's current state when the broadcast arrives. A report is sent
            // only if both a chosen app and a loaded challenge are present, and the action carries
            // only the challenge.
            val challenge = fragment.viewModel.state.state.challenge
            if (chosen != null && challenge != null) {
                fragment.viewModel.dispatch(ChallengeAction.SelectedShareApp(challenge))
            }
        }
    }

    /**
     * PAYMENT_WIDGET_KEY keys the composable lambda in renderPaymentWidget.
     * ACTION_SHARE_APP_SELECTED links the chooser's PendingIntent to ShareReceiver's filter.
     */
    private companion object {
        const val PAYMENT_WIDGET_KEY = 0x43484c50
        const val ACTION_SHARE_APP_SELECTED = "us.calrivo.app.challenge.SHARE_APP_SELECTED"
    }
}
