package app.dispatch2

import android.app.Activity
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.camera.core.impl.DeferrableSurface
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import concurrent.CallbackFutures
import insets.InsetsListener
import insets.InsetsState
import ly.img.android.pesdk.ui.widgets.EditorRootView
import results.ResultCallback
import us.calrivo.app.main.android.MainActivity
import us.calrivo.coreui.AuthProvider

/** Adapts a single [target] to several callback interfaces. */
class CallbackAdapter(
    @JvmField val target: Any?,
) : CallbackFutures.Resolver, OnCompleteListener<Any>, InsetsListener, ResultCallback {
    /**
     * Stores the bottom inset of type mask 7 and consumes the insets so they go no further.
     */
    override fun onApplyInsets(v: View, insets: InsetsState): InsetsState {
        (target as EditorRootView).a = insets.impl.getInsets(7).bottom
        return InsetsState.CONSUMED
    }

    override fun attachCompleter(completer: CallbackFutures.Completer): Any {
        val surface = target as DeferrableSurface
        // The completer is set under the surface's lock, the same one the surface's other fields
        // use.
        synchronized(surface.a) {
            surface.d = completer
        }
        return "DeferrableSurface-termination($surface)"
    }

    override fun onResult(result: Any?) {
        result as ActivityResult
        val mainActivity = target as MainActivity
        // On success the extra named after the AuthType class gives the provider; a missing data
        // intent or extra throws.
        if (result.a == Activity.RESULT_OK) {
            val data = result.b!!
            val authType = AuthProvider.AuthType.valueOf(
                data.getStringExtra(AuthProvider.AuthType::class.java.name)!!
            )
            // Every pending request is answered once and the list cleared, so a later result
            // cannot answer it again.
            mainActivity.pendingAuthRequests.forEach { it.onAuthorized.invoke(authType) }
            mainActivity.pendingAuthRequests.clear()
        } else {
            mainActivity.pendingAuthRequests.forEach { it.onCancelled.invoke() }
            mainActivity.pendingAuthRequests.clear()
        }
    }

    override fun onComplete(task: Task<Any>) {
        (target as com.google.firebase.messaging.P_2.a_2).b.d(null)
    }
}
