/*
 * Holds one composable lambda, built once as a member of a singleton object, so every use shares
 * the same instance and group key.
 */
package app.challenge.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

object ChallengeLambdas {

  internal val spinnerLambda = composableLambdaInstance(
    key = -884690315,
    tracked = false,
    block = IconContentLambda
  )

  private object IconContentLambda : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
      // Draws the content unless the changed flags show no change and the composer is skipping, in
      // which case the group is skipped.
      if (changed and 0xb != 0x2 || !composer.skipping) {
        s0.h_2.a(
          s0.o0_2.a(Z0.i_2.a_2.a),
          composer,
          0x0
        )
      } else {
        composer.skipToGroupEnd()
      }
    }
  }
}
