/*
 * Wraps one CodeContentElement call as a function of a Composer and an Int, so that the stored
 * arguments can be replayed later.
 */
package app.codecell.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.focus.FocusRequester
import codeinput.CodeInput
import content.state.ContentState

class CodeCellTextLambda(private val title: String, private val subtitle: String, private val onCodeChange: Function1<String, Unit>, private val onFocusLost: Function0<Unit>, private val focusRequester: FocusRequester, private val codeState: CodeInput.CodeState, private val description: ContentState, private val actionContent: ComposableLambda, private val isReadOnly: Boolean, private val timeoutMillis: Long, private val label: String, private val changed: Int, private val changed1: Int, private val default: Int): Function2<Composer, Int, Unit> {
  override fun invoke(p1: Composer, p2: Int) {
    // Sets the lowest bit of changed and passes both flag words through updateChangedFlags. The
    // incoming p2 is not used, and default is passed on exactly as stored.
    CodeContentElement(title, subtitle, onCodeChange, onFocusLost, focusRequester, codeState, description, actionContent, isReadOnly, timeoutMillis, label, p1, updateChangedFlags(changed or 1), updateChangedFlags(changed1), default)
  }
}
