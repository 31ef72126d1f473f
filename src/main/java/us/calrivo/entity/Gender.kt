package us.calrivo.entity

/**
 * Gender choices, with UNSELECTED standing for no choice made.
 */
enum class Gender {
    UNSELECTED,
    MALE,
    FEMALE,
    OTHER
}
