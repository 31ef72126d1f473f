package app.config

/**
 * For example "X" becomes "ANDROID_X".
 */
fun idToRemoteConfigKey(id: String): String {
    val androidPrefix = "ANDROID"
    return listOf(androidPrefix, id).joinToString("_")
}
