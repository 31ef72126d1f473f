/*
 * Navigation arguments for the region selection screen, holding one required source value.
 * fromBundle rebuilds them from a Bundle and throws unless the source key is present and non-null.
 * Equality, hashing and the string form depend only on source.
 */
package app.content.region

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import us.calrivo.app.content.region.SelectRegionSourceArgs

class SelectRegionScreenArgs(
    val source: SelectRegionSourceArgs
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SelectRegionScreenArgs {
            // Lets the bundle load the app's own class when it unmarshals the stored source.
            bundle.setClassLoader(SelectRegionScreenArgs::class.java.classLoader)
            val __sourceArg : SelectRegionSourceArgs?
            if (bundle.containsKey("source")) {
                // This check looks at the class, not the stored value, so the outcome is the same
                // for every bundle.
                if (Parcelable::class.java.isAssignableFrom(SelectRegionSourceArgs::class.java) ||
                        Serializable::class.java.isAssignableFrom(SelectRegionSourceArgs::class.java)) {
                    // A stored value of another type fails this cast with ClassCastException. A
                    // null value passes the cast and is rejected below.
                    __sourceArg = bundle.get("source") as SelectRegionSourceArgs?
                } else {
                    throw UnsupportedOperationException(SelectRegionSourceArgs::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but maps to null fails here, separately from a missing
                // key.
                if (__sourceArg == null) {
                    throw IllegalArgumentException("Argument \"source\" is marked as non-null but " +
                            "was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"source\" is missing and does " +
                        "not have an android:defaultValue")
            }
            return SelectRegionScreenArgs(__sourceArg)
        }
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SelectRegionScreenArgs) return false
        if (source != other.source) return false
        return true
    }
    /**
     * Derived from source alone, consistent with equals.
     */
    override fun hashCode(): Int {
        var result = source.hashCode()
        return result
    }
    override fun toString(): String {
        return "SelectRegionScreenKt\$SelectRegionScreenArgs(" +
                "source=" + source +
                ")"
    }
}
