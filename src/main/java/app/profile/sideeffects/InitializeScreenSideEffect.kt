/*
 * Reacts to a reset action by loading the profile and dispatching an account-info action with its
 * masked phone and email. A CommonException instead becomes a common-error effect. The reset
 * action's contents are never read, so execute can also be called directly.
 */
package app.profile.sideeffects

import app.account.AccountAction
import app.account.AccountEffect
import app.account.ManageAccountState
import app.account.ResetAction
import app.data.DataSource
import app.session.MyProfileEntity
import app.mvi.EffectHandler
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import us.calrivo.entity.exceptions.CommonException

class InitializeScreenSideEffect(
    private val myProfileFeatureApi: DataSource,
    private val stateUpdater: ActionDispatcher<ManageAccountState, AccountAction>,
    private val eventDispatcher: EffectHandler<AccountEffect>,
) : SideEffect<ResetAction> {

    override suspend fun handle(action: ResetAction) {
        this.execute()
    }

    suspend fun execute() {
        try {
            val profile: MyProfileEntity? = this.myProfileFeatureApi.loadData().getOrNull()
            // A missing profile or a missing field becomes an empty string, so the initialized
            // action is still dispatched.
            val phone: String = profile?.maskedPhone ?: ""
            val email: String = profile?.maskedEmail ?: ""
            this.stateUpdater.dispatch(AccountAction.AccountInfoInitialized(phone, email))
        } catch (e: CommonException) {
            this.eventDispatcher.handleEffect(AccountEffect.ShowCommonError(e))
        }
    }
}
