/*
 * Navigation arguments for the report screen, rebuilt from a Bundle by fromBundle. Both
 * complaintObject and object_id must be present and non-null, or fromBundle throws
 * IllegalArgumentException; it throws UnsupportedOperationException when ComplaintObject is
 * neither Parcelable nor Serializable.
 */
package app.report

import androidx.navigation.NavArgs
import android.os.Bundle
import android.os.Parcelable
import us.calrivo.report.domain.ComplaintObject
import java.io.Serializable

data class ReportFragmentArgs(
    val complaintObject: ComplaintObject,
    val objectId: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ReportFragmentArgs {
            // The class loader is set first so the bundle can unparcel complaintObject with this
            // app's classes.
            bundle.classLoader = ReportFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("complaintObject")) {
                throw IllegalArgumentException("Required argument \"complaintObject\" is missing and does not have an android:defaultValue")
            } else {
                // The type check tests the class, not the bundle, so it gives the same outcome on
                // every call.
                val complaintObject: ComplaintObject?
                if (Parcelable::class.java.isAssignableFrom(ComplaintObject::class.java) || Serializable::class.java.isAssignableFrom(ComplaintObject::class.java)) {
                    complaintObject = bundle.get("complaintObject") as ComplaintObject?
                    if (complaintObject == null) {
                        throw IllegalArgumentException("Argument \"complaintObject\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(ComplaintObject::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                if (!bundle.containsKey("object_id")) {
                    throw IllegalArgumentException("Required argument \"object_id\" is missing and does not have an android:defaultValue")
                }

                val objectId: String
                // The !! on the second read relies on this non-null check of the first read.
                if (bundle.getString("object_id") != null) {
                   objectId = bundle.getString("object_id")!!
                } else {
                    throw IllegalArgumentException("Argument \"object_id\" is marked as non-null but was passed a null value.")
                }

                return ReportFragmentArgs(complaintObject, objectId)
            }
        }
    }
}
