package us.calrivo.app.videopublish.createchallenge.android

import android.app.TimePickerDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import backpress.addBackPressedCallback
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import app.createchallenge.ActionCreateChallengeToChallenge
import app.createchallenge.CreateChallengeViewModel
import datetime.formatDate
import datetime.formatTime
import datetime.fromEpochMillis
import timer.LifecycleDelegate
import extensions.handleError
import extensions.hideKeyboard
import extensions.navigateBack
import extensions.navigateTo
import extensions.setTextColorRes
import extensions.showAlert
import extensions.showDialog
import extensions.showSnackbar
import extensions.viewBinding
import textinput.InputMode
import textinput.InputRestriction
import textinput.TextInputConfig
import textinput.TextInputOptions
import textinput.TextInputProperties
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import money.formatAmount
import navigation.NavAction
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.scope.Scope
import paymentmethod.PaymentMethodComponent
import progress.bindProgressButton
import progress.hideProgress
import progress.showProgress
import navigation.bar.ui.NavigationBar
import us.calrivo.R
import us.calrivo.app.videopublish.createchallenge.controller.udf.CreateChallengeAction
import us.calrivo.app.videopublish.createchallenge.controller.udf.CreateChallengeEvent
import challenge.state.CreateChallengeState
import us.calrivo.core.datetime.LocalDatePattern
import us.calrivo.core.datetime.TimePattern
import us.calrivo.core.range.validator.RangeValidator
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType
import us.calrivo.databinding.FragmentCreateChallengeBinding
import us.calrivo.paymentmethod.controller.PaymentMethodExternalAction
import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import java.util.Calendar
import java.util.Currency
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class CreateChallengeFragment: Fragment(R.layout.fragment_create_challenge) {

    private val scope: Scope by LifecycleDelegate { lifecycle }

    // The scope is taken when the fragment is constructed; the view model itself is resolved lazily.
    private val viewModel: CreateChallengeViewModel by scope.let { koinScope ->
        lazy(LazyThreadSafetyMode.NONE) {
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
    private val paymentMethodProvider: PaymentMethodComponent by scope.inject()
    private val binding by viewBinding(FragmentCreateChallengeBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sent from onCreate, so it fires once per fragment instance and not again when only the
        // view is recreated.
        viewModel.handleAction(CreateChallengeAction.ScreenOpened)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates the binding here instead of using the layout id given to the constructor. The
        // viewBinding delegate later binds to this root.
        return FragmentCreateChallengeBinding.inflate(inflater).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Back presses go to the view model, which decides whether to leave or to show the leave
        // alert. The callback is tied to the view lifecycle, so it is removed with the view.
        requireActivity().onBackPressedDispatcher.addBackPressedCallback(viewLifecycleOwner) {
            viewModel.handleAction(CreateChallengeAction.BackClicked)
        }
        with(binding) {
            composeFirst.setContent {
                NavigationBar(
                    title = stringResource(id = R.string.challenge_edit_screen_title),
                    false,
                    onBackClick = {
                        viewModel.handleAction(CreateChallengeAction.CloseClicked)
                    },
                )
            }
            buttonPublish.setOnClickListener { viewModel.handleAction(CreateChallengeAction.PublishClicked) }
            bindProgressButton(buttonPublish)
            secondInput.setExtractedChangeListener { viewModel.onCountChanged(it) }
            inputFund.addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(c: CharSequence?, s: Int, count: Int, a: Int) = Unit

                    // FundChanged carries no text and is sent on every edit, including
                    // programmatic setText calls.
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        viewModel.handleAction(CreateChallengeAction.FundChanged)
                    }

                    override fun afterTextChanged(s: Editable?) = Unit
                }
            )
            secondInput.setConfig(
                TextInputConfig(
                    hint = requireContext().getString(R.string.challenge_edit_second_hint),
                    error = requireContext().getString(
                        R.string.error_create_message_max_chars,
                        requireContext().resources.getInteger(R.integer.INPUT_MESSAGE_COUNT)
                    ),
                    options = TextInputOptions(
                        showErrorMessage = true,
                    ),
                    properties = TextInputProperties(
                        3,
                        listOf(InputRestriction.MaxLength(requireContext().resources.getInteger(R.integer.INPUT_MESSAGE_COUNT))),
                    ),
                )
            )
            firstInput.setConfig(
                TextInputConfig(
                    hint = requireContext().getString(R.string.challenge_edit_first_hint),
                    error = requireContext().getString(
                        R.string.error_create_message_max_chars,
                        requireContext().resources.getInteger(R.integer.DESCRIPTION_INPUT_MESSAGE_COUNT)
                    ),
                    mode = InputMode.Multiline(0),
                    options = TextInputOptions(
                        showErrorMessage = true,
                    ),
                    properties = TextInputProperties(
                        3,
                        listOf(InputRestriction.MaxLength(requireContext().resources.getInteger(R.integer.DESCRIPTION_INPUT_MESSAGE_COUNT))),
                    ),
                )
            )
            firstInput.setExtractedChangeListener { viewModel.onDescriptionChanged(it) }

            composeSecond.setContent {
                // screenName is read once from the current state value when composed, and is not
                // observed for changes.
                paymentMethodProvider.render(viewModel.state.value.screenName, ::processPaymentAction)
            }
            // Tapping the layer behaves like a back press.
            layer.setOnClickListener { viewModel.handleAction(CreateChallengeAction.BackClicked) }
        }
        viewModel.eventDispatcher.observe(viewLifecycleOwner, ::handleEvent)
        viewModel.state.observe(viewLifecycleOwner, ::renderState)
    }

    private fun renderState(state: CreateChallengeState) {
        with(binding) {
            // The button stays disabled while publishing is in progress, even if the form is
            // valid, so a second publish can't start.
            buttonPublish.isEnabled = state.buttonEnabled && !state.isCreateLoadingVisible
            if (state.isCreateLoadingVisible) {
                buttonPublish.showProgress { progressColor = buttonPublish.currentTextColor }
            } else {
                buttonPublish.hideProgress(getString(R.string.create_challenge_publish))
            }
            // These listeners are set again on every render. Each lambda captures the state from
            // that render, so the click reports the latest start and end times.
            textDurationValue.setOnClickListener { viewModel.handleAction(CreateChallengeAction.DurationClicked) }
            textStartTimeValue.setOnClickListener {
                viewModel.handleAction(CreateChallengeAction.StartTimeClicked(state.startTime))
            }
            textEndTimeValue.setOnClickListener {
                viewModel.handleAction(CreateChallengeAction.EndTimeClicked(state.endTime))
            }
            textStartTimeTitle.setOnClickListener {
                viewModel.handleAction(CreateChallengeAction.StartTimeClicked(state.startTime))
            }
            textEndTimeTitle.setOnClickListener {
                viewModel.handleAction(CreateChallengeAction.EndTimeClicked(state.endTime))
            }
            // A start time of 0 is treated as "not chosen", and the previous text is kept.
            // Otherwise the date's epoch millis plus the time offset is shown. For example, a 9:30
            // offset is 34,200,000 ms.
            if (state.startTime != 0L) {
                textStartTimeValue.text = Instant.fromEpochMilliseconds(state.startDate)
                    .plus(state.startTime.toDuration(DurationUnit.MILLISECONDS))
                    .formatTime(TimePattern.HH_MM)
            }
            // Same rule as the start time: 0 keeps the existing text.
            if (state.endTime != 0L) {
                textEndTimeValue.text = Instant.fromEpochMilliseconds(state.endDate)
                    .plus(state.endTime.toDuration(DurationUnit.MILLISECONDS))
                    .formatTime(TimePattern.HH_MM)
            }
            groupTime.visibility = if (state.isTimeVisible) View.VISIBLE else View.GONE
            // Both dates must be non-zero to show a range. Equal start and end dates show a single
            // date instead of "d – d".
            textDurationValue.text = if (state.startDate != 0L && state.endDate != 0L) {
                if (state.startDate == state.endDate) {
                    LocalDate.fromEpochMillis(state.startDate).formatDate(LocalDatePattern.DD_MMMM)
                } else {
                    "${LocalDate.fromEpochMillis(state.startDate).formatDate(LocalDatePattern.DD_MMMM)} - " +
                        LocalDate.fromEpochMillis(state.endDate).formatDate(LocalDatePattern.DD_MMMM)
                }
            } else {
                getString(R.string.create_challenge_select_dates)
            }
            secondInput.setState(state.secondInputState)
            firstInput.setState(state.firstInputState)
            if (state.isDurationError) {
                textDuration.setTextColorRes(R.color.text_error)
                viewDurationError.visibility = View.VISIBLE
            } else {
                textDuration.setTextColorRes(R.color.text_primary)
                viewDurationError.visibility = View.GONE
            }
            if (state.isEndTimeError) {
                textEndTimeTitle.setTextColorRes(R.color.text_error)
                textEndTimeValue.setTextColorRes(R.color.text_error)
                textTimeDescription.setTextColorRes(R.color.text_error)
            } else {
                textEndTimeTitle.setTextColorRes(R.color.text_primary)
                textEndTimeValue.setTextColorRes(R.color.text_primary)
                textTimeDescription.setTextColorRes(R.color.text_primary)
            }
            // Only the label changes colour; the payment component itself is left unstyled.
            if (state.isPaymentMethodError) {
                textPaymentMethod.setTextColorRes(R.color.text_error)
            } else {
                textPaymentMethod.setTextColorRes(R.color.text_primary)
            }
            inputLayoutFund.helperText = getString(
                R.string.create_challenge_fund_helper,
                formatAmount(state.minFund),
                formatAmount(state.maxFund),
                "${state.feePercent}%",
            )
            // The error text uses the same min, max and fee message as the helper text, shown in
            // error styling.
            if (state.isFundError) {
                val error = getString(
                    R.string.create_challenge_fund_helper,
                    formatAmount(state.minFund),
                    formatAmount(state.maxFund),
                    "${state.feePercent}%",
                )
                inputLayoutFund.isErrorEnabled = true
                inputLayoutFund.error = error
                inputFund.setTextColor(ContextCompat.getColor(inputFund.context, R.color.text_error))
            } else {
                inputLayoutFund.error = null
                inputFund.setTextColor(ContextCompat.getColor(inputFund.context, R.color.text_primary))
            }
            // Currency.getInstance throws IllegalArgumentException for a code that isn't ISO 4217.
            // The symbol also depends on the default locale.
            textCurrency.text = Currency.getInstance(state.currency.code).symbol
        }
    }

    private fun handleEvent(event: CreateChallengeEvent) {
        when (event) {
            is CreateChallengeEvent.ShowLeaveAlert -> {
                showAlert(viewModel.state.value.screenName, "Leave") {
                    viewModel.handleAction(CreateChallengeAction.LeaveConfirmed)
                }
            }

            is CreateChallengeEvent.OpenDatePicker -> {
                // Navigation and selection are both bounded by the event's start and end dates.
                val constraintsBuilderRange =
                    CalendarConstraints.Builder().setStart(event.startDate)
                        .setEnd(event.endDate)
                        .setValidator(RangeValidator(event.startDate, event.endDate))
                        .build()
                val builder = MaterialDatePicker.Builder
                    .dateRangePicker()
                    .setCalendarConstraints(constraintsBuilderRange)
                    .build()
                // The range picker reports the selected dates as epoch millis in UTC.
                builder.addOnPositiveButtonClickListener { selection ->
                    viewModel.handleAction(CreateChallengeAction.DatesSelected(selection.first, selection.second))
                }
                builder.showDialog(childFragmentManager)
            }

            is CreateChallengeEvent.OpenStartTimePicker -> {
                // The picker opens at the current wall-clock time, not at the previously selected
                // start time.
                val calendar = Calendar.getInstance()

                val hour = calendar.get(Calendar.HOUR_OF_DAY)
                val minute = calendar.get(Calendar.MINUTE)
                TimePickerDialog(
                    requireContext(),
                    TimePickerDialog.OnTimeSetListener { _, selectedHour, selectedMinute ->
                        viewModel.handleAction(CreateChallengeAction.StartTimeSelected(selectedHour, selectedMinute))
                    },
                    hour,
                    minute,
                    DateFormat.is24HourFormat(context),
                ).show()
            }

            is CreateChallengeEvent.OpenEndTimePicker -> {
                // The picker opens at the current wall-clock time, not at the previously selected
                // end time.
                val calendar = Calendar.getInstance()

                val hour = calendar.get(Calendar.HOUR_OF_DAY)
                val minute = calendar.get(Calendar.MINUTE)
                TimePickerDialog(
                    requireContext(),
                    TimePickerDialog.OnTimeSetListener { _, selectedHour, selectedMinute ->
                        viewModel.handleAction(CreateChallengeAction.EndTimeSelected(selectedHour, selectedMinute))
                    },
                    hour,
                    minute,
                    DateFormat.is24HourFormat(context),
                ).show()
            }

            is CreateChallengeEvent.CloseScreen -> {
                // The keyboard is hidden and the input listeners are cleared before navigating
                // back. This stops text callbacks from reaching the view model while the view is
                // torn down.
                requireView().hideKeyboard()
                binding.secondInput.clearListeners()
                binding.firstInput.clearListeners()
                navigateBack()
            }

            is CreateChallengeEvent.ShowPublishError -> {
                requireView().showSnackbar(R.string.create_challenge_publish_error, type = SnackbarType.NEGATIVE)
            }

            is CreateChallengeEvent.ShowPaymentError -> {
                requireView().showSnackbar(R.string.create_challenge_payment_error, type = SnackbarType.NEGATIVE)
            }

            is CreateChallengeEvent.SetDefaultPayment -> {
                // A zero amount becomes "0". Anything else is rounded to two places, half up. If
                // that rounds to zero (0.004 → 0.00) it is also written as "0". Otherwise trailing
                // zeros are stripped, so 12.50 → "12.5" and 10.00 → "10". toPlainString keeps the
                // stripped 10 (1E+1) from showing in exponent form.
                val amount = event.amount.value
                val formatted = if (amount.compareTo(BigDecimal.ZERO) == 0) {
                    BigDecimal.ZERO.toPlainString()
                } else {
                    val scaled = amount.setScale(2, RoundingMode.HALF_UP)
                    (if (scaled.signum() == 0) BigDecimal(BigInteger.ZERO, 0) else scaled.stripTrailingZeros())
                        .toPlainString()
                }
                // setText fires the fund TextWatcher, so filling in the default amount also sends
                // FundChanged to the view model.
                binding.inputFund.setText(getString(R.string.create_challenge_fund_value, formatted))
            }

            is CreateChallengeEvent.OpenChallenge -> {
                navigateTo(ActionCreateChallengeToChallenge(event.challengeId))
            }

            is CreateChallengeEvent.ShowPaymentAlert -> {
                showAlert(viewModel.state.value.screenName, "Payment") {
                    viewModel.handleAction(CreateChallengeAction.PaymentConfirmed(event.paymentId))
                }
            }

            is CreateChallengeEvent.ShowErrorAlert -> {
                showAlert(viewModel.state.value.screenName, "Error") {
                    viewModel.handleAction(CreateChallengeAction.ErrorConfirmed(event.message))
                }
            }

            CreateChallengeEvent.ShowForbiddenAlert -> {
                requireView().hideKeyboard()
                // This alert only informs; confirming it sends nothing to the view model.
                showAlert(viewModel.state.value.screenName, "Forbidden") {}
            }

            CreateChallengeEvent.NavigateNext -> {
                navigateTo(NavAction(R.id.action_create_challenge_to_next))
            }

            is CreateChallengeEvent.ShowError -> {
                // Up navigation and retry are both routed to the view model. The screen name is
                // passed along with the error.
                handleError(
                    event.error,
                    viewModel::onNavigateUpClick,
                    { viewModel.handleAction(CreateChallengeAction.RetryClicked) },
                    viewModel.state.value.screenName,
                )
            }
        }
    }

    fun processPaymentAction(action: PaymentMethodExternalAction) {
        viewModel.handleAction(CreateChallengeAction.PaymentMethodActionReceived(action))
    }

}
