package app.logging

/**
 * Delivers a text report for a user to an endpoint, authenticated by the given key.
 */
interface ReportSender {
    suspend fun send(endpoint: String, key: String, userId: String, report: String)
}
