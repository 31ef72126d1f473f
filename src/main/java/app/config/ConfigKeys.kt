package app.config

/**
 * For example "X" becomes "ANDROID_X".
 */
fun idToRemoteConfigKey(id: String): String {
    val androidPrefix = "ANDROID"
    return listOf(androidPrefix, id).joinToString("_")
}

/**
 * The remote config key of a config value name, the same key idToRemoteConfigKey gives its id.
 */
val String.asRemoteConfigParam: String
    get() = idToRemoteConfigKey(this)
