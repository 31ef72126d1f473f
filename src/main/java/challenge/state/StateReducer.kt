/*
 * Turns the current create-challenge screen state and one event into the next state, returning a
 * copy with only the fields that event touches changed. Most events just set one or two visibility
 * flags or store values carried by the event. Title and description edits also pass through
 * computeFlags, which derives the button-enabled flag from both text inputs. Every other event
 * leaves buttonEnabled as it was, so the flag only changes when one of the texts changes.
 */
package challenge.state

import textinput2.TextInputStyle

/**
 * Being an object that implements the two-argument function type, the reducer can be passed
 * anywhere a plain (state, event) -> state function is expected.
 */
object StateReducer : (CreateChallengeState, CreateChallengeEvent) -> CreateChallengeState {
  override fun invoke(
    state: CreateChallengeState,
    event: CreateChallengeEvent
  ): CreateChallengeState {
    // This when is an expression with no else branch, so it must cover every event type, and a new
    // event type will not compile until it gets a branch here.
    return when (event) {
      CreateChallengeEvent.Loaded -> state.copy(timeVisible = true)

      is CreateChallengeEvent.LoadSettingsFinished -> state.copy(
        fundMinReward = event.fundMinRewards,
        fundMaxReward = event.fundMaxRewards,
        fundDefaultRewards = event.fundDefaultRewards,
        commission = event.commission,
        timeVisible = false
      )

      CreateChallengeEvent.Submit -> state.copy(timeVisible = false)
      CreateChallengeEvent.Dismissed -> state.copy(isCreateLoadingVisible = true)
      CreateChallengeEvent.Back -> state.copy(durationErrorVisible = false)
      CreateChallengeEvent.Cancel -> state.copy(isCreateLoadingVisible = false)
      CreateChallengeEvent.Retry -> state.copy(loadingVisible = false)
      is CreateChallengeEvent.DateRangeSelected -> state.copy(
        dateStart = event.dateStart,
        dateEnd = event.dateEnd,
        timeStart = event.timeStart,
        timeEnd = event.timeEnd,
        selectedDateRangeVisible = true,
        durationErrorVisible = false,
        timeErrorVisible = false
      )
      is CreateChallengeEvent.EndTimeSelected -> state.copy(
        timeEnd = event.endTime,
        timeErrorVisible = false
      )
      is CreateChallengeEvent.StartTimeSelected -> state.copy(
        timeStart = event.startTime,
        timeErrorVisible = false
      )
      is CreateChallengeEvent.TitleChanged -> {
        // The copy with the new title state is built first, so computeFlags sees the style that
        // updateText just produced. Computing the flag from the old state would lag one keystroke
        // behind.
        computeFlags(
          state.copy(
            titleState = state.titleState.updateText(event.text, event.isRequired)
          )
        )
      }
      is CreateChallengeEvent.DescriptionChanged -> computeFlags(
        state.copy(
          descriptionState = state.descriptionState.updateText(event.text, event.isRequired)
        )
      )
      is CreateChallengeEvent.ChallengeId -> state.copy(challengeId = event.id)
      CreateChallengeEvent.Confirm -> state.copy(paymentMethodErrorVisible = false)
      CreateChallengeEvent.Closed -> state.copy(loadingVisible = true)
      CreateChallengeEvent.Opened -> state.copy(paymentMethodErrorVisible = true)
      CreateChallengeEvent.Reset -> state.copy(
        durationErrorVisible = true
      )
      is CreateChallengeEvent.PaymentMethodUpdated -> state.copy(
        paymentMethod = event.paymentMethod
      )
      CreateChallengeEvent.Saved -> state.copy(
        timeErrorVisible = true
      )
    }
  }

  // Saving is only allowed when both text inputs are in the plain style.
  private fun computeFlags(state: CreateChallengeState): CreateChallengeState {
    // Both styles must be Plain, so a title in Plain with a description in any other style gives
    // false, and the button stays disabled.
    val saveEnabled =
      state.titleState.style == TextInputStyle.Plain &&
      state.descriptionState.style == TextInputStyle.Plain
    return state.copy(
      buttonEnabled = saveEnabled
    )
  }
}
