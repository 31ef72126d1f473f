package app.di

import app.alerts.ModuleDispatcher
import app.di3.DefinitionDispatcher
import app.di3.DefinitionFactory
import app.paymentmethod.api.UserIdProvider
import app.schedule.PaymentRegistrationDeepLinks
import app.share.link.LinkHolder
import org.koin.android.ext.koin.androidContext
import us.calrivo.R
import app.onboarding.OnboardingPrefs
import app.onboarding2.OnBoardingPreferences
import onboarding.challenge.accept.OnBoardingPrefsStore
import org.koin.core.qualifier.named
import org.koin.core.module.Module
import org.koin.dsl.module

/** The challenge's media grid: the ChallengeMediaListFragment scope (app.alerts.ModuleDispatcher, its last case). */
@Suppress("UNCHECKED_CAST")
val challengeMediaModule: Module = module(moduleDeclaration = ModuleDispatcher(11) as Module.() -> Unit)

/**
 * The accept and create on-boarding flags the challenge screens read (app.di3.ModuleDefinitions case 3, out of the
 * build: its other cases need an upload stack that exists nowhere; its two definition lambdas exist nowhere either).
 */
val onBoardingChallengeModule: Module = module {
    single<OnBoardingPreferences>(named("ON_BOARDING_ACCEPT_CHALLENGE")) { OnBoardingPrefsStore(get()) }
    single<OnBoardingPreferences>(named("ON_BOARDING_CREATE_CHALLENGE")) { OnboardingPrefs(get()) }
}

/**
 * The payment links a challenge's charge carries (app.alerts.ModuleSetupLambda case 3, out of the build). Its error
 * provider named app.di3.ServiceDefinitionFactory(13), which builds a FileCache; the LinkHolder is what that case
 * builds in the other copy of the class (app/di3/CommonFeedItemElementKt.kt).
 */
val paymentDeepLinksModule: Module = module {
    single<UserIdProvider>(named("SUCCESS_DEEPLINK_PROVIDER")) { DefinitionFactory(15)(this, it) as UserIdProvider }
    single<UserIdProvider>(named("ERROR_DEEPLINK_PROVIDER")) { LinkHolder(androidContext().getString(R.string.payment_registration_error_link)) }
    single { DefinitionDispatcher(13)(this, it) as PaymentRegistrationDeepLinks }
}

val challengeModules: List<Module> = listOf(challengeMediaModule, onBoardingChallengeModule, paymentDeepLinksModule)
