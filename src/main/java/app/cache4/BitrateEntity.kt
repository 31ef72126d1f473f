/*
 * Holds one playable stream variant: its address, bitrate and codec name.
 */
package app.cache4

data class BitrateEntity(val url: String, val bitrate: Long, val codec: String)
