/*
 * Declares a single definition typed as DeleteAccount that builds RealDeleteAccount.
 */
package deleteaccount2

import dsl.DefinitionFactory

object DeleteAccountModule {
    public val module = DefinitionFactory.create {
        single<DeleteAccount> {
            RealDeleteAccount()
        }
    }
}
