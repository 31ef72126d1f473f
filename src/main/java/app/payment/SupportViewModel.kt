package app.payment

import app.settings.InitializeScreen
import app.store.JetpackStatefulStore
import kotlin.LazyThreadSafetyMode
import org.koin.core.qualifier.named
import screen.ScreenContainer
import us.calrivo.ui.entity.navigation.ProfileSettingsNavAction

class SupportViewModel(
    settingsNavAction: ProfileSettingsNavAction
) : ViewModelBase() {

    /**
     * Resolved from the scope on first access; SYNCHRONIZED makes concurrent first reads share one
     * instance.
     */
    private val supportRepository: JetpackStatefulStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        scope.get(
            qualifier = named("SUPPORT_STORE")
        )
    }

    private val navigator: JetpackStatefulStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        scope.get(clazz = JetpackStatefulStore::class)
    }

    private val eventDispatcher: ScreenContainer by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        scope.get(clazz = ScreenContainer::class)
    }

    init {
        // Runs during construction, so navigator is resolved here and InitializeScreen is sent
        // before any UI can send actions.
        JetpackStatefulStore
            .getSendAction(
                store = navigator,
                eventDispatcher = navigator.eventDispatcher
            )
            .invoke(InitializeScreen(
                settingsNavAction = settingsNavAction
            ))
    }
}
