/*
 * Drives a challenge-creation form with title and description inputs, a date-range picker, start
 * and end time pickers, a fund amount field and a payment-method component. User input becomes
 * CreateCampaignAction values dispatched to a Koin-resolved view model. The view model's state is
 * observed and redrawn into the views, and its one-off effects become dialogs, snackbars and
 * navigation. The publish action combines the current state with the raw text of the fund field.
 * The time-picker callbacks set two flags that renderState reads, so a time offset of zero is
 * shown only after the user has picked a time.
 */
package us.calrivo.app.videopublish.createchallenge.android

import android.app.TimePickerDialog
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import app.createchallenge.ActionCreateChallengeToChallenge
import app.createchallenge.CreateChallengeViewModel
import app.time2.format2 as formatDate
import app.time2.formatTime
import app.time2.fromEpochMillis
import timer.LifecycleDelegate
import us.calrivo.coreui.extension.handleCommonException as handleError
import app.extensions.closeKeyboard as hideKeyboard
import us.calrivo.coreui.extension.popBackStack as navigateBack
import app.extensions.navigateTo
import app.extensions.setTextColorRes
import app.extensions.showFragmentAlert as showAlert
import us.calrivo.coreui.extension.showDialog
import extensions.showSnackbar
import app.extensions.viewBinding
import textinput.InputMode
import textinput.InputRestriction
import textinput.TextInputConfig
import textinput.TextInputOptions
import textinput.TextInputProperties
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import money.formatAmount
import androidx.navigation.ActionOnlyNavDirections as NavAction
import app.navigation2.ToPaymentAction
import org.koin.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.scope.Scope
import screen.ScreenContainer as PaymentMethodComponent
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import navigation.bar.ui.NavigationBar
import us.calrivo.R
import challenge.state.CreateCampaignAction
import challenge.state.CreateCampaignEffect
import challenge.state.CreateChallengeState
import us.calrivo.core.datetime.LocalDatePattern
import us.calrivo.core.datetime.TimePattern
import us.calrivo.app.videopublish.createchallenge.android.datetime.RangeValidator
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType
import us.calrivo.databinding.FragmentCreateChallengeBinding
import app.payments.PaymentResult
import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import java.util.Calendar
import java.util.Currency
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Although the layout id is passed to the constructor, the view is inflated in onCreateView
 * through the generated binding, and that override replaces the Fragment's default inflation of
 * the id.
 */
internal class CreateChallengeFragment: Fragment(R.layout.fragment_create_challenge) {

    /**
     * LifecycleDelegate gets the fragment's lifecycle and supplies the Koin scope, and both the
     * view model and the payment component are resolved from that scope.
     */
    private val scope: Scope by LifecycleDelegate { lifecycle }

    // The scope is taken when the fragment is constructed; the view model itself is resolved lazily.
    @OptIn(KoinInternalApi::class)
    internal val viewModel: CreateChallengeViewModel by scope.let { koinScope ->
        lazy(LazyThreadSafetyMode.NONE) {
            // The instance lives in the fragment's own viewModelStore, so it survives
            // configuration changes of this fragment and is not shared with the activity; no key,
            // qualifier or parameters are passed. LazyThreadSafetyMode.NONE assumes access only
            // from the main thread.
            resolveViewModel(
                CreateChallengeViewModel::class,
                viewModelStore,
                null,
                defaultViewModelCreationExtras,
                null,
                koinScope,
                null,
            )
        }
    }
    /**
     * Renders the payment-method UI in composeSecond and reports its results through
     * processPaymentAction.
     */
    private val paymentMethodProvider: PaymentMethodComponent by scope.inject()
    /**
     * The binding needs the fragment's view, so it is read here only from view listeners and from
     * observers tied to viewLifecycleOwner.
     */
    private val binding by viewBinding(FragmentCreateChallengeBinding::bind)
    /**
     * These are plain fields that are not saved in the Bundle, so a recreated fragment starts
     * again with both flags false.
     */
    private var startTimePicked = false
    private var endTimePicked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Because this runs in onCreate, ScreenOpened goes out once per fragment instance and is
        // not sent again when only the view is recreated, such as on return from the back stack.
        viewModel.dispatch(CreateCampaignAction.ScreenOpened)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is inflated without a parent and the binding is not kept here; the
        // viewBinding delegate binds again to the returned root.
        return FragmentCreateChallengeBinding.inflate(inflater).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Back presses go to the view model and open the leave alert. The callback is tied to the
        // view lifecycle, so it is removed with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            onBackClicked()
        }
        with(binding) {
            composeFirst.setContent {
                // The bar is its own compose root, so it takes the app's theme here.
                theme.AppTheme {
                NavigationBar(
                    title = stringResource(id = R.string.challenge_edit_screen_title),
                    false,
                    onBackClick = {
                        onBackClicked()
                    },
                )
                }
            }
            // Each click builds a fresh Create action from the state and fund text as they are at
            // the moment of the click.
            buttonPublish.setOnClickListener { viewModel.dispatch(createAction()) }
            // Registers the button with the progress-button library so that the showProgress and
            // hideProgress calls in renderState can swap the label for a spinner.
            bindProgressButton(buttonPublish)
            // secondInput is the title field, and each extracted text change is sent as
            // TitleChanged.
            secondInput.setExtractedChangeListener { viewModel.dispatch(CreateCampaignAction.TitleChanged(it, true)) }
            // INPUT_MESSAGE_COUNT feeds both the bottom hint and the MaxLength restriction, so the
            // limit that is shown and the limit that is enforced come from one resource.
            secondInput.setConfig(
                TextInputConfig(
                    hint = requireContext().getString(R.string.challenge_edit_second_hint),
                    bottomHint = requireContext().getString(
                        R.string.error_create_message_max_chars,
                        requireContext().resources.getInteger(R.integer.INPUT_MESSAGE_COUNT)
                    ),
                    options = TextInputOptions(
                        isRequiredField = true,
                    ),
                    properties = TextInputProperties(
                        inputRestriction = setOf(InputRestriction.MaxLength(requireContext().resources.getInteger(R.integer.INPUT_MESSAGE_COUNT))),
                    ),
                )
            )
            // firstInput is the multiline description field, limited by
            // DESCRIPTION_INPUT_MESSAGE_COUNT in both the hint and the restriction.
            firstInput.setConfig(
                TextInputConfig(
                    hint = requireContext().getString(R.string.challenge_edit_first_hint),
                    bottomHint = requireContext().getString(
                        R.string.error_create_message_max_chars,
                        requireContext().resources.getInteger(R.integer.DESCRIPTION_INPUT_MESSAGE_COUNT)
                    ),
                    inputMode = InputMode.Multiline(),
                    options = TextInputOptions(
                        isRequiredField = true,
                    ),
                    properties = TextInputProperties(
                        inputRestriction = setOf(InputRestriction.MaxLength(requireContext().resources.getInteger(R.integer.DESCRIPTION_INPUT_MESSAGE_COUNT))),
                    ),
                )
            )
            firstInput.setExtractedChangeListener { viewModel.dispatch(CreateCampaignAction.DescriptionChanged(it, true)) }

            composeSecond.setContent {
                // screenName is read from the current state when this content composes, and the
                // component reports payment results back to processPaymentAction.
                theme.AppTheme { paymentMethodProvider.render(::processPaymentAction, viewModel.state.state.screenName) }
            }
            // A tap on the overlay layer takes the same path as a back press.
            layer.setOnClickListener { onBackClicked() }
        }
        viewModel.eventDispatcher.observe(viewLifecycleOwner, ::handleEvent)
        viewModel.state.observe(viewLifecycleOwner, ::renderState)
    }

    /**
     * Redraws the screen from the full state on each emission. Most views get both their on and
     * off values, so a render does not depend on the one before it; the time texts are the
     * exception.
     */
    private fun renderState(state: CreateChallengeState) {
        with(binding) {
            // The button stays disabled while creation is loading, even when the form is otherwise
            // valid, which prevents a second publish.
            buttonPublish.isEnabled = state.buttonEnabled && !state.isCreateLoadingVisible
            if (state.isCreateLoadingVisible) {
                // The spinner takes the button's current text color, so it matches the enabled or
                // disabled look.
                buttonPublish.showProgress { progressColor = buttonPublish.currentTextColor }
            } else {
                // hideProgress restores the publish label that showProgress replaced.
                buttonPublish.hideProgress(getString(R.string.create_challenge_publish))
            }
            // These listeners are set again on every render. Each lambda captures the state from
            // that render, so the click reports the start and end dates of that state.
            textDurationValue.setOnClickListener { viewModel.dispatch(CreateCampaignAction.CancelClicked) }
            textStartTimeValue.setOnClickListener {
                viewModel.dispatch(CreateCampaignAction.OpenStartTimePicker(state.dateStart))
            }
            textEndTimeValue.setOnClickListener {
                viewModel.dispatch(CreateCampaignAction.OpenEndTimePicker(state.dateEnd))
            }
            textStartTimeTitle.setOnClickListener {
                viewModel.dispatch(CreateCampaignAction.OpenStartTimePicker(state.dateStart))
            }
            textEndTimeTitle.setOnClickListener {
                viewModel.dispatch(CreateCampaignAction.OpenEndTimePicker(state.dateEnd))
            }
            // A start time of 0 that was never picked is treated as "not chosen", and the previous
            // text is kept. Otherwise the date's epoch millis plus the time offset is shown. For
            // example, a 9:30 offset is 34,200,000 ms.
            if (state.timeStart != 0L || startTimePicked) {
                textStartTimeValue.text = Instant.fromEpochMilliseconds(state.dateStart)
                    .plus(state.timeStart.toDuration(DurationUnit.MILLISECONDS))
                    .formatTime(TimePattern.HH_MM)
            }
            // Same rule as the start time: 0 that was never picked keeps the existing text.
            if (state.timeEnd != 0L || endTimePicked) {
                textEndTimeValue.text = Instant.fromEpochMilliseconds(state.dateEnd)
                    .plus(state.timeEnd.toDuration(DurationUnit.MILLISECONDS))
                    .formatTime(TimePattern.HH_MM)
            }
            groupTime.visibility = if (state.timeVisible) View.VISIBLE else View.GONE
            // A zero in either date means the range is not set yet, and the prompt string is
            // shown. When the start and end dates are equal, a single date is shown instead of a
            // range.
            textDurationValue.text = if (state.dateStart != 0L && state.dateEnd != 0L) {
                if (state.dateStart == state.dateEnd) {
                    LocalDate.fromEpochMillis(state.dateStart).formatDate(LocalDatePattern.DD_MMMM)
                } else {
                    "${LocalDate.fromEpochMillis(state.dateStart).formatDate(LocalDatePattern.DD_MMMM)} - " +
                        LocalDate.fromEpochMillis(state.dateEnd).formatDate(LocalDatePattern.DD_MMMM)
                }
            } else {
                getString(R.string.create_challenge_select_dates)
            }
            // Both input widgets take their text and error state from the view model, so
            // validation is shown as the store decides it.
            secondInput.setState(state.titleState)
            firstInput.setState(state.descriptionState)
            if (state.durationErrorVisible) {
                textDuration.setTextColorRes(R.color.text_error)
                viewDurationError.visibility = View.VISIBLE
            } else {
                textDuration.setTextColorRes(R.color.text_primary)
                viewDurationError.visibility = View.GONE
            }
            if (state.timeErrorVisible) {
                textEndTimeTitle.setTextColorRes(R.color.text_error)
                textEndTimeValue.setTextColorRes(R.color.text_error)
                textTimeDescription.setTextColorRes(R.color.text_error)
            } else {
                textEndTimeTitle.setTextColorRes(R.color.text_primary)
                textEndTimeValue.setTextColorRes(R.color.text_primary)
                textTimeDescription.setTextColorRes(R.color.text_primary)
            }
            if (state.paymentMethodErrorVisible) {
                textPaymentMethod.setTextColorRes(R.color.text_error)
            } else {
                textPaymentMethod.setTextColorRes(R.color.text_primary)
            }
            // The helper shows the minimum and maximum reward and the commission with a percent
            // sign; a commission of 5, for example, becomes "5%".
            inputLayoutFund.helperText = getString(
                R.string.create_challenge_fund_helper,
                formatAmount(state.fundMinReward),
                formatAmount(state.fundMaxReward),
                "${state.commission}%",
            )
            // The error text uses the same string and arguments as the helper, and the field's
            // text also turns red.
            if (state.amountErrorVisible) {
                val error = getString(
                    R.string.create_challenge_fund_helper,
                    formatAmount(state.fundMinReward),
                    formatAmount(state.fundMaxReward),
                    "${state.commission}%",
                )
                inputLayoutFund.isErrorEnabled = true
                inputLayoutFund.error = error
                inputFund.setTextColor(ContextCompat.getColor(inputFund.context, R.color.text_error))
            } else {
                inputLayoutFund.error = null
                inputFund.setTextColor(ContextCompat.getColor(inputFund.context, R.color.text_primary))
            }
            // java.util.Currency resolves the currency code to its symbol and throws
            // IllegalArgumentException for a code it does not know.
            textCurrency.text = Currency.getInstance(state.fundDefaultRewards.currency).symbol
        }
    }

    // The back arrow, a back press and a tap on the layer all go through here: the view model is
    // told, and the leave alert asks for confirmation before the screen is closed.
    private fun onBackClicked() {
        // BackClicked is sent before the alert appears, so the view model is told even if the user
        // then stays on the screen.
        viewModel.dispatch(CreateCampaignAction.BackClicked)
        // The alert is tagged with the screen name and "Leave", and only its confirm button
        // dispatches SubmitClicked.
        showAlert(viewModel.state.state.screenName, "Leave") {
            setTitleRes(R.string.create_challenge_leave_title)
            addButtonRes(R.string.create_challenge_leave) {
                viewModel.dispatch(CreateCampaignAction.SubmitClicked)
            }
        }
    }

    // The publish request: texts and picked dates/times from the state, the amount typed in the
    // fund field (null when it is not a number, which the store rejects).
    private fun createAction(): CreateCampaignAction.Create {
        // Each timestamp is the date's epoch millis plus the picked time offset; an 18:00 pick
        // adds 64,800,000 ms. The fund text "12,50" becomes "12.50" and parses to 12.50.
        val state = viewModel.state.state
        return CreateCampaignAction.Create(
            title = state.titleState.text,
            description = state.descriptionState.text,
            dateStart = state.dateStart + state.timeStart,
            dateEnd = state.dateEnd + state.timeEnd,
            fundAmount = binding.inputFund.text?.toString()?.replace(',', '.')?.toBigDecimalOrNull(),
            currency = state.fundDefaultRewards.currency,
            maxFundAmount = state.fundMaxReward.value,
            minFundAmount = state.fundMinReward.value,
            paymentMethod = state.paymentMethod,
        )
    }

    /**
     * Maps each one-off effect from the view model to a single UI reaction. It is observed on
     * viewLifecycleOwner, so it runs only while the view exists.
     */
    private fun handleEvent(event: CreateCampaignEffect) {
        when (event) {
            // Sent when the screen opens: the fund limits and the default amount are loaded.
            CreateCampaignEffect.RetryClicked -> {
                viewModel.dispatch(CreateCampaignAction.NextClicked)
            }

            is CreateCampaignEffect.OpenDatePicker -> {
                // setStart and setEnd bound the months the calendar shows, and RangeValidator gets
                // the same bounds to limit which days can be picked. MaterialDatePicker works in
                // UTC epoch millis.
                val constraintsBuilderRange =
                    CalendarConstraints.Builder().setStart(event.startDate)
                        .setEnd(event.endDate)
                        .setValidator(RangeValidator(event.startDate, event.endDate))
                        .build()
                val builder = MaterialDatePicker.Builder
                    .dateRangePicker()
                    .setCalendarConstraints(constraintsBuilderRange)
                    .build()
                // The selection is a pair of start and end millis and is delivered only on the
                // positive button; dismissing the dialog sends nothing.
                builder.addOnPositiveButtonClickListener { selection ->
                    viewModel.dispatch(CreateCampaignAction.SetDateRange(selection.first, selection.second))
                }
                builder.showDialog(childFragmentManager)
            }

            // The start time picker (sent for OpenStartTimePicker).
            CreateCampaignEffect.ViewDetails -> {
                // The picker opens at the current wall-clock time, not at a time picked earlier.
                val calendar = Calendar.getInstance()

                val hour = calendar.get(Calendar.HOUR_OF_DAY)
                val minute = calendar.get(Calendar.MINUTE)
                TimePickerDialog(
                    requireContext(),
                    TimePickerDialog.OnTimeSetListener { _, selectedHour, selectedMinute ->
                        startTimePicked = true
                        viewModel.dispatch(
                            CreateCampaignAction.SetStartTime(selectedHour, selectedMinute, viewModel.state.state.dateStart)
                        )
                    },
                    hour,
                    minute,
                    DateFormat.is24HourFormat(context),
                ).show()
            }

            // The end time picker (sent for OpenEndTimePicker).
            CreateCampaignEffect.CloseClicked -> {
                val calendar = Calendar.getInstance()

                val hour = calendar.get(Calendar.HOUR_OF_DAY)
                val minute = calendar.get(Calendar.MINUTE)
                TimePickerDialog(
                    requireContext(),
                    TimePickerDialog.OnTimeSetListener { _, selectedHour, selectedMinute ->
                        endTimePicked = true
                        viewModel.dispatch(
                            CreateCampaignAction.SetEndTime(selectedHour, selectedMinute, viewModel.state.state.dateEnd)
                        )
                    },
                    hour,
                    minute,
                    DateFormat.is24HourFormat(context),
                ).show()
            }

            // Sent once leaving is confirmed.
            CreateCampaignEffect.NavigateHome -> {
                // The keyboard is closed while the view still exists; requireView throws
                // IllegalStateException once it is gone.
                requireView().hideKeyboard()
                binding.secondInput.clearListeners()
                binding.firstInput.clearListeners()
                navigateBack()
            }

            // A start time (ShowWelcome) or end time (NavigateBack) that has already passed is
            // refused by the store.
            CreateCampaignEffect.ShowWelcome, CreateCampaignEffect.NavigateBack -> {
                requireView().showSnackbar(R.string.create_challenge_time_passed_error, type = SnackbarType.NEGATIVE)
            }

            is CreateCampaignEffect.ShowFailPaymentScreen -> {
                requireView().showSnackbar(R.string.create_challenge_payment_error, type = SnackbarType.NEGATIVE)
            }

            is CreateCampaignEffect.SetDefaultPayment -> {
                // Zero gives "0". A nonzero amount is rounded half-up to two places and its
                // trailing zeros are dropped: 12.345 gives "12.35", 10.00 gives "10" through
                // toPlainString, and 0.004 rounds to zero and gives "0".
                val amount = event.amount.value
                val formatted = if (amount.compareTo(BigDecimal.ZERO) == 0) {
                    BigDecimal.ZERO.toPlainString()
                } else {
                    val scaled = amount.setScale(2, RoundingMode.HALF_UP)
                    (if (scaled.signum() == 0) BigDecimal(BigInteger.ZERO, 0) else scaled.stripTrailingZeros())
                        .toPlainString()
                }
                // The amount is read back from this field when publishing.
                binding.inputFund.setText(getString(R.string.create_challenge_fund_value, formatted))
            }

            is CreateCampaignEffect.ShowSuccessScreen -> {
                // The new challenge's id from the effect is passed to the challenge screen.
                navigateTo(ActionCreateChallengeToChallenge(event.challengeId))
            }

            // The charge page of the created challenge.
            is CreateCampaignEffect.OpenCharge -> {
                // Opens the payment screen with the URL carried by the effect.
                navigateTo(ToPaymentAction(event.url))
            }

            // Creating challenges is blocked for this account.
            CreateCampaignEffect.ShowHelp -> {
                requireView().hideKeyboard()
                // This alert gets a title only, with no button added here.
                showAlert(viewModel.state.state.screenName, "Forbidden") {
                    setTitleRes(R.string.create_challenge_forbidden_title)
                }
            }

            // How creating a challenge works.
            CreateCampaignEffect.ChargeStarted -> {
                // A fixed navigation action with no arguments.
                navigateTo(NavAction(R.id.action_create_challenge_to_next))
            }

            is CreateCampaignEffect.ShowCommonError -> {
                // handleCommonException receives the exception, two callbacks that dispatch
                // BackClicked and NextClicked, and the screen name.
                handleError(
                    event.e,
                    { viewModel.dispatch(CreateCampaignAction.BackClicked) },
                    { viewModel.dispatch(CreateCampaignAction.NextClicked) },
                    viewModel.state.state.screenName,
                )
            }
        }
    }

    fun processPaymentAction(action: PaymentResult) {
        // A new CreateChallengeEventHandler is built around this fragment for each result from the
        // payment component.
        CreateChallengeEventHandler(this).invoke(action)
    }

}
