package us.calrivo.entity

/**
 * Represents eula state
 */
enum class EulaStateEntity {
    /**
     * Eula successfully accepted
     */
    ACCEPTED,

    /**
     * Eula updated
     */
    UPDATED,

    /**
     * Other cases
     */
    NOT_ACCEPTED,
}
