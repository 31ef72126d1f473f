package enterCode

import app.store.JetpackStatefulStore
import app.viewmodel.StoreViewModel
import email.verification.presentation.EmailAddAction
import email.verification.presentation.EmailAddEffect
import email.verification.presentation.EnterEmailCodeState

/**
 * Builds the store with an Any action type, so any action can be dispatched here without a
 * compile-time check.
 */
class EnterCodeViewModel(
    private val store: JetpackStatefulStore<Any, EnterEmailCodeState, EmailAddEffect>,
    email: String,
    isTwoFAFlow: Boolean,
    isExternalFlow: Boolean,
) : StoreViewModel<Any>(store) {
    /**
     * Init is dispatched once per view model instance, so flow flags apply for its lifetime.
     */
    init {
        dispatchAction(EmailAddAction.Init(email, isTwoFAFlow, isExternalFlow))
    }
}
