package app.logging

/**
 * Sends the app's log files to support: zips them under [logsName] and offers them for sending to
 * [email]; false when nothing could be sent.
 */
interface ReportSender {
    suspend fun send(chooserTitle: String, subject: String, email: String, logsName: String): Boolean
}
