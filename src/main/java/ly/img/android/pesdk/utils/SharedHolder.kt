/*
 * Declares an internal singleton object that has no members.
 */
package ly.img.android.pesdk.utils

internal object SharedHolder
