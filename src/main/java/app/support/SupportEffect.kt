/*
 * Defines the sealed one-off effects of the support flow: opening the screen, showing an error,
 * and contact requests that carry user, build and device details.
 */
package app.support

import app.mvi.UiEffect
import us.calrivo.entity.exceptions.CommonException

sealed class SupportEffect : UiEffect {
  data object OpenSupportScreen : app.support.SupportEffect()

  data class ShowCommonError(
    val e: CommonException,
  ) : app.support.SupportEffect()

  data class OpenTelegramSupport(
    val applicationTag: String = "n",
    val channelUrl: String,
    val userId: String,
    val buildVersion: String,
    val platformVersion: String,
    val deviceId: String,
  ) : app.support.SupportEffect()

  /**
   * Unlike the Telegram effect, SendEmail carries deviceInfo as well as deviceId.
   */
  data class SendEmail(
    val email: String,
    val userId: String,
    val buildVersion: String,
    val platformVersion: String,
    val deviceInfo: String,
    val deviceId: String,
  ) : app.support.SupportEffect()

  /**
   * screenName defaults to Support, the same default SupportState uses.
   */
  data class OpenCommunity(
    val screenName: String = "Support",
  ) : app.support.SupportEffect()
}
