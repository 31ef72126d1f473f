package app.payment

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.mvi.UiEffect
import app.settings.ProfileSettingsEffect
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import us.calrivo.R
import us.calrivo.app.profile.settings.controller.PersonalProfileSettingsEvent

/**
 * The settings store's effects as the profile settings screen's events. The effect channel is read only while a
 * view observes, and each event reaches an observer once: a view coming back from the back stack gets no old one.
 */
class SettingsEventLiveData(
    private val scope: CoroutineScope,
    private val effects: Flow<UiEffect>,
) : LiveData<PersonalProfileSettingsEvent>() {

    private val pending = AtomicBoolean(false)
    private var job: Job? = null

    fun send(event: PersonalProfileSettingsEvent) {
        pending.set(true)
        value = event
    }

    override fun onActive() {
        job = scope.launch { effects.collect { effect -> toEvent(effect)?.let(::send) } }
    }

    override fun onInactive() {
        job?.cancel()
        job = null
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in PersonalProfileSettingsEvent>) {
        super.observe(owner) { if (pending.compareAndSet(true, false)) observer.onChanged(it) }
    }

    private fun toEvent(effect: UiEffect): PersonalProfileSettingsEvent? = when (effect) {
        ProfileSettingsEffect.NavigateBack -> PersonalProfileSettingsEvent.Close
        ProfileSettingsEffect.OpenAbout -> PersonalProfileSettingsEvent.OpenAbout
        is ProfileSettingsEffect.OpenLogoutDialog -> PersonalProfileSettingsEvent.ConfirmLogOut
        ProfileSettingsEffect.ShowLogoutError -> PersonalProfileSettingsEvent.LogOutError
        // The effect carries network failures only.
        is ProfileSettingsEffect.ShowCommonError -> PersonalProfileSettingsEvent.LogOutNetworkError
        // GoHome follows a finished log-out (LogOutClickSideEffect): the screen leaves the settings and the profile.
        ProfileSettingsEffect.GoHome, ProfileSettingsEffect.LogOut -> PersonalProfileSettingsEvent.LoggedOut
        ProfileSettingsEffect.OpenManageAccount -> PersonalProfileSettingsEvent.OpenManageAccount
        ProfileSettingsEffect.OpenTwoFA -> PersonalProfileSettingsEvent.OpenTwoFa
        ProfileSettingsEffect.ShowPinChangedMessage -> PersonalProfileSettingsEvent.ShowMessage(R.string.personal_profile_settings_pin_changed)
        ProfileSettingsEffect.ShowTwoFaPasswordChangedMessage ->
            PersonalProfileSettingsEvent.ShowMessage(R.string.personal_profile_settings_password_changed)
        ProfileSettingsEffect.ShowTwoFaPasswordDisabledMessage ->
            PersonalProfileSettingsEvent.ShowMessage(R.string.personal_profile_settings_two_fa_disabled)
        ProfileSettingsEffect.OpenPinCreationSuccess -> PersonalProfileSettingsEvent.OpenPinCreated
        // The content region, payment and sign-in screens have no row on this screen.
        else -> null
    }
}
