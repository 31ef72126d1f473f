/*
 * Shows a large circular spinner while the captured challenge state reports loading, and emits
 * nothing otherwise.
 */
package app.challenge.ui

import androidx.compose.runtime.Composer
import app.ui.progress.CircularSpinner
import us.calrivo.app.challenge.controller.udf.ChallengeState
import us.calrivo.coreui.compose.uicomponents.progress.SpinnerSize

internal class ChallengeLoadingLambda(
  private val state: ChallengeState
) : Function2<Composer, Int, Unit> {

  override fun invoke(composer: Composer, changed: Int) {
    if (changed and 0xb != 0x2 || !composer.skipping) {
      // isLoading is read each time the lambda runs, not at construction, and when it is false the
      // group stays empty.
      if (state.isLoading) {
        CircularSpinner(
          null,
          SpinnerSize.L,
          composer,
          48,
          1,
        )
      }
    } else composer.skipToGroupEnd()
  }
}
