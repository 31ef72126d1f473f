/*
 * Carries the selected search tab as navigation arguments, with CHALLENGES as the default.
 * fromBundle reads the "selected_tab" key, accepts only a Parcelable or Serializable tab type, and
 * rejects a stored null.
 */
package app.search2

import androidx.navigation.NavArgs
import android.os.Bundle
import android.os.Parcelable
import us.calrivo.search.controller.SearchTabEntity

data class SearchScreenArgs(
    val selectedTab: SearchTabEntity = SearchTabEntity.CHALLENGES
) : NavArgs {
    override fun toString(): String = "SearchScreenKt\$SearchScreenArgs(selectedTab=$selectedTab)"

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SearchScreenArgs {
            // Setting the class loader lets the bundle unmarshal SearchTabEntity, which the
            // default loader might not find.
            bundle.setClassLoader(SearchScreenArgs::class.java.classLoader)
            val __selectedTab : SearchTabEntity?
            if (bundle.containsKey("selected_tab")) {
                // This tests the class, not the stored value. Enums are Serializable, so an enum
                // tab passes, and the cast below cannot fail on type grounds.
                if (Parcelable::class.java.isAssignableFrom(SearchTabEntity::class.java) || java.io.Serializable::class.java.isAssignableFrom(
                        SearchTabEntity::class.java)) {
                    __selectedTab = bundle.get("selected_tab") as SearchTabEntity?
                } else {
                    throw UnsupportedOperationException(SearchTabEntity::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but null throws an error; only a missing key falls back to
                // CHALLENGES.
                if (__selectedTab == null) {
                    throw IllegalArgumentException("Argument \"selected_tab\" is marked as non-null but was passed a null value.")
                }
            } else {
                __selectedTab = SearchTabEntity.CHALLENGES
            }
            return SearchScreenArgs(__selectedTab)
        }
    }
}
