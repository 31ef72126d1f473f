package app.jalranex

import app.challenge.ChallengeNavigation
import app.store.StoreLambda
import app.support.SupportAction
import app.survey.age.JalraNexEvent

// Builds a click callback that sends the action selected by type.
private fun ActionCallback(
  type: Int,
  sendCallback: StoreLambda
): () -> Unit {
  // Type 0 skips the survey, 1 opens support, any other value moves to the next challenge.
  val invoker: () -> Unit = {
    when (type) {
      0 -> sendCallback.invoke(JalraNexEvent.Skip)
      1 -> sendCallback.invoke(SupportAction.OpenSupport)
      else -> sendCallback.invoke(ChallengeNavigation.Next)
    }
  }
  return invoker
}
