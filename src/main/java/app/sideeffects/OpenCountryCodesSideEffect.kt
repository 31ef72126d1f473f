/*
 * Opens the country picker by closing the keyboard before asking for the picker dialog. The
 * execute method can also be called directly, without an event.
 */
package app.sideeffects

import Hn.AddPhoneAction
import Hn.OpenCountryPickDialog
import app.mvi.EffectHandler
import udf.composite.SideEffect

class OpenCountryCodesSideEffect(
    private val eventDispatcher: EffectHandler<AddPhoneAction>
) : SideEffect<OpenCountryPickDialog> {

    override suspend fun handle(event: OpenCountryPickDialog) {
        execute()
    }

    suspend fun execute() {
        eventDispatcher.handleEffect(AddPhoneAction.CloseKeyBoard)
        eventDispatcher.handleEffect(AddPhoneAction.OpenCountryPickDialog)
    }
}
