package contextstore

import android.content.Context
import android.content.pm.PackageInfo
import androidx.core.content.pm.PackageInfoCompat
import app.repository.api.AppInfoProvider

/**
 * Reads the app's package name and version from the package manager through [context]; the package
 * info is looked up once, on first use.
 */
class ContextStore(private val context: Context) : AppInfoProvider {

    private val packageInfo: PackageInfo by lazy {
        context.packageManager.getPackageInfo(context.packageName, 0)
    }

    override val packageName: String
        get() = context.packageName

    override val versionName: String
        get() = packageInfo.versionName.orEmpty()

    override val versionCode: Long
        get() = PackageInfoCompat.getLongVersionCode(packageInfo)
}
