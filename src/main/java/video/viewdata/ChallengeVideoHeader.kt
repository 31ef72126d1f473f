/*
 * Header text for a challenge video list, with an id that defaults to a fixed key.
 */
package video.viewdata

data class ChallengeVideoHeader(val id: String = "media_header", val text: CharSequence)
