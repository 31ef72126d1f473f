/*
 * Fetches a Firebase Installations auth token with a forced refresh and awaits it; on any
 * exception it logs and returns the literal string "null".
 */
package analytics.instanceid

import app.api2.SuspendCall
import app.logging.Logger2
import com.google.firebase.installations.FirebaseInstallations
import kotlinx.coroutines.tasks.await

class FirebaseInstallIdProvider(
    private val errorLog: Logger2,
) : SuspendCall {
    override suspend fun execute(): Any? {
        try {
            return FirebaseInstallations.getInstance()
                .getToken(true)
                .await()
                .token
        } catch (ex: Exception) {
            errorLog.log(ex)
        }
        return "null"
    }
}
