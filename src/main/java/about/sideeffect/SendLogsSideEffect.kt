/*
 * Sends app logs through the report sender on every tenth logo click. The logs are addressed to
 * the support email that is fetched from server settings just before sending.
 */
package about.sideeffect

import app.logging.ReportSender
import app.ui.events.LogoClick
import usecase.GetServerSettingsUseCase
import udf.composite.SideEffect
import us.calrivo.entity.AppInfoEntity

class SendLogsSideEffect(
    private val logsSender: ReportSender,
    private val getServerSettings: GetServerSettingsUseCase,
    private val appInfo: AppInfoEntity,
) : SideEffect<LogoClick> {

    /**
     * The count lives only in this instance and starts again at zero when a new instance is
     * created. Clicks 1 to 9 return early, the 10th sends, and the 20th sends again.
     */
    private var callCount: Int = 0

    override suspend fun handle(action: LogoClick) {
        sendLogs()
    }

    private suspend fun sendLogs() {
        // Logs are only sent on every tenth logo click.
        callCount++
        if (callCount % 10 != 0) return

        val settings = getServerSettings()

        val subject = listOf(
            "logs",
            "1.116.0",
            180,
            appInfo.appName
        ).joinToString("-")

        logsSender.send(
            chooserTitle = "App logs",
            subject = "Android logs",
            email = settings.supportEmail,
            logsName = subject
        )
    }
}
