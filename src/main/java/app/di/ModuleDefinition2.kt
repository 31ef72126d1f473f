/*
 * Builds one dependency per call for a Koin module, choosing what to build by the integer fixed at
 * construction. Koin calls invoke with the resolving scope, and each case pulls its constructor
 * arguments from that scope with get, typed by the parameter they fill. Any id without a case
 * throws IllegalArgumentException.
 */
package app.di

import org.koin.android.ext.koin.androidContext
import avatar.PhotoSaver
import app.data2.PrefsCache
import comments3.CommentRepository
import comments3.EditCommentUseCase
import app.onboarding2.FinishIntentHandler
import org.koin.core.parameter.ParametersHolder
import photo.capture.BitmapLoader
import photo.capture.BitmapSaver
import org.koin.core.qualifier.named as qualifier
import org.koin.core.scope.Scope
import app.search3.SearchState
import app.store.ObservableState
import app.store.buildStore
import app.callbacks3.FragmentActionHandler as StoreInitLambda
import app.mvi.Action
import app.mvi.UiEffect
import app.mvi.UiState2
import uservideo.UserVideoFeedUseCase
import app.verify.AppVerifier

/**
 * Dependency definitions of a module, selected by [definitionId].
 */
class ModuleDefinition2(
    @JvmField val definitionId: Int,
) : Function2<Scope, ParametersHolder, Any> {
    /**
     * The result is typed Any, so Koin relies on the type the definition was declared with to cast
     * it.
     */
    override fun invoke(
        singleScope: Scope,
        parameters: ParametersHolder,
    ): Any =
            when (definitionId) {
            2 -> {
                // Resolved first to keep the lookup order
                val commentRepository: CommentRepository = singleScope.get()
                // The first argument is resolved after the repository, even though it is passed
                // first.
                EditCommentUseCase(
                    singleScope.get(),
                    commentRepository,
                )
            }
            3 ->
                androidx.media3.datasource.DefaultDataSource.Factory(
                    singleScope.androidContext(),
                )
            // The second argument needs a definition registered under the name
            // ON_BOARDING_CREATE_CHALLENGE, not just a matching type.
            7 ->
                FinishIntentHandler(
                    singleScope.get(),
                    singleScope.get(qualifier = qualifier("ON_BOARDING_CREATE_CHALLENGE")),
                )
            9 -> {
                // Resolved first to keep the lookup order
                val bitmapLoader: BitmapLoader = singleScope.get()
                // Resolution order here is loader, saver, then the first constructor argument,
                // which is the reverse of the argument order.
                val bitmapSaver: BitmapSaver = singleScope.get()
                PhotoSaver(
                    singleScope.get(),
                    bitmapSaver,
                    bitmapLoader,
                )
            }
            12 ->
                AppVerifier(
                    singleScope.androidContext(),
                )
            // Returns the boxed Int 1000 with no lookups.
            16 -> 1000
            // Each of the four lookups takes its type from the matching constructor parameter.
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
            // The block creates a new handler with id 2 and this scope, then applies it to the
            // store builder receiver.
            21 -> buildStore<Action, UiState2, UiEffect> { StoreInitLambda(2, singleScope)(this) }
            23 ->
                ObservableState<SearchState>(
                    singleScope.get(),
                )
            else -> throw IllegalArgumentException("kind $definitionId")
        }
}
