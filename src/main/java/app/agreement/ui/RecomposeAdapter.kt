/*
 * A restart callback that redraws one composable from its captured arguments: kind 0 redraws
 * AgreementsBody with the state and sender, and any other kind redraws ButtonComposable with the
 * button state and its click callback.
 */
package app.agreement.ui

import agreements.AgreementsState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.store.StoreLambda
import button.ButtonComposable
import us.calrivo.ui.entity.button.ButtonState

class RecomposeAdapter(
  private val captured: Any,
  private val function: Function<*>,
  private val changed: Int,
  private val kind: Int,
) : (Composer, Int) -> Unit {

  override fun invoke(p1: Composer, p2: Int) {
    when (this.kind) {
      // Sets the lowest bit of the stored changed flags before passing them through
      // updateChangedFlags.
      0 -> { AgreementsBody(this.captured as AgreementsState, this.function as StoreLambda, p1, updateChangedFlags(this.changed or 1)) }
      else -> { ButtonComposable(this.captured as ButtonState, this.function as () -> Unit, p1, updateChangedFlags(this.changed or 1)) }
    }
  }
}
