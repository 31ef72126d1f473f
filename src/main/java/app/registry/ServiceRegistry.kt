/*
 * Registers both email-auth use cases as Koin factories, so every injection builds a new instance.
 */
package app.registry

import emailauth.PerformEmailVerificationUseCase
import emailauth.RequestAuthorizationByEmailUseCase
import org.koin.dsl.module

val service = module {
    factory { PerformEmailVerificationUseCase(get(), get(), get()) }
    factory { RequestAuthorizationByEmailUseCase(get(), get()) }
}
