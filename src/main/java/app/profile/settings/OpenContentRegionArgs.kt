/*
 * Navigation directions for the openContentRegion action that carry one SelectRegionSourceArgs
 * under the "source" key. A new Bundle is built on every read of arguments.
 */
package app.profile.settings

import androidx.navigation.NavDirections
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import us.calrivo.R
import us.calrivo.app.content.region.SelectRegionSourceArgs

data class OpenContentRegionArgs(val source: SelectRegionSourceArgs) : NavDirections {
    override val actionId: Int = R.id.openContentRegion
    override val arguments: Bundle
        get() {
            val bundle = Bundle()
            // The check runs on the declared class, not on the runtime value. Parcelable is tried
            // first, so a type that implements both is stored as Parcelable. A type that
            // implements neither throws when arguments is read.
            if ((Parcelable::class.java).isAssignableFrom(SelectRegionSourceArgs::class.java)) bundle.putParcelable("source", source as Parcelable) else if ((Serializable::class.java).isAssignableFrom(SelectRegionSourceArgs::class.java)) bundle.putSerializable("source", source as Serializable) else throw UnsupportedOperationException((((SelectRegionSourceArgs::class.java).name + " must implement Parcelable or Serializable or must be an Enum.")))
            return bundle
        }
    override fun toString(): String { return "OpenContentRegion(source=" + source + ")" }
}
