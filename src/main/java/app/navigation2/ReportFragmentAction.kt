/*
 * Opens the report screen from anywhere in the graph, passing what kind of object is reported and
 * that object's id.
 */
package app.navigation2

import us.calrivo.app.R
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import us.calrivo.report.domain.ComplaintObject

public data class ReportFragmentAction(
  public val complaintObject: ComplaintObject,
  public val objectId: String,
) : NavDirections {
  public override val actionId: Int
    get() = R.id.action_global_reportFragment

  public override val arguments: Bundle
    get() {
      val result = Bundle()
      // The branch is chosen from the ComplaintObject class, not the instance. Parcelable wins if
      // both interfaces apply, then Serializable. Enums are Serializable, so an enum type takes
      // the second path.
      if (Parcelable::class.java.isAssignableFrom(ComplaintObject::class.java)) {
        result.putParcelable("complaintObject", this.complaintObject as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(ComplaintObject::class.java)) {
        result.putSerializable("complaintObject", this.complaintObject as Serializable)
      } else {
        // Reached only when the type is neither; no Bundle is returned, so reading this action's
        // arguments fails.
        throw UnsupportedOperationException(ComplaintObject::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      result.putString("object_id", this.objectId)
      return result
    }
}
