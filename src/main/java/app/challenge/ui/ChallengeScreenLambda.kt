/*
 * Calls the fragment's payment widget again for the captured screen name, passing the value
 * D9.f_2.b returns for the captured flags with the lowest bit set.
 */
package app.challenge.ui

import androidx.compose.runtime.Composer
import us.calrivo.app.challenge.android.ChallengeFragment

internal class ChallengeScreenLambda(
  private val fragment: ChallengeFragment,
  private val screenName: String,
  private val flags: Int,
) : Function2<Composer, Int, Unit> {

  // Restarts the widget with the captured changed flags
  override fun invoke(composer: Composer, changed: Int) {
    fragment.renderPaymentWidget(
      screenName,
      composer,
      D9.f_2.b(flags or 0x1)
    )
  }
}
