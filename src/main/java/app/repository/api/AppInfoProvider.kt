package app.repository.api

/**
 * The installed app as the system knows it: its package name and version.
 */
interface AppInfoProvider {
    val packageName: String
    val versionName: String
    val versionCode: Long
}
