/*
 * Helpers that merge two collections without duplicates and that gather the non-null, non-empty
 * member scopes of a list into a ScopeSet.
 */
package app.collections

import app.functions2.ScopeSet
import app.scopes.MemberScope

object CollectionUtils {
    @JvmStatic
    fun <T> union(collection1: Collection<T>?, collection: Collection<T>): Collection<T>? {
        // An empty second collection returns the first unchanged, even when that is null; a null
        // first returns the second itself, not a copy.
        if (collection.isEmpty()) {
            return collection1
        }
        if (collection1 == null) {
            return collection
        }
        // A LinkedHashSet first argument is changed in place and returned, so the caller's set
        // grows; any other collection is copied, keeping order and dropping duplicates.
        return if (collection1 is LinkedHashSet<T>) {
            collection1.addAll(collection)
            collection1
        } else {
            val linkedHashSet = LinkedHashSet(collection1)
            linkedHashSet.addAll(collection)
            linkedHashSet
        }
    }

    @JvmStatic
    fun filterScopes(scopes: ArrayList<MemberScope?>): ScopeSet<MemberScope?> {
        val scopeSet: ScopeSet<MemberScope?> =  ScopeSet()
        for (scope in scopes) {
            // Nulls and the ScopeEmpty instance, compared by identity, are skipped; other scopes
            // are added in list order.
            if (!(scope == null || scope === MemberScope.ScopeEmpty)) {
                scopeSet.add(scope)
            }
        }
        return scopeSet
    }
}
