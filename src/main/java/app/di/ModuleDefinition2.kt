package app.di

import app.admin.access.AdminAccessGuard
import analytics2.MarketingAgreementTracker
import org.koin.android.ext.koin.androidContext
import avatar.PhotoSaver
import app.data2.FileCache
import app.data2.PrefsCache
import challenge.sideeffects.SearchSideEffect
import comments3.CommentRepository
import comments3.EditCommentUseCase
import app.network.ListResponseConverterFactory
import discovery.challenges.search.SearchChallengeState
import dispatch.ActionHandler
import app.eula.state.TrackHolder
import app.feed2.FeedApi
import upload.video.BackgroundMediaExportRepositoryImpl
import retrofit2.Retrofit
import app.onboarding2.FinishIntentHandler
import org.koin.core.parameter.ParametersHolder
import app.paymentmethod.factory.DeletePaymentMethodQueryFactory
import photo.capture.BitmapLoader
import photo.capture.BitmapSaver
import presentation.StatePresenter
import providers.ScopeProviderLambda
import qualifiers.qualifier
import region.api.RegionApi
import org.koin.core.scope.Scope
import app.search3.SearchState
import app.store.ObservableState
import app.store.buildStore
import storeconfig.StoreConfigLambda
import storeinit.StoreInitLambda
import storesetup.StoreSetupLambda
import suggest.SuggestionRepositoryImpl
import app.support.NoOpReducer
import sideeffect3.SearchMoreTopicDataSideEffect
import sideeffect3.SearchNewTopicDataSideEffect
import sideeffect3.SearchNewTopicDataWithEmptySideEffect
import topics.SearchTopicDataEmptySideEffect
import topics.SearchTopicDataSideEffect
import app.twofa2.PasswordCreateViewModel
import udf.composite.ActionDispatcher
import udf.composite.StatefulStore
import usecase.GetCurrentUserIdUseCase
import uservideo.UserVideoFeedUseCase
import app.verify.AppVerifier
import videofeed.sideeffect.RequestRefreshSideEffect

/**
 * Dependency definitions of a module, selected by [definitionId].
 */
class ModuleDefinition2(
    @JvmField val definitionId: Int,
) : Function2<Scope, ParametersHolder, Any> {
    /**
     * Builds the dependency for this definitionId on every call; whether a result is shared
     * depends on how the instance is registered, not on this method. Arguments are resolved from
     * singleScope in the order written, so each get runs before the constructor it feeds.
     */
    override fun invoke(
        singleScope: Scope,
        parameters: ParametersHolder,
    ): Any =
            when (definitionId) {
            // The two qualified lookups pick named bindings; the unqualified middle argument
            // resolves by type alone.
            0 ->
                SearchSideEffect(
                    singleScope.get(
                        qualifier = qualifier("CHALLENGES_STATE_OBSERVABLE"),
                    ),
                    singleScope.get(),
                    singleScope.get(qualifier = qualifier("CHALLENGES_DEBOUNCE_HELPER")),
                )
            1 ->
                BackgroundMediaExportRepositoryImpl(
                    singleScope.get(),
                    singleScope.get(),
                    singleScope.get(),
                    singleScope.get(),
                )
            // The repository is fetched before the other argument even though it is passed second,
            // so the scope sees this lookup first.
            2 -> {
                // Resolved first to keep the lookup order
                val commentRepository: CommentRepository = singleScope.get()
                EditCommentUseCase(
                    singleScope.get(),
                    commentRepository,
                )
            }
            // Only the application context is taken from the scope; nothing else is resolved for
            // this entry.
            3 ->
                androidx.media3.datasource.c_2(
                    singleScope.androidContext(),
                )
            4 ->
                RequestRefreshSideEffect(
                    singleScope.get(),
                )
            // The second argument is a fixed string key passed as is.
            5 ->
                MarketingAgreementTracker(
                    singleScope.get(),
                    "MarketingAgreement",
                )
            // Both API interfaces here come from the Retrofit instance bound under
            // "LightRetrofit", so they share its configuration.
            6 ->
                singleScope
                    .get<Retrofit>(
                        qualifier = qualifier("LightRetrofit"),
                    ).create(
                        RegionApi::class.java,
                    )
            7 ->
                FinishIntentHandler(
                    singleScope.get(),
                    singleScope.get(qualifier = qualifier("ON_BOARDING_CREATE_CHALLENGE")),
                )
            // The user-id use case is fetched before the other two arguments although it is passed
            // last.
            8 -> {
                // Resolved first to keep the lookup order
                val getCurrentUserIdUseCase: GetCurrentUserIdUseCase = singleScope.get()
                AdminAccessGuard(
                    singleScope.get(),
                    singleScope.get(),
                    getCurrentUserIdUseCase,
                )
            }
            // The loader is fetched first and the saver second, the reverse of their constructor
            // positions, so both lookups happen before the remaining dependency is resolved.
            9 -> {
                // Resolved first to keep the lookup order
                val bitmapLoader: BitmapLoader = singleScope.get()
                val bitmapSaver: BitmapSaver = singleScope.get()
                PhotoSaver(
                    singleScope.get(),
                    bitmapSaver,
                    bitmapLoader,
                )
            }
            // Definitions 10, 21 and 26 each build a store through a different lambda; the numeric
            // argument is passed through as given and its meaning lives in that lambda.
            10 -> buildStore(StoreSetupLambda(3, singleScope))
            11 ->
                DeletePaymentMethodQueryFactory(
                    singleScope.get(),
                )
            12 ->
                AppVerifier(
                    singleScope.androidContext(),
                )
            13 ->
                ActionDispatcher(
                    singleScope.get(),
                    singleScope.get(),
                )
            // The cache receives a provider bound to this scope instead of a resolved dependency,
            // so lookups through it are made by that provider rather than here.
            14 ->
                FileCache(
                    ScopeProviderLambda(singleScope, 0),
                )
            15 ->
                ListResponseConverterFactory(
                    singleScope.get(),
                    singleScope.get(),
                )
            // Yields a bare Int rather than an object; consumers must request this definition as
            // that type.
            16 -> 1000
            17 ->
                ActionHandler(
                    singleScope.get(),
                )
            18 ->
                SuggestionRepositoryImpl(
                    singleScope.get(),
                    singleScope.get(),
                )
            19 ->
                PrefsCache.PrefsCacheFactory(
                    singleScope.get(),
                    singleScope.get(),
                    singleScope.get(),
                    singleScope.get(),
                )
            20 ->
                UserVideoFeedUseCase(
                    singleScope.get(),
                )
            21 -> buildStore(StoreInitLambda(2, singleScope))
            22 ->
                singleScope
                    .get<Retrofit>(
                        qualifier = qualifier("LightRetrofit"),
                    ).create(
                        FeedApi::class.java,
                    )
            // The state type is fixed to SearchState, so only a dependency matching that
            // parameterisation fits.
            23 ->
                ObservableState<SearchState>(
                    singleScope.get(),
                )
            24 ->
                TrackHolder(
                    singleScope.get(),
                )
            // Creates a new reducer on each call without touching the scope.
            25 -> NoOpReducer()
            26 -> buildStore(StoreConfigLambda(singleScope, 1))
            // The side effects are added in a fixed order, and the store receives them in that
            // order; reordering these calls changes the sequence the store holds them in.
            27 -> {
                val builder = StatefulStore.Builder<SearchChallengeState>()
                builder.reducer(singleScope.get())
                builder.initialState(singleScope.get<SearchChallengeState>())
                builder.stateObservableFactory(singleScope.get())
                builder.addSideEffect(singleScope.get<SearchNewTopicDataWithEmptySideEffect>())
                builder.addSideEffect(singleScope.get<SearchNewTopicDataSideEffect>())
                builder.addSideEffect(singleScope.get<SearchMoreTopicDataSideEffect>())
                builder.addSideEffect(singleScope.get<SearchTopicDataSideEffect>())
                builder.addSideEffect(singleScope.get<SearchTopicDataEmptySideEffect>())
                builder.build()
            }
            28 ->
                StatePresenter(
                    singleScope.get(),
                    singleScope.get(),
                    singleScope.get(),
                    singleScope.get(),
                )
            else ->
                PasswordCreateViewModel(
                    singleScope.get(),
                )
        }
}
