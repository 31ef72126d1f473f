/*
 * Holds the arguments of one ProfileTextField call so that call can be run again later with a new
 * Composer. Each invocation replays the same captured state, callbacks, focus requester,
 * validators, keyboard actions and input lines.
 */
package app.avatar

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.focus.FocusRequester
import app.input.InputLines
import editprofile.EditProfileState
import kotlin.jvm.functions.Function2

class InputLinesLambda(
    private val `$state`: EditProfileState.ProfileFieldState,
    private val `$onValueChange`: Function2<Any, Any, Unit>,
    private val `$focusRequester`: FocusRequester,
    private val `$inputValueValidators`: List<*>?,
    private val `$keyboardActions`: KeyboardActions,
    private val `$inputLines`: InputLines,
    private val `$changedBits`: Int,
    private val `$changedLocal`: Int,
) : Function2<Composer, Int, Unit> {
  public override fun invoke(p0: Composer, p1: Int): Unit {
    val `$composer`: Composer = p0
    // Setting the lowest changed bit marks the replayed call as forced to recompose, $changedLocal
    // is forwarded unchanged, and p1 is ignored.
    ProfileTextField(`$state`, `$onValueChange`, `$focusRequester`, `$inputValueValidators`, `$keyboardActions`,
        `$inputLines`, `$composer`, updateChangedFlags(`$changedBits` or 1), `$changedLocal`)
  }
}
