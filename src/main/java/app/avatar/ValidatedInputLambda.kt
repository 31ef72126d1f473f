/*
 * Stores the arguments of either an EditProfileContent call or an AmountField call, so that
 * composable can be run again with a fresh Composer. The constructor that is used fixes which one,
 * through __kindBits. The same fields are reused with different meanings for each case, so invoke
 * must cast every field back to the type its constructor stored in it.
 */
package app.avatar

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import app.amountfield.AmountField
import app.amountfield.DecimalInputValidator
import app.input.InputState
import app.ui.input.ClickCallback
import content.state.Text
import editprofile.EditProfileState
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

/**
 * Restarts either the edit profile content (kind 0) or the amount field (kind 1).
 * The shared fields hold the arguments of whichever of the two is restarted.
 */
@Suppress("UNCHECKED_CAST")
class ValidatedInputLambda : Function2<Any, Any, Unit> {
  /**
   * Holds 0 from the edit profile constructor and 1 from the amount field constructor; invoke
   * sends any value other than 0 to AmountField.
   */
  private val __kindBits: Int
  private val focusRequester: FocusRequester
  /**
   * Holds an EditProfileState for kind 0, and for kind 1 a ClickCallback that may be null.
   */
  private val stateOrCallback: Any?
  private val onClick: Function0<Unit>
  /**
   * Holds a FocusManager for kind 0 and an InputState.Value for kind 1.
   */
  private val focusManagerOrInputState: Any?
  private val onChange: Function<*>
  /**
   * Holds the gender click callback for kind 0 and the DecimalInputValidator for kind 1; the next
   * field splits the same way between the save callback and the description.
   */
  private val onGenderClickOrValidator: Any?
  private val onSaveClickOrDescription: Any?
  private val changed: Int

  /**
   * Builds the amount field variant, with onClick holding the max click callback.
   */
  constructor(
    `$focusRequester`: FocusRequester,
    `$clickCallback`: ClickCallback?,
    `$onMaxClick`: Function0<Unit>,
    `$inputState`: InputState.Value,
    `$onValueChange`: Function1<Any?, Unit>,
    `$validator`: DecimalInputValidator,
    `$description`: Text.Value,
    `$\$changed`: Int,
  ) : super() {
    __kindBits = 1
    focusRequester = `$focusRequester`
    stateOrCallback = `$clickCallback`
    onClick = `$onMaxClick`
    focusManagerOrInputState = `$inputState`
    onChange = `$onValueChange`
    onGenderClickOrValidator = `$validator`
    onSaveClickOrDescription = `$description`
    changed = `$\$changed`
  }

  /**
   * Builds the edit profile variant, with onClick holding the date of birth click callback.
   */
  constructor(
    `$state`: EditProfileState,
    `$focusRequester`: FocusRequester,
    `$focusManager`: FocusManager,
    `$onProfileTextChanged`: Function2<Any?, Any?, Unit>,
    `$onDateOfBirthClick`: Function0<Unit>,
    `$onGenderClick`: Function0<Unit>,
    `$onSaveClick`: Function0<Unit>,
    `$\$changed`: Int,
  ) : super() {
    __kindBits = 0
    stateOrCallback = `$state`
    focusRequester = `$focusRequester`
    focusManagerOrInputState = `$focusManager`
    onChange = `$onProfileTextChanged`
    onClick = `$onDateOfBirthClick`
    onGenderClickOrValidator = `$onGenderClick`
    onSaveClickOrDescription = `$onSaveClick`
    changed = `$\$changed`
  }

  /**
   * Both branches only check that p1 is an Int. The recomposition flags come from changed with its
   * lowest bit set, which forces the restarted call to run.
   */
  public override fun invoke(p0: Any, p1: Any): Unit {
    when (__kindBits) {
      0 -> {
        val `$composer`: Composer = p0 as Composer
        p1 as Int
        EditProfileContent(stateOrCallback as EditProfileState, focusRequester,
            focusManagerOrInputState as FocusManager, onChange as Function2<Any?, Any?, Unit>, onClick,
            onGenderClickOrValidator as Function0<Unit>, onSaveClickOrDescription as Function0<Unit>,
            `$composer`, updateChangedFlags(changed or 1))
      }
      else -> {
        val `$composer`: Composer = p0 as Composer
        p1 as Int
        AmountField(focusRequester, stateOrCallback as ClickCallback?, onClick,
            focusManagerOrInputState as InputState.Value, onChange as Function1<Any?, Unit>,
            onGenderClickOrValidator as DecimalInputValidator, onSaveClickOrDescription as Text.Value,
            `$composer`, updateChangedFlags(changed or 1))
      }
    }
  }
}
