/*
 * Wraps idToRemoteConfigKey as a function object; for example, "x" becomes "ANDROID_x".
 */
package app.config

object IdToRemoteConfigKeyFunction : (String) -> String {

    override fun invoke(id: String): String {
        return idToRemoteConfigKey(id)
    }
}
