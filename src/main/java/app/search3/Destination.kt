/*
 * Enumerates navigation targets from search; User, Video and Challenge carry the ids to open, and
 * Video also keeps the query.
 */
package app.search3

public sealed interface Destination {
    public data object Back : Destination
    public data class User(public val userId: String) : Destination
    public data object MyProfile : Destination
    public data class Video(public val videoId: String, public val query: String) : Destination
    public data class Challenge(public val challengeId: String) : Destination
}
