package us.calrivo.search.controller

/**
 * The tabs of the search screen, in the order they are shown when none is selected first.
 */
enum class SearchTabEntity {
    VIDEOS,
    CHALLENGES,
    USERS,
}
