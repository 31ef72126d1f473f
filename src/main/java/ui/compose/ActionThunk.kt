package ui.compose

import android.webkit.WebView
import androidx.compose.runtime.MutableState
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import app.profile2.ProfileDestination
import profile.navigate
import profileScreen.SendActions
import app.support.SupportAction
import us.calrivo.app.support.android.SupportDialogFragment
import us.calrivo.support.domain.entity.SupportMethodEntity
import us.calrivo.view.message.placeholder.ActionButtonState
import us.calrivo.webview.ui.handleWebView

// Several small callbacks share this class; kind selects which one runs.
class ActionThunk(
    @JvmField val kind: Int,
    @JvmField val payload: Any?,
) : Function0<Any?> {

    /**
     * Each kind casts payload to its own type, so a kind paired with the wrong payload throws
     * ClassCastException. Results are discarded to Unit.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> (payload as ActionButtonState.Active).clickListener.invoke().let { }

        1 -> (payload as SendActions).let { m ->
            navigate(m.profileSendAction, ProfileDestination.SettingsDestination)
        }.let { }

        2 -> handleWebView(payload as WebView)

        3 -> (payload as SupportDialogFragment).viewModel.value
            .dispatch(SupportAction.SupportMethodClick(SupportMethodEntity.TELEGRAM))
            .let { }

        // Releases the settings list handed in as payload.
        4 -> (payload as SettingsList).release()

        else -> (payload as MutableState<Boolean>).let { it.value = !it.value }
    }
}
