package enterCode

import app.store.JetpackStatefulStore
import app.mvi.Action
import udf.viewmodel.StoreViewModel
import email.verification.presentation.Initialize
import email.verification.presentation.EmailAddEffect
import email.verification.presentation.EnterEmailCodeState

/**
 * Holds the code screen's store, which the screen draws and sends its actions to.
 */
class EnterCodeViewModel(
    val store: JetpackStatefulStore<Action, EnterEmailCodeState, EmailAddEffect>,
    email: String,
    isTwoFAFlow: Boolean,
    isExternalFlow: Boolean,
) : StoreViewModel<Any>(store) {
    /**
     * Init is dispatched once per view model instance, so flow flags apply for its lifetime.
     */
    init {
        dispatch(Initialize(email, isTwoFAFlow, isExternalFlow))
    }
}
