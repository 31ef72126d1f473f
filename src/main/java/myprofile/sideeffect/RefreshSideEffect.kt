/*
 * Handles a Refresh action by asking the profile update use case to reload with the REFRESH
 * strategy. A CommonException is shown as an error effect, and other exceptions propagate.
 */
package myprofile.sideeffect

import app.myprofile.domain.UpdateMyProfileUseCase
import app.profile2.ProfileEffect
import app.profile2.Refresh
import app.mvi.EffectHandler
import udf.composite.SideEffect
import us.calrivo.entity.DataFetchStrategy
import us.calrivo.entity.exceptions.CommonException

internal class RefreshSideEffect(
    val updateMyProfileUseCase: UpdateMyProfileUseCase,
    val eventDispatcher: EffectHandler<ProfileEffect>,
) : SideEffect<Refresh> {

    override suspend fun handle(action: Refresh) {
        execute()
    }

    private suspend fun execute() {
        try {
            updateMyProfileUseCase(DataFetchStrategy.REFRESH)
        } catch (e: CommonException) {
            eventDispatcher.handleEffect(ProfileEffect.ShowCommonError(e))
        }
    }
}
