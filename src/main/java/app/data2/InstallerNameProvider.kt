/*
 * Returns the package name of the app's installer, computed once and then kept in the given cache.
 * get reads the cache first and only queries the package manager on a miss.
 */
package app.data2

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import app.repository.api.TextProvider
import timer.ValueHolder

class InstallerNameProvider(
    private val context: Context,
    private val cache: ValueHolder<String?>,
) : TextProvider {

    override fun get(): String {
        val storedValue = cache.get()
        if (storedValue != null) return storedValue

        val newValue = findInstallerName()
        cache.set(newValue)
        return newValue
    }

    private fun findInstallerName(): String {
        // Stays "unknown" when no installer is recorded or the package is not found, and this
        // value is cached too.
        var installer = "unknown"
        val pm = context.packageManager
        val packageName = context.packageName
        try {
            // Android 11 and later use getInstallSourceInfo; older versions fall back to the
            // deprecated getInstallerPackageName.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val installSourceInfo = pm.getInstallSourceInfo(packageName)
                installSourceInfo.installingPackageName?.let { installer = it }
            } else {
                @Suppress("DEPRECATION")
                pm.getInstallerPackageName(packageName)?.let { installer = it }
            }
        } catch (_: PackageManager.NameNotFoundException) {
        }
        return installer
    }
}
