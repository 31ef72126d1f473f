/*
 * Describes a navigation action that carries the verification method and the external-flow flag.
 * The navigation controller reads actionId and arguments, and arguments builds a new Bundle on
 * each read.
 */
package app.verification.email

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import us.calrivo.R
import us.calrivo.entity.verification.VerificationMethod

data class OpenCreatePasswordScreen(
        val verificationMethod: VerificationMethod,
        val isExternalFlow: Boolean
) : NavDirections {
    override val actionId: Int get() = R.id.actionSignUp

    override val arguments: Bundle get() {
        val result = Bundle()
        // The type check decides how the method is stored, trying Parcelable first and then
        // Serializable. An enum is Serializable, so it goes through the second branch. If neither
        // applies, reading arguments throws.
        if (Parcelable::class.java.isAssignableFrom(VerificationMethod::class.java)) {
            result.putParcelable("verification_method", this.verificationMethod as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(VerificationMethod::class.java)) {
            result.putSerializable("verification_method", this.verificationMethod as Serializable)
        } else {
            throw UnsupportedOperationException(VerificationMethod::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("is_external_flow", this.isExternalFlow)
        return result
    }
}
