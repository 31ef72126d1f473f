package app.verify

import android.content.Context
import us.calrivo.app.verifying.AppNotVerifiedException

class AppVerifier(private val context: Context) {

    /**
     * "us.calrivo" has one dot, so a files path like /data/user/0/us.calrivo/files passes with
     * exactly one.
     */
    private val expectedDots = "us.calrivo".count { it == '.' }

    /**
     * The Nothing return type lets the compiler treat each fail call as ending the method.
     */
    fun fail(message: String): Nothing {
        throw AppNotVerifiedException(
            message = message,
            appId = context.packageName,
            dataDir = context.filesDir.path
        )
    }

    fun verify() {
        // пакет
        if (context.packageName != "us.calrivo") {
            fail("wrong package name")
        }

        // лишние точки в пути к данным означают клон сторонним приложением
        val actualDots = context.filesDir.path.count { it == '.' }

        if (actualDots > expectedDots) {
            fail("cloned by a third-party application")
        }

        // данные должны лежать у владельца устройства (пользователь 0)
        val dataDir = context.filesDir.path

        // Paths outside /data/user, such as /data/data/us.calrivo/files, skip this check.
        if (dataDir.startsWith("/data/user") && !dataDir.startsWith("/data/user/0")) {
            fail("running by no owner or cloned using system utils")
        }
    }
}
