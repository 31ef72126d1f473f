/*
 * Koin module that provides a new AuthRegistrationStore on every injection.
 */
package di

import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

val diModuleAuthRegistration = module {
  factoryOf(::AuthRegistrationStore)
}
