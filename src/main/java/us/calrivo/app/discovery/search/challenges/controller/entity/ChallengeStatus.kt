package us.calrivo.app.discovery.search.challenges.controller.entity

/**
 * The status filter of the challenge search; UNSPECIFIED filters nothing.
 */
enum class ChallengeStatus {
    CREATED,
    STARTED,
    VOTING,
    FINISHED,
    UNSPECIFIED,
}
