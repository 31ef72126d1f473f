/*
 * Backs the profile settings screen from a Koin scope. It lazily resolves a store and an effect
 * channel from that scope, forwards the screen's clicks to the store as actions, and exposes the
 * channel's effects as screen events. On creation it sends InitializeScreen with the navigation
 * action it was built with. This is the first action the store receives from this view model,
 * before any click is forwarded. The exposed state is created once with a fixed value.
 */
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
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.settings.AboutClick
import app.settings.BackClick
import app.settings.LogOutClick
import app.settings.ManageAccountClick
import app.settings.OnExitClick
import us.calrivo.app.profile.settings.controller.PersonalProfileSettingsEvent
import us.calrivo.app.profile.settings.controller.PersonalProfileSettingsState

class SupportViewModel(
    settingsNavAction: ProfileSettingsNavAction
) : ViewModelBase() {

    /**
     * Resolved by the SUPPORT_STORE qualifier; the SYNCHRONIZED lazy resolves it at most once,
     * even when first touched from several threads.
     */
    private val supportRepository: JetpackStatefulStore<Action, UiState2, UiEffect> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        scope.get(
            qualifier = named("SUPPORT_STORE")
        )
    }

    /**
     * Resolved by class alone, with no qualifier, so it is whichever unqualified
     * JetpackStatefulStore binding the scope provides.
     */
    private val navigator: JetpackStatefulStore<Action, UiState2, UiEffect> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        scope.get(clazz = JetpackStatefulStore::class)
    }

    // the scope's EventChannel (ModuleBlock case 2 binds it with EffectHandler)
    private val eventDispatcher: EventChannel<UiEffect> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        scope.get(clazz = EventChannel::class)
    }

    /** The profile settings screen's events, made from this scope's effects while a view observes them. */
    val events: SettingsEventLiveData by lazy(LazyThreadSafetyMode.NONE) {
        // The NONE lazy does no locking, so two threads touching events for the first time at once
        // could each build an instance.
        SettingsEventLiveData(viewModelScope, eventDispatcher.flow)
    }

    // The settings store keeps no transactions, so the screen's transactions row stays hidden.
    val state: LiveData<PersonalProfileSettingsState> = MutableLiveData(PersonalProfileSettingsState(isTransactionsVisible = false))

    /**
     * Built on first use. The init block makes its own send function from the navigator instead of
     * using this one, so this stays unbuilt until the first click.
     */
    private val sendAction: (Action) -> Unit by lazy(LazyThreadSafetyMode.NONE) { navigator.getSendAction(viewModelScope) }

    fun onBackClicked() = sendAction(BackClick)

    /**
     * This click skips the store and sends the event straight through events, which builds that
     * lazy if nothing has read it yet.
     */
    fun onTransactionsClicked() = events.send(PersonalProfileSettingsEvent.OpenTransactions)

    // Loads the profile first, then asks to confirm (OpenLogoutDialogSideEffect).
    fun onLogOutClicked() = sendAction(OnExitClick)

    fun onLogOutConfirmed() = sendAction(LogOutClick)

    fun onAboutClicked() = sendAction(AboutClick)

    fun onManageAccountClicked() = sendAction(ManageAccountClick)

    init {
        // Runs after the property initializers, and touching navigator here resolves it from the
        // scope. settingsNavAction is read only in this call.
        navigator
            .getSendAction(viewModelScope)
            .invoke(InitializeScreen(
                settingsNavAction = settingsNavAction
            ))
    }
}
