/*
 * Before the logout dialog opens, loads profile data so the dialog can show the user's name.
 */
package app.profile.sideeffect

import app.data.DataSource
import app.session.getSuccessValue
import app.settings.OnExitClick
import app.settings.ProfileSettingsEffect
import app.mvi.EffectHandler
import udf.composite.SideEffect
import us.calrivo.entity.exceptions.CommonException

class OpenLogoutDialogSideEffect(
    private val eventDispatcher: EffectHandler<ProfileSettingsEffect>,
    private val myProfileFeatureApi: DataSource
) : SideEffect<OnExitClick> {
    override suspend fun handle(action: OnExitClick) {
        execute()
    }

    private suspend fun execute() {
        try {
            // Any CommonException from loadData or getSuccessValue ends in ShowLogoutError, and
            // the dialog is not opened.
            val userName = myProfileFeatureApi.loadData().getSuccessValue().userName
            eventDispatcher.handleEffect(ProfileSettingsEffect.OpenLogoutDialog(userName = userName))
        } catch (e: CommonException) {
            eventDispatcher.handleEffect(ProfileSettingsEffect.ShowLogoutError)
        }
    }

}
