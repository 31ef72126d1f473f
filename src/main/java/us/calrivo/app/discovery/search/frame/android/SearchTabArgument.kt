/*
 * Lists the tab choices that can be passed as a search argument.
 */
package us.calrivo.app.discovery.search.frame.android

enum class SearchTabArgument {
    VIDEOS,
    CHALLENGES,
    USERS,
}
