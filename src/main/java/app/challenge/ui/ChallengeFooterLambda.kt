/*
 * Renders the fragment's payment widget for the captured tag, in the same way as the body and tab
 * lambdas.
 */
package app.challenge.ui

import androidx.compose.runtime.Composer
import us.calrivo.app.challenge.android.ChallengeFragment

internal class ChallengeFooterLambda(
  private val fragment: ChallengeFragment,
  private val tag: String
) : Function2<Composer, Int, Unit> {

  override fun invoke(composer: Composer, changed: Int) {
    // Skipping keeps what was emitted before, without calling into the fragment.
    if (changed and 0xb == 0x2 && composer.skipping) composer.skipToGroupEnd()
    else {
      fragment.renderPaymentWidget(
        tag,
        composer,
        0x40,
      )
    }
  }
}
