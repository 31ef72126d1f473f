/*
 * Handles an onboarding click by fetching the two-factor web link and sending an event to open it,
 * or an Error event on CommonException.
 */
package app.twofa.sideeffect

import app.onboarding3.OnboardingClick as OnboardingClickAction
import app.twofa.contract.TwoFaEvent
import app.mvi.EffectHandler
import udf.composite.SideEffect
import us.calrivo.entity.WebLinkEntity
import us.calrivo.entity.exceptions.CommonException

class OnboardingClickSideEffect(
    private val getWebLinkUseCase: DownloadWebLinksUseCase,
    private val eventDispatcher: EffectHandler<TwoFaEvent>,
) : SideEffect<OnboardingClickAction> {

    override suspend fun handle(action: OnboardingClickAction) {
        try {
            // The link is fetched on each click, so a failure only affects that click and a later
            // click tries again.
            val webLinkEntity = getWebLinkUseCase(WebLinkEntity.TwoFa)
            eventDispatcher.handleEffect(TwoFaEvent.OpenWebLink(webLinkEntity))
        } catch (commonException: CommonException) {
            eventDispatcher.handleEffect(TwoFaEvent.Error(commonException))
        }
    }
}
