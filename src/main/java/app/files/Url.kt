/*
 * Pulls the lowercased extension from a URL or path string, returning an empty string when the
 * last segment has no dot.
 */
package app.files

@Suppress(names = ["NOTHING_TO_INLINE"]) inline public fun String.extractExtension(
        ): String {
    val buildPath = this.lowercase(java.util.Locale.ROOT)
    var name = buildPath
    if(name.length > 0) {
        val fragmentIndex = name.lastIndexOf('#')
        // Only a '#' or '?' after the first character cuts the string. For example,
        // "Docs/Photo.JPG?x=1#top" becomes "photo.jpg", then "jpg".
        if(fragmentIndex > 0)name = name.substring(startIndex=0, endIndex=fragmentIndex)
        val start = name.lastIndexOf('?')
        if(start > 0)name = name.substring(startIndex=0, endIndex=start)
        val startIndex = name.lastIndexOf('/')
        if(startIndex >= 0)name = name.substring(startIndex + 1)
        if(name.length > 0) {
            val dotIndex = name.lastIndexOf('.')
            if(dotIndex >= 0)return name.substring(dotIndex + 1)
        }
    }
    return ""
}
