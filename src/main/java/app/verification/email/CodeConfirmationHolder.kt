/*
 * Registers a module definition that builds CodeConfirmationViewModelImpl, with its one dependency
 * resolved through get().
 */
package app.verification.email

import sources.DefinitionFactory

object CodeConfirmationHolder {
    val instance = DefinitionFactory.module {
        CodeConfirmationViewModelImpl(
                get(),
        )
    }
}
