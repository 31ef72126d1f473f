package app.payment

import app.settings.InitializeScreen
import app.mvi.Action
import app.mvi.UiEffect
import app.mvi.UiState2
import app.store.JetpackStatefulStore
import androidx.lifecycle.viewModelScope
import org.koin.androidx.scope.ScopeViewModel as ViewModelBase
import kotlin.LazyThreadSafetyMode
import org.koin.core.qualifier.named
import app.store.EventChannel
import us.calrivo.ui.entity.navigation.ProfileSettingsNavAction

class SupportViewModel(
    settingsNavAction: ProfileSettingsNavAction
) : ViewModelBase() {

    /**
     * Resolved from the scope on first access; SYNCHRONIZED makes concurrent first reads share one
     * instance.
     */
    private val supportRepository: JetpackStatefulStore<Action, UiState2, UiEffect> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        scope.get(
            qualifier = named("SUPPORT_STORE")
        )
    }

    private val navigator: JetpackStatefulStore<Action, UiState2, UiEffect> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        scope.get(clazz = JetpackStatefulStore::class)
    }

    // the scope's EventChannel (ModuleBlock case 2 binds it with EffectHandler)
    private val eventDispatcher: EventChannel<UiEffect> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        scope.get(clazz = EventChannel::class)
    }

    init {
        // Runs during construction, so navigator is resolved here and InitializeScreen is sent
        // before any UI can send actions.
        navigator
            .getSendAction(viewModelScope)
            .invoke(InitializeScreen(
                settingsNavAction = settingsNavAction
            ))
    }
}
