package us.calrivo.challenge.domain.entity

/**
 * The challenge status a search filters by; no filter is a null status.
 */
enum class SortStatusEntity {
    CREATED,
    STARTED,
    VOTING,
    FINISHED,
}
