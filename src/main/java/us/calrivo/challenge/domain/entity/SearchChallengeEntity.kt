package us.calrivo.challenge.domain.entity

/**
 * The order a challenge search asks for (ralsaria.toSearchEntity maps the screen's sort onto it).
 */
enum class SearchChallengeEntity {
    POPULAR,
    MORE_MONEY,
    LESS_MONEY,
    MORE_MEMBERS,
    LESS_MEMBERS,
}
