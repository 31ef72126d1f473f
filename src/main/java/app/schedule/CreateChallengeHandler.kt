/*
 * Handles a create-campaign action by validating it, creating a challenge through MobileApi,
 * fetching a charge URL through RequestSender and handing that URL to the effect handler as
 * OpenCharge. Control starts in handle, which calls validateRequest, which in turn calls
 * validateInput; every failed check emits its own event through send. Only a fully valid request
 * reaches processEvent. It reports the new challenge id, then sends Back before emitting an
 * effect. Validation also writes PaymentObserver.paymentType, a shared static value, on every
 * request.
 */
package app.schedule

import app.fundraising.ChargeChallengeLinkArgs
import app.fundraising.CreateArgs
import app.payments.PaymentObserver
import app.session.AmountEntity
import challenge.state.CreateCampaignAction.Create as CreateCampaign
import challenge.state.CreateCampaignEffect as CreateChallengeEffect
import challenge.state.CreateCampaignEffect.OpenCharge
import challenge.state.CreateCampaignEffect.ShowCommonError
import challenge.state.CreateCampaignEffect.ShowHelp
import challenge.state.CreateChallengeEvent
import challenge.state.CreateChallengeEvent.Back
import challenge.state.CreateChallengeEvent.ChallengeId
import challenge.state.CreateChallengeEvent.Closed
import challenge.state.CreateChallengeEvent.Dismissed
import challenge.state.CreateChallengeEvent.Opened
import challenge.state.CreateChallengeEvent.Reset
import challenge.state.CreateChallengeEvent.Saved
import app.mvi.EffectHandler
import java.util.concurrent.TimeUnit
import remote.api.MobileApi
import remote.api.RequestSender
import udf.composite.ProduceNextActionReference
import udf.composite.TypedSideEffect
import us.calrivo.entity.ChallengeEntity
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.entity.exceptions.CommonException.SomethingWentWrongException
import us.calrivo.paymentmethod.controller.PaymentType
import us.calrivo.repository.exception.ForbiddenException
import us.calrivo.repository.exception.ModerationException.ActionBlocked

class CreateChallengeHandler(
    @JvmField val eventDispatcher: EffectHandler<CreateChallengeEffect>,
    @JvmField val chargeChallengeRepository: RequestSender,
    @JvmField val challengeRepository: MobileApi,
    @JvmField val getChargeLinkArgumentsFactory: PaymentRegistrationDeepLinks
) : TypedSideEffect<CreateCampaign, CreateChallengeEvent> {

    override fun actionClass(): Class<CreateCampaign> = CreateCampaign::class.java

    override suspend fun handle(
        event: CreateCampaign,
        send: ProduceNextActionReference<CreateChallengeEvent>
    ) {
        // Dismissed is sent first on every action, before any validation result is known.
        send(Dismissed)
        // A failed check has already sent its own events, so only Back is added here.
        when (validateRequest(event, send)) {
            true -> processEvent(event, send)
            false -> send(Back)
        }
    }

    suspend fun processEvent(
        event: CreateCampaign,
        send: suspend (CreateChallengeEvent) -> Unit
    ) {
        try {
            // The double-bang on fundAmount holds only because validateRequest returned true,
            // which rules out a null amount. toSeconds truncates, so a dateStart of
            // 1_700_000_000_999 ms becomes 1_700_000_000 s.
            val challenge = challengeRepository.createChallenge(
                CreateArgs(
                    title = event.title,
                    description = event.description,
                    start = TimeUnit.MILLISECONDS.toSeconds(event.dateStart),
                    end = TimeUnit.MILLISECONDS.toSeconds(event.dateEnd),
                    fund = event.fundAmount!!,
                    currency = event.currency,
                    cardId = event.paymentMethod.let { it?.id }
                )
            ) as ChallengeEntity

            // ChallengeId is sent before the charge link is requested, so if that second call
            // throws a caught exception, the id has already been reported.
            send(ChallengeId(id = challenge.challengeId))

            // The success and fail URLs come from getUserId on the two deep-link providers. The
            // card id is taken from the created challenge rather than from the event, and the call
            // fails if that id is null.
            val url = chargeChallengeRepository.dispatch(
                ChargeChallengeLinkArgs(
                    successUrl = getChargeLinkArgumentsFactory.paymentRegistrationSuccessDeepLinkProvider.getUserId(),
                    failUrl = getChargeLinkArgumentsFactory.paymentRegistrationErrorDeepLinkProvider.getUserId(),
                    cardId = challenge.cardId!!,
                    challengeId = challenge.challengeId
                ),
            ) as String

            // Back is sent before the charge effect on the success path, as in every catch branch.
            send(Back)
            eventDispatcher.handleEffect(OpenCharge(url))
        } catch (e: CommonException) {
            send(Back)
            eventDispatcher.handleEffect(
                ShowCommonError(e)
            )
        } catch (e: ForbiddenException) {
            // A ForbiddenException is not passed on; the user sees a generic
            // SomethingWentWrongException instead.
            send(Back)
            eventDispatcher.handleEffect(
                ShowCommonError(
                    SomethingWentWrongException()
                )
            )
        } catch (e: ActionBlocked) {
            send(Back)
            eventDispatcher.handleEffect(ShowHelp)
        }
    }

    suspend fun validateInput(
        event: CreateCampaign,
        send: suspend (CreateChallengeEvent) -> Unit
    ): Boolean {
        PaymentObserver.paymentType = PaymentType.CREATE_CHALLENGE

        val startDate = event.dateStart
        val endDate = event.dateEnd
        // Both dates must be strictly positive; zero counts as unset.
        val datesIsSet = startDate > 0 && endDate > 0

        // A title or description made only of whitespace fails, yet no event is sent for it.
        val textFieldsIsCorrect = event.title.trim().isNotEmpty() &&
                event.description.trim().isNotEmpty()

        // A challenge has to last from one hour up to fourteen days.
        val duration = endDate - event.dateStart
        // Both bounds are inclusive: exactly 3_600_000 ms passes and 3_599_999 ms fails. Because
        // datesIsSet is part of this check, unset dates send both Closed and Reset.
        val durationIsCorrect = duration >= TimeUnit.HOURS.toMillis(1)
                && duration <= TimeUnit.DAYS.toMillis(14)
                && datesIsSet

        if (!datesIsSet) {
            send(Closed)
        }

        if (!durationIsCorrect) {
            send(Reset)
        }

        return textFieldsIsCorrect && durationIsCorrect
    }

    suspend fun validateRequest(
        event: CreateCampaign,
        send: suspend (CreateChallengeEvent) -> Unit
    ): Boolean {
        // A null fundAmount yields a null amount, and a null amount always counts as invalid.
        val amount = event.fundAmount.let { if (it != null) AmountEntity(event.currency, it) else null }
        val amountIsValid = amount.let {
            // Bounds are inclusive, so with a min of 5 and a max of 100, a value of 100 is valid
            // and 100.01 is not.
            if (it != null) it.value >= event.minFundAmount && it.value <= event.maxFundAmount
            else false
        }

        if (!amountIsValid) {
            send(Saved)
        }

        val paymentMethodIsNotNull = event.paymentMethod != null

        if (!paymentMethodIsNotNull) {
            send(Opened)
        }

        // This runs even when the amount or payment method already failed, so every failing check
        // sends its own event (Saved, Opened, Closed, Reset, in that order). It also sets
        // PaymentObserver.paymentType on every request.
        val inputValid = validateInput(event, send)

        // validateInput runs before the results are combined, so its events and side effect happen
        // regardless of the earlier checks.
        return inputValid && amountIsValid && paymentMethodIsNotNull
    }
}
