package app.di.modules

import app.capture.state.VideoCaptureState2
import app.challenge.loader.ChallengeLoader
import app.challenge.sideeffect.ChallengeReloadSideEffect
import app.di4.StoreInitializer
import app.media.TempFileFactory
import app.schedule.ShowErrorSideEffect
import app.store.ObservableState
import app.store.buildStore
import app.stores.StoreBuilderInitializer
import kotlin.time.Duration
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import us.calrivo.video.capture.controller.AlertDialogState

/**
 * Koin definitions; [definitionId] selects which instance is created.
 */
class ViewDefinitions(@JvmField val definitionId: Int) : (Scope, ParametersHolder) -> Any {

    /**
     * Any id outside 0..4 returns a new ShowErrorSideEffect.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        when (definitionId) {
            // Ids 0 and 1 both build a store, through different initializers that are each given
            // this scope and 1.
            0 -> buildStore(StoreInitializer(scope, 1))
            1 -> buildStore(StoreBuilderInitializer(scope, 1))
            2 -> ChallengeReloadSideEffect(
                challengeLoader = scope.get<ChallengeLoader>(),
            )
            3 -> {
                // The caller must pass a String as the first parameter; without one, resolution
                // throws.
                val parameter = params.elementAt<String>(0, String::class)
                // Only the String parameter and Duration.ZERO are passed by name; the boolean
                // flags are positional, so their order must match the VideoCaptureState2
                // constructor.
                ObservableState(
                    initialState = VideoCaptureState2(
                        true,
                        false,
                        false,
                        false,
                        true,
                        true,
                        true,
                        false,
                        Duration.ZERO,
                        parameter,
                        AlertDialogState.None,
                        "VideoCapture",
                    ),
                )
            }
            4 -> TempFileFactory(scope.androidContext())
            else -> ShowErrorSideEffect()
        }
}
