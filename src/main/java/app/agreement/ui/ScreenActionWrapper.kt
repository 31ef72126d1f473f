/*
 * A restart callback that redraws one composable from stored fields: kind 0 redraws EventHandler
 * with an OpenUrlAction channel and screen name, kind 1 redraws Handle with a channel and a
 * callback, and any other kind redraws InfoWithTextElement with two strings.
 */
package app.agreement.ui

import agreements.OpenUrlAction
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.banner.ui.InfoWithTextElement
import app.store.EventChannel
import external.Handle

class ScreenActionWrapper : (Composer, Int) -> Unit{
  private val kind: Int
  private val argument: Any
  private val subject: Any
  private val changed: Int

  override fun invoke(p1: Composer, p2: Int) {
    when (this.kind) {
      0 -> { EventHandler(this.subject as EventChannel<OpenUrlAction>, this.argument as String, p1, updateChangedFlags(this.changed or 1)) }
      1 -> { Handle(this.subject as EventChannel<*>, this.argument as Function1<Any?, Unit>, p1, updateChangedFlags(this.changed or 1)) }
      else -> { InfoWithTextElement(this.argument as String, this.subject as String, p1, updateChangedFlags(this.changed or 1)) }
    }
  }

  /**
   * Fixes kind at 2, so invoke passes text first and boldText second.
   */
  constructor(changed : Int, text : String, boldText : String) {
    this.kind = 2
    this.argument = text
    this.subject = boldText
    this.changed = changed
  }

  /**
   * Kind 0 needs a String argument and kind 1 a one-argument function, or the casts in invoke
   * throw.
   */
  constructor(eventDispatcher : EventChannel<*>, argument : Any, changed : Int, kind : Int) {
    this.kind = kind
    this.subject = eventDispatcher
    this.argument = argument
    this.changed = changed
  }
}
