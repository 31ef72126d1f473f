package app.dispatch2

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import us.calrivo.app.main.android.MainActivity
import us.calrivo.coreui.AuthProvider

/**
 * Adapts a single [target] to a callback interface: the sign-in result of MainActivity's
 * authLauncher. (The insets, camera-surface and messaging-task callbacks that shared this class
 * belong to library internals no code of the app constructs; they are not built.)
 */
class CallbackAdapter(
    @JvmField val target: Any?,
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        val mainActivity = target as MainActivity
        // On success the extra named after the AuthType class gives the provider; a missing data
        // intent or extra throws.
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data!!
            val authType = AuthProvider.AuthType.valueOf(
                data.getStringExtra(AuthProvider.AuthType::class.java.name)!!
            )
            // Every pending request is answered once and the list cleared, so a later result
            // cannot answer it again.
            mainActivity.pendingAuthRequests.forEach { it.onAuthSuccess.invoke(authType) }
            mainActivity.pendingAuthRequests.clear()
        } else {
            mainActivity.pendingAuthRequests.forEach { it.onAuthCanceled.invoke() }
            mainActivity.pendingAuthRequests.clear()
        }
    }
}
