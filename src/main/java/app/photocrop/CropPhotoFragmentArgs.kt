/*
 * Carries the photo URI and user id that a crop-photo screen receives through navigation.
 * fromBundle rebuilds them from a Bundle and rejects any input that would leave either value null.
 */
package app.photocrop

import android.os.Bundle
import androidx.navigation.NavArgs

data class CropPhotoFragmentArgs(
        val photoUri: String,
        val userId: String,
) : NavArgs {

        companion object {
                @JvmStatic
                fun fromBundle(bundle: Bundle): CropPhotoFragmentArgs {
                        // Sets the bundle's class loader to this class's own loader before any
                        // value is read from it.
                        bundle.setClassLoader(CropPhotoFragmentArgs::class.java.classLoader)

                        val __photoUri: String
                        // Both keys are required. A missing key and a key holding null throw
                        // different IllegalArgumentException messages. For example, photoUri
                        // present but userId absent fails with the missing-argument error.
                        if (bundle.containsKey("photoUri")) {
                                __photoUri = bundle.getString("photoUri") ?: throw IllegalArgumentException("Argument \"photoUri\" is marked as non-null but was passed a null value.")
                        } else {
                                throw IllegalArgumentException("Required argument \"photoUri\" is missing and does not have an android:defaultValue")
                        }
                        val __userId: String
                        if (bundle.containsKey("userId")) {
                                __userId = bundle.getString("userId") ?: throw IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.")
                        } else {
                                throw IllegalArgumentException("Required argument \"userId\" is missing and does not have an android:defaultValue")
                        }
                        return CropPhotoFragmentArgs(__photoUri, __userId)
                }
        }
}
