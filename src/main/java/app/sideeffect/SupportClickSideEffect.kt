/*
 * Handles the challenge Finish action by loading server settings and emitting an OpenLink event
 * with the channel URL they carry.
 */
package app.sideeffect

import usecase.GetServerSettingsUseCase
import udf.composite.SideEffect
import app.mvi.EffectHandler
import app.challenge.ChallengeLink
import app.challenge.ChallengeNavigation
import us.calrivo.entity.exceptions.CommonException

class SupportClickSideEffect(
    private val eventDispatcher: EffectHandler<ChallengeLink>,
    private val getServerSettingsUseCase: GetServerSettingsUseCase,
) : SideEffect<ChallengeNavigation.Finish> {

    override suspend fun handle(action: ChallengeNavigation.Finish) {
        execute()
    }

    /**
     * When loading settings throws CommonException, a Close event is emitted instead, so a failed
     * lookup still yields an event.
     */
    private suspend fun execute() = try {
        val serverSettings = getServerSettingsUseCase.invoke()
        eventDispatcher.handleEffect(ChallengeLink.OpenLink(serverSettings.telegramChannelUrl))
    } catch (common: CommonException) {
        eventDispatcher.handleEffect(ChallengeLink.Close)
    }

}
