package app.profile.sideeffect

import app.settings.InitializeScreen
import app.settings.ProfileSettingsEffect
import app.mvi.EffectHandler
import udf.composite.SideEffect
import us.calrivo.ui.entity.navigation.ProfileSettingsNavAction

/**
 * Обработчик навигационного действия при открытии экрана настроек
 */
class ProfileSettingsNavSideEffect(
    private val eventDispatcher: EffectHandler<ProfileSettingsEffect>
) : SideEffect<InitializeScreen> {
    override suspend fun handle(action: InitializeScreen) {
        // The when covers every ProfileSettingsNavAction with no else branch, so a new action
        // fails compilation until it is handled here. Each action sends at most one effect.
        when (action.settingsNavAction) {
            // переход на страницу установки пин-кода
            ProfileSettingsNavAction.PinCreated -> {
                eventDispatcher.handleEffect(ProfileSettingsEffect.OpenPinCreationSuccess)
            }

            // вывод сообщения о смене пин-кода
            ProfileSettingsNavAction.PinChanged -> {
                eventDispatcher.handleEffect(ProfileSettingsEffect.ShowPinChangedMessage)
            }

            // вывод диалога о смене пароля
            ProfileSettingsNavAction.PasswordChanged -> {
                eventDispatcher.handleEffect(ProfileSettingsEffect.ShowTwoFaPasswordChangedMessage)
            }

            // вывод диалога об отключении пароля
            ProfileSettingsNavAction.TwoFADisabled -> {
                eventDispatcher.handleEffect(ProfileSettingsEffect.ShowTwoFaPasswordDisabledMessage)
            }

            // ничего не делаем
            ProfileSettingsNavAction.None, ProfileSettingsNavAction.PhoneAdded -> Unit
        }
    }
}
