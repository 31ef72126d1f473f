/*
 * Emails the app logs to the support address from the server settings on every tenth CornerClick
 * action this instance handles.
 */
package auth.sideeffect

import app.logging.ReportSender
import auth.screen.CornerClick
import usecase.GetServerSettingsUseCase
import udf.composite.SideEffect
import us.calrivo.entity.AppInfoEntity

class CornerClickSideEffect(
  private val logsSender: ReportSender,
  private val getServerSettingsUseCase: GetServerSettingsUseCase,
  private val appInfoEntity: AppInfoEntity,
) : SideEffect<CornerClick> {

  // Logs are only sent on every tenth click
  private var clickCount = 0

  override suspend fun handle(action: CornerClick) {
    // The count lives as long as this instance. Clicks 10, 20 and 30 send logs, while clicks 1–9
    // and 11–19 return early.
    clickCount += 1
    if(clickCount % 10 != 0) return
    // Only the fifth component of the server settings is used, as the recipient email.
    val (_, _, _, _, supportEmail) = getServerSettingsUseCase()
    logsSender.send(
      subject = "App logs",
      chooserTitle = "Android logs",
      email = supportEmail,
      logsName = listOf("logs", "1.116.0", 180, appInfoEntity.flavor.name).joinToString("-"),
    )
  }
}
