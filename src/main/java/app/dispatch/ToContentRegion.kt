/*
 * Builds the navigation to the content-region destination. The action id is a fixed resource id.
 * The arguments Bundle is rebuilt on each read and stores the source under the key "source".
 */
package app.dispatch

import androidx.navigation.NavDirections
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import us.calrivo.app.R
import us.calrivo.app.content.region.SelectRegionSourceArgs

data class ToContentRegion(val source: SelectRegionSourceArgs) : NavDirections {
    override val actionId: Int
        get() = R.id.action_content_region

    override val arguments: Bundle
        get() {
            val result = Bundle()
            // The check uses the declared class rather than the instance, so every instance takes
            // the same branch, and Parcelable is tried before Serializable.
            if (Parcelable::class.java.isAssignableFrom(
                    SelectRegionSourceArgs::class
                        .java
                )
            ) {
                result.putParcelable("source", this.source as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(
                    SelectRegionSourceArgs::class
                        .java
                )
            ) {
                result.putSerializable("source", this.source as Serializable)
            } else {
                // The failure surfaces only when arguments is read, not when the direction is
                // built.
                throw UnsupportedOperationException(
                    SelectRegionSourceArgs::class
                        .java.name + " must implement Parcelable or Serializable or must be an Enum."
                )
            }

            return result
        }
}
