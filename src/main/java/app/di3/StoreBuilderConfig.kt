/*
 * Configures a flow store for one of two screens. Each branch first sets the store's state and
 * event channel from the captured scope, then registers four side effects on its action queue.
 * Kind 0 installs the submit, click, init and finish handlers. Any other kind gets the banner
 * close, event, loading-failure and screen-initialization handlers.
 */
package app.di3

import app.bto.banner.BtoBannerCloseHandler
import app.bto.banner.BtoBannerEventHandler
import app.bto.banner.InitializeScreenSideEffect
import app.bto.banner.LoadingFailedSideEffect
import app.di8.ClickActionHandler
import app.di8.FinishSideEffect
import app.di8.InitSideEffect
import app.di8.SubmitActionHandler
import app.mvi.Action
import app.mvi.UiEffect
import app.mvi.UiState2
import app.store.EventChannel
import app.store.FlowStore
import app.store.ObservableState
import org.koin.core.scope.Scope
import udf.composite.SideEffect

// Store builder blocks, selected by [kind].
class StoreBuilderConfig(val scope: Scope, val kind: Int) : Function1<FlowStore<Action, UiState2, UiEffect>, Unit> {

    override fun invoke(builder: FlowStore<Action, UiState2, UiEffect>) {
        when (kind) {
            0 -> {
                builder.state = scope.get<ObservableState<UiState2>>()
                builder.events = scope.get<EventChannel<UiEffect>>()
                // The element type SideEffect<out Action> lets handlers for different action
                // subtypes share one array.
                val sideEffects = arrayOf<SideEffect<out Action>>(
                    scope.get<SubmitActionHandler>(),
                    scope.get<ClickActionHandler>(),
                    scope.get<InitSideEffect>(),
                    scope.get<FinishSideEffect>(),
                )
                // The spread passes each handler as a separate argument, in the order listed.
                builder.actionQueue.addSideEffects(*sideEffects)
            }

            else -> {
                // This branch is reached by every kind other than 0, so an unknown kind gets the
                // banner setup instead of an error.
                builder.state = scope.get<ObservableState<UiState2>>()
                builder.events = scope.get<EventChannel<UiEffect>>()
                val sideEffects = arrayOf<SideEffect<out Action>>(
                    scope.get<BtoBannerCloseHandler>(),
                    scope.get<BtoBannerEventHandler>(),
                    scope.get<LoadingFailedSideEffect>(),
                    scope.get<InitializeScreenSideEffect>(),
                )
                builder.actionQueue.addSideEffects(*sideEffects)
            }
        }
    }
}
