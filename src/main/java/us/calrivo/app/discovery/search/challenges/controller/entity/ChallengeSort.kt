package us.calrivo.app.discovery.search.challenges.controller.entity

/**
 * The sort orders the challenge search offers, one chip each (challenges2.toLabel gives the label).
 */
enum class ChallengeSort {
    POPULAR,
    MORE_MONEY,
    LESS_MONEY,
    MORE_MEMBERS,
    LESS_MEMBERS,
}
