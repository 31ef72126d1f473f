/*
 * Answers CancelClicked by sending an OpenDatePicker effect that bounds the picker from now to one
 * calendar year ahead. Both bounds are epoch milliseconds taken from the injected InstantProvider.
 * The handler then suspends for one second before it returns.
 */
package app.schedule

import challenge.state.CreateCampaignAction
import challenge.state.CreateCampaignEffect
import challenge.state.CreateChallengeEvent
import app.mvi.EffectHandler
import app.repository.api.InstantProvider
import kotlinx.coroutines.delay
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import udf.composite.ProduceNextActionReference
import udf.composite.TypedSideEffect

/**
 * Open date picker when button is clicked.
 */
class OpenDatePickerSideEffect(
    private val eventDispatcher: EffectHandler<CreateCampaignEffect>,
    private val currentTimeService: InstantProvider,
) : TypedSideEffect<CreateCampaignAction.CancelClicked, CreateChallengeEvent> {

    /**
     * Declares CancelClicked as the action type this handler takes.
     */
    override fun actionClass(): Class<CreateCampaignAction.CancelClicked> =
        CreateCampaignAction.CancelClicked::class.java

    override suspend fun handle(
        action: CreateCampaignAction.CancelClicked,
        produceNextAction: ProduceNextActionReference<CreateChallengeEvent>
    ) {
        execute()
    }

    private suspend fun execute() {
        // The lower bound is the current instant.
        val minDate = currentTimeService.get().toEpochMilliseconds()
        // get is called a second time here, so the upper bound starts from a slightly later
        // instant than minDate. Adding one YEAR in UTC is calendar based, so the gap is
        // 31,536,000,000 ms or, across a leap day, 31,622,400,000 ms.
        val maxDate = currentTimeService.get().plus(1, DateTimeUnit.YEAR, TimeZone.UTC).toEpochMilliseconds()
        eventDispatcher.handleEffect(CreateCampaignEffect.OpenDatePicker(minDate, maxDate))
        // The one-second wait comes after the effect is sent, so it delays only the return of
        // handle.
        delay(1.toDuration(DurationUnit.SECONDS))
    }
}
