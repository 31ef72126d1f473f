/*
 * Builds the Koin named qualifiers for one store by prefixing each dependency name with the store
 * prefix and a colon.
 */
package search.module

import org.koin.core.qualifier.named

class SearchQualifiers(val prefix: String) {
    val stateQualifier = named(qualify("state"))
    val observableQualifier = named(qualify("observable"))
    val dispatcherQualifier = named(qualify("dispatcher"))
    val getUsersQualifier = named(qualify("get_users"))
    val pagingQualifier = named(qualify("paging"))
    val subscribeQualifier = named(qualify("subscribe"))
    val userClickQualifier = named(qualify("user_click"))
    val searchQualifier = named(qualify("search"))
    val trackQualifier = named(qualify("track"))
    /**
     * The only qualifier without the colon: with prefix "users", stateQualifier becomes
     * "users:state", but this one stays "users".
     */
    val rootQualifier = named(prefix)
    val debounceQualifier = named(qualify("debounce"))

    fun qualify(dependencyName: String): String {
        return "$prefix:$dependencyName"
    }
}
