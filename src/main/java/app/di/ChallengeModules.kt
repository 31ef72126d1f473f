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
import org.koin.dsl.binds
import app.mvi.EffectHandler
import app.mvi.StateHolder
import app.onboarding2.FinishIntentHandler
import app.onboarding2.InitializeIntentHandler
import app.onboarding2.NextIntentHandler
import app.onboarding2.OnBoardingState
import app.onboarding2.OnItemShownIntentHandler
import app.store.JetpackStatefulStore
import onboarding.challenge.accept.OnBoardingChallengeAcceptStore
import udf.composite.StatefulStore
import udfandroid.CommonDataEventDispatcher
import ui.onboarding.OnBoardingAdapter
import us.calrivo.app.onboarding.challenge.accept.android.ChallengeContentProvider
import us.calrivo.app.onboarding.challenge.accept.android.OnBoardingChallengeAcceptFragment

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
    // The creation flow's choices the publish sheet's store records (albera.AlbeRaStore); no definition builds it.
    single { tracking.ConfigStore() }
}

/**
 * The accept on-boarding screen's scope (app.koin.modules.ModuleSetup case 0, out of the build: the dispatchers it names
 * exist nowhere), from the bodies the create screen's scope uses (app.callbacks3.ModuleFunction case 1). Its finish
 * handler marks the accept flag (app.di4.ServiceDefinitionFactory case 5); its store is KoinDefinitionDispatcher case 3.
 */
@Suppress("UNCHECKED_CAST")
val onBoardingAcceptModule: Module = module {
    scope<OnBoardingChallengeAcceptFragment> {
        scoped { DependencyDefinitions(7)(this, it) as OnBoardingAdapter }
        scoped { ChallengeContentProvider() }
        scoped<EffectHandler<*>> { app.di4.DefinitionLambda(5)(this, it) as EffectHandler<*> } binds
            arrayOf(CommonDataEventDispatcher::class, EffectHandler::class)
        scoped<StateHolder.Factory> { JetpackStatefulStore.Factory() }
        scoped { InitializeIntentHandler() }
        scoped { OnItemShownIntentHandler() }
        scoped { NextIntentHandler(get()) }
        scoped { app.di4.ServiceDefinitionFactory(5)(this, it) as FinishIntentHandler }
        scoped<StatefulStore> {
            StatefulStore.Builder<OnBoardingState, Any>()
                .setReducer(app.di4.DefinitionFactory2(5)(this, it) as (OnBoardingState, Any) -> OnBoardingState)
                .setInitialState(OnBoardingState(false, false, false, false, "OnBoarding_ChallengeAccept"))
                .setStateObservableFactory(get())
                .addSideEffect(get<InitializeIntentHandler>())
                .addSideEffect(get<OnItemShownIntentHandler>())
                .addSideEffect(get<NextIntentHandler>())
                .addSideEffect(get<FinishIntentHandler>())
                .build()
        }
        scoped { app.di4.KoinDefinitionDispatcher(3)(this, it) as OnBoardingChallengeAcceptStore }
    }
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

val challengeModules: List<Module> = listOf(challengeMediaModule, onBoardingChallengeModule, onBoardingAcceptModule, paymentDeepLinksModule)
