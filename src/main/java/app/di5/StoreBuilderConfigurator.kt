/*
 * Sets up a FlowStore from a Koin scope for one of several screens, chosen by the integer
 * dispatcherProvider. Each configured kind takes the same steps in order: it sets the store's
 * state holder, then its event dispatcher, then adds that screen's side effects to the action
 * queue. Kinds 1, 2 and 3 resolve unqualified ObservableState and EventDispatcher bindings. Every
 * other value except 0 uses the banner bindings looked up by name. Kind 0 throws
 * IllegalArgumentException and sets up nothing.
 */
package app.di5

import app.mvi.EventDispatcher
import app.store.FlowStore
import app.mvi.Action
import app.mvi.UiEffect
import app.mvi.UiState2
import app.store.ObservableState
import app.functions.EmailAddHandler
import app.functions.InitializeScreenSideEffect
import app.functions.EmailAddCodeSideEffect
import app.survey.gender.SurveyGenderTrackSideEffect
import app.survey.gender.SurveyGenderStateUpdateSideEffect
import app.survey.gender.SurveyGenderNextClickedSideEffect
import app.survey.gender.SurveyGenderNavigateSideEffect
import banner.tabs.BannerTabsHandler
import about.sideeffect.DocumentClickSideEffect
import about.sideeffect.SendLogsSideEffect
import about.sideeffect.DispatchEventSideEffect
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

class StoreBuilderConfigurator(
    val koinScope: Scope,
    val dispatcherProvider: Int,
) : (FlowStore<Action, UiState2, UiEffect>) -> Unit {
    /**
     * Each get resolves from koinScope through with; a missing definition makes Koin throw during
     * this call, which can leave the store partly set up.
     */
    override fun invoke(store: FlowStore<Action, UiState2, UiEffect>) {
        when (dispatcherProvider) {
            // Kind 0 (the video feed set) was dropped: nothing builds it and ten of its side effects exist nowhere.
            0 -> throw IllegalArgumentException("unknown kind $dispatcherProvider")
            // Kind 1 adds three side effects in a single addSideEffects call.
            1 -> {
                with(koinScope) {
                    store.state = get<ObservableState<UiState2>>()
                    store.events = get<EventDispatcher<UiEffect>>()
                    store.actionQueue.addSideEffects(
                        get<DocumentClickSideEffect>(),
                        get<SendLogsSideEffect>(),
                        get<DispatchEventSideEffect>(),
                    )
                }
            }
            // Kind 2 follows kind 1 step for step and differs only in its four survey gender side
            // effects.
            2 -> {
                with(koinScope) {
                    store.state = get<ObservableState<UiState2>>()
                    store.events = get<EventDispatcher<UiEffect>>()
                    store.actionQueue.addSideEffects(
                        get<SurveyGenderTrackSideEffect>(),
                        get<SurveyGenderStateUpdateSideEffect>(),
                        get<SurveyGenderNextClickedSideEffect>(),
                        get<SurveyGenderNavigateSideEffect>(),
                    )
                }
            }
            // Kind 3 adds the email add handler and its initialize and code side effects.
            3 -> {
                with(koinScope) {
                    store.state = get<ObservableState<UiState2>>()
                    store.events = get<EventDispatcher<UiEffect>>()
                    store.actionQueue.addSideEffects(
                        get<EmailAddHandler>(),
                        get<InitializeScreenSideEffect>(),
                        get<EmailAddCodeSideEffect>(),
                    )
                }
            }
            else -> {
                with(koinScope) {
                    // Values 4 and up and all negatives reach this branch. The named qualifiers
                    // select the definitions registered under those names, not the unqualified
                    // bindings that kinds 1 to 3 use.
                    store.state = get<ObservableState<UiState2>>(named("BANNER_STATE_OBSERVABLE"))
                    store.events = get<EventDispatcher<UiEffect>>(named("BANNER_EVENT_DISPATCHER"))
                    // The banner store gets only one side effect, BannerTabsHandler.
                    store.actionQueue.addSideEffects(
                        get<BannerTabsHandler>(),
                    )
                }
            }
        }
    }
}
