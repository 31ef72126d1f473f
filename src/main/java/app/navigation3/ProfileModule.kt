/*
 * Koin module that registers the profile view model and reducer/effect-handler pairs for several
 * features as singletons. Each pair is bound to IEffectHandler or IReducer, so every one can also
 * be resolved through those interfaces. Singletons give each injection the same instance.
 */
package app.navigation3

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

val profileModule = module {
    viewModelOf(::ProfileViewModel)
    singleOf(::ProfileSideEffectHandler) bind IEffectHandler::class
    singleOf(::ProfileReducer) bind IReducer::class

    singleOf(::SearchSideEffectHandler) bind IEffectHandler::class
    singleOf(::SearchReducer) bind IReducer::class

    singleOf(::VideoFilterSideEffectHandler) bind IEffectHandler::class
    singleOf(::VideoFilterReducer) bind IReducer::class

    singleOf(::ChallengeSideEffectHandler) bind IEffectHandler::class
    singleOf(::ChallengeReducer) bind IReducer::class

    single<ChallengePagingWrapper> {
        ChallengePagingWrapper(
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
    single { ChallengeRecorderSideEffect(get(), get()) } bind IEffectHandler::class
    single { ChallengeListReducer(get(), get()) } bind IReducer::class
    single { PagingSideEffectHandler() } bind IEffectHandler::class
    single { PagingReducer() } bind IReducer::class
    single { QuoteSend(get(), get()) } bind IEffectHandler::class
    single { QuoteReducer(get()) } bind IReducer::class

    // The view model takes the controller from the singleton ChallengePagingWrapper, so it shares
    // that controller with anything else that uses the wrapper.
    viewModel {
        val challengePaging = this.get<ChallengePagingWrapper>()
        ChallengesViewModel(
            get(),
            get(),
            get(),
            challengePaging.controller
        )
    }
}
