/*
 * Navigation direction from profile editing to photo cropping. It carries the photo URI and user
 * id as strings under the keys photoUri and userId.
 */
package app.profile.edit

import android.os.Bundle
import androidx.navigation.NavDirections
import us.calrivo.R

data class ActionEditFragmentToCropPhotoFragment(
    val photoUri: String,
    val userId: String
) : NavDirections {
    override val actionId: Int
        get() = R.id.action_editFragment_to_cropPhotoFragment

    /**
     * A new Bundle is built on every read.
     */
    override val arguments: Bundle
        get() {
            val result = Bundle()
            result.putString("photoUri", this.photoUri)
            result.putString("userId", this.userId)
            return result
        }
}
