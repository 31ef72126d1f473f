/*
 * Logs the user out on LogOutClick by running the logout use case, clearing the cached user video
 * list and then emitting GoHome. A CommonException at any step skips the remaining steps and emits
 * an error effect instead.
 */
package app.profile.sideeffect

import app.logout2.LogOutUseCase
import app.repository.api.RepositoryList
import app.settings.LogOutClick
import app.settings.ProfileSettingsEffect
import app.mvi.EffectHandler
import timer.ValueHolder
import udf.composite.SideEffect
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.user.video.domain.model.UserVideoEntity

/**
 * Обработчик выхода из учетной записи
 */
class LogOutClickSideEffect(
    private val eventDispatcher: EffectHandler<ProfileSettingsEffect>,
    private val logOutUseCase: LogOutUseCase,
    private val mediaCache: ValueHolder<RepositoryList<UserVideoEntity>>
) : SideEffect<LogOutClick> {
    override suspend fun handle(action: LogOutClick) {
        execute()
    }

    private suspend fun execute() {
        try {
            // The cache is cleared only after logout returns normally, so a failed logout leaves
            // the cached videos in place.
            logOutUseCase.invoke()
            // очистим кеш
            mediaCache.clear()
            eventDispatcher.handleEffect(ProfileSettingsEffect.GoHome)
        } catch (e: CommonException) {
            // A network failure passes its exception on in ShowCommonError, and every other
            // CommonException becomes the generic ShowLogoutError.
            val effect = if (e is CommonException.NetworkException) {
                ProfileSettingsEffect.ShowCommonError(e)
            } else ProfileSettingsEffect.ShowLogoutError
            eventDispatcher.handleEffect(effect)
        }
    }

}
