package app.sideeffects

import Hn.AddPhoneAction
import app.phone.add.OnCountryCodeClick
import app.mvi.EffectHandler
import udf.composite.SideEffect

class OpenCountryCodesSideEffect(
    private val eventDispatcher: EffectHandler<AddPhoneAction>
) : SideEffect<OnCountryCodeClick> {

    override suspend fun handle(event: OnCountryCodeClick) {
        execute()
    }

    /**
     * The keyboard is closed before the country picker opens, in that order.
     */
    suspend fun execute() {
        eventDispatcher.handleEffect(AddPhoneAction.CloseKeyBoard)
        eventDispatcher.handleEffect(AddPhoneAction.OpenCountryPickDialogEffect)
    }
}
