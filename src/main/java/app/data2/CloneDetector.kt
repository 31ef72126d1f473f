/*
 * Reports whether any package from a fixed list is installed on the device, as a ResultHandler
 * whose suspend handle() gives the answer. The lookup runs on the IO dispatcher and asks the
 * PackageManager about each name in array order. It stops at the first one found after logging it,
 * and it skips names the PackageManager does not know.
 */
package app.data2

import android.content.Context
import android.content.pm.PackageManager
import app.logging.Logger2
import app.repository.api.ResultHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CloneDetector(
    private val context: Context,
    private val errorLog: Logger2
) : ResultHandler {
    private val clonePackages = arrayOf(
        "com.lbe.parallel.intl",
        "com.ludashi.dualspace",
        "com.excelliance.dualaid",
        "multi.parallel.dualspace.cloner",
        "com.do.multiple",
        "com.polestar.super.clone",
        "com.jumobile.multiapp",
        "com.blackmirror.twox",
        "com.excelliance.multiaccount",
        "com.excelliance.duplicate",
        "com.oasisfeng.island",
        "com.applisto.appcloner",
        "com.ludashi.dualspace.lite",
        "com.lbe.parallel.intl.lite",
        "com.waterclone.android",
        "multi.space.app.clone",
        "com.cloneapp.parallelspace.dualspace",
        "com.excelliance.uu"
    )

    override suspend fun handle(): Boolean {
        return withContext(Dispatchers.IO) {
            val pm = context.packageManager
            // Only NameNotFoundException is caught, so any other failure from getPackageInfo
            // propagates out of handle().
            clonePackages.forEach { packageName ->
                try {
                    pm.getPackageInfo(packageName, 0)
                    // Package found, so it's a clone
                    errorLog.log("Cloning app detected: $packageName")
                    // Returning from withContext ends the loop early, so only the first installed
                    // name is logged.
                    return@withContext true
                } catch (e: PackageManager.NameNotFoundException) {
                    // Package not installed, check the next one
                }
            }
            return@withContext false // No clone packages detected
        }
    }
}
