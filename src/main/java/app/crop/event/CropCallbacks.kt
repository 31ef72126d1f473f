/*
 * Bundles four unrelated actions into one function object whose kind picks the branch and fixes
 * how target, argument and the call parameter are cast, so a mismatched pairing fails with
 * ClassCastException only when invoked. Kind 0 styles a UCropView for a square, circle-dimmed crop
 * and ties its image loading to a Compose state. Kinds 1 and 2 record a tap or dispatch a frame
 * click, and every other kind fills a dialog builder.
 */
package app.crop.event

import android.content.Context
import android.graphics.Color
import androidx.compose.runtime.MutableState
import app.analytics.TrackScope
import app.common.ActionDispatcher
import app.common.DispatchLambda
import app.ui.dialog.AppDialog
import app.video.VideoFeedFrame
import app.video.action.FrameClick
import app.webview.WebViewDialogAction
import com.yalantis.ucrop.view.UCropView
import java.util.Locale
import us.calrivo.edit.profile.ui.crop.CropPhotoLoadingState

class CropCallbacks_onLoadingStateChangeLambda(
    private val target: Any,
    private val kind: Int,
    private val argument: Any
) : Function1<Any, Any> {
    override fun invoke(p1: Any): Any {
        when (kind) {
            0 -> {
                // Kind 0 ignores p1 and returns this same view, the only branch with a non-Unit
                // result.
                val it = target as UCropView
                @Suppress("UNCHECKED_CAST")
                val loadingState = argument as MutableState<CropPhotoLoadingState>
                val overlayView = it.getOverlayView()
                overlayView.setCircleDimmedLayer(true)
                // A ratio of 1.0 forces a square crop area, which the circular dimmed layer then
                // shows as a circle.
                overlayView.setTargetAspectRatio(1.0f)
                overlayView.setShowCropGrid(false)
                overlayView.setCropFrameColor(Color.TRANSPARENT)
                val gestureCropImageView = it.getCropImageView()
                gestureCropImageView.setTransformImageListener(CropLoadingListener(it, loadingState))
                return it
            }
            1 -> {
                val track = p1 as TrackScope
                val screenName = target as String
                val userId = argument as String
                // The event name is built from screenName, then OtherUser, then Tap, and the user
                // id is attached as a parameter.
                track.event.segment(screenName).segment("OtherUser").type("Tap")
                track.param("user_id", userId)
                return Unit
            }
            2 -> {
                val sendAction = target as ActionDispatcher
                val frame = argument as VideoFeedFrame.ActionFrame
                sendAction.invoke(FrameClick(frame))
                return Unit
            }
            else -> {
                val builder = p1 as AppDialog.Builder
                builder.cancelable = false
                builder.message(2131953017)
                val context = target as Context
                // Locale.ROOT keeps the uppercased button labels independent of the device
                // language.
                val locale = Locale.ROOT
                val confirmText = context.getString(2131952018).uppercase(locale)
                val sendAction = argument as ActionDispatcher
                builder.button(confirmText, WebViewDialogAction(sendAction, 2))
                val cancelText = context.getString(2131953016).uppercase(locale)
                builder.button(cancelText, DispatchLambda(5, sendAction))
                return Unit
            }
        }
    }
}
