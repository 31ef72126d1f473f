/*
 * Logs the user id and drmInstallId's result, joined by a colon, through errorLog.
 */
package ef

import app.api2.ApiCall
import app.api2.SuspendCall
import app.logging.Logger2

class AnalyticUserIdLogger(
    private val drmInstallId: SuspendCall,
    private val errorLog: Logger2
) : ApiCall {

    override suspend fun fetch(param: String?) {
        // A null param becomes empty, so the message reads like ":abc".
        errorLog.log(
            "Appsflyer userId: ${listOf(
                param.orEmpty(),
                drmInstallId.execute()).joinToString(":")
            }"
        )
    }
}
