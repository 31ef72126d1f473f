/*
 * Turns a click on a support method into a contact effect. It loads support info for the chosen
 * method, tracks the click with the current screen source, then builds either a Telegram or an
 * email effect from that info and hands it to the effect handler. A CommonException thrown inside
 * the try becomes a common-error effect, while other exceptions propagate.
 */
package support.sideeffect

import app.support.SupportAction
import app.support.SupportEffect
import app.support.SupportState
import app.support.SupportTracker
import app.support.SupportEffect.OpenTelegramSupport
import app.support.SupportEffect.SendEmail
import app.support.SupportEffect.ShowCommonError
import app.support.TrackingLambda
import app.mvi.EffectHandler
import app.mvi.StateHolder
import udf.composite.SideEffect
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.support.domain.SupportMethodEntity
import support.info.GetSupportInfoByMethodUseCase

class SupportMethodClickSideEffect(
    private val eventDispatcher: EffectHandler<SupportEffect>,
    private val stateObservable: StateHolder<SupportState>,
    private val track: SupportTracker,
    private val getSupportInfoByMethodUseCase: GetSupportInfoByMethodUseCase,
): SideEffect<SupportAction.SupportMethodClick> {

    override suspend fun handle(action: SupportAction.SupportMethodClick) {
        try {
            val method = action.method
            // This lookup runs first, so if it throws, both tracking and the contact effect are
            // skipped.
            val supportInfo = getSupportInfoByMethodUseCase.invoke(method)

            stateObservable.getState().screenSource.let {  screenSource ->
                track.track { TrackingLambda(
                    track, method,
                    screenSource, 0
                )(this) }
            }

            val effect = when (method) {
                SupportMethodEntity.TELEGRAM -> {
                    // An empty user id stays empty, otherwise it gets the "_u=" prefix
                    val userId = supportInfo.userId.takeIf { it.isEmpty() } ?: "_u=${supportInfo.userId}"
                    // For Telegram, dots in the build version become dashes, so "1.2.3" becomes
                    // "1-2-3". When the user id is prefixed, the device id is cut to 8 characters,
                    // so "abcdef1234" becomes "abcdef12". With an empty user id, the full device
                    // id is sent.
                    OpenTelegramSupport(
                        channelUrl = supportInfo.channelUrl,
                        userId = userId,
                        buildVersion = supportInfo.appVersionName.replace('.', '-'),
                        platformVersion = supportInfo.platformVersion,
                        deviceId = supportInfo.deviceId.takeIf { userId.isEmpty() } ?: supportInfo.deviceId.take(8)
                    )
                }
                // The email effect passes every value unchanged, including the raw user id and the
                // dotted build version.
                SupportMethodEntity.EMAIL -> {
                    SendEmail(
                        email = supportInfo.channelUrl,
                        userId = supportInfo.userId,
                        buildVersion = supportInfo.appVersionName,
                        platformVersion = supportInfo.platformVersion,
                        deviceInfo = supportInfo.deviceInfo,
                        deviceId = supportInfo.deviceId
                    )
                }
            }
            eventDispatcher.handleEffect(effect)
        } catch (throwable: CommonException) {
            eventDispatcher.handleEffect(ShowCommonError(e = throwable))
        }
    }
}
