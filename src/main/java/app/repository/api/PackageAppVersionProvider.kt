package app.repository.api

import android.content.Context

/**
 * The installed app's version name, as the package manager reports it; null when the package
 * declares none.
 */
class PackageAppVersionProvider(private val context: Context) : AppVersionProvider {

    override fun getAppVersion(): String? =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName
}
