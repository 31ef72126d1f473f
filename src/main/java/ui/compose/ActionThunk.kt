package ui.compose

import androidx.compose.runtime.MutableState
import app.profile2.ProfileDestination
import app.profile2.navigate
import profileScreen.SendActions
import app.support.SupportAction
import us.calrivo.app.support.android.SupportDialogFragment
import us.calrivo.support.domain.SupportMethodEntity
import us.calrivo.view.message.placeholder.ActionButtonState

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
            m.profileSendAction.navigate(ProfileDestination.Settings)
        }.let { }

        // kind 2 (a WebView callback, handleWebView) dropped: nothing constructs it and handleWebView exists nowhere.

        3 -> (payload as SupportDialogFragment).viewModel.value
            .dispatch(SupportAction.SupportMethodClick(SupportMethodEntity.TELEGRAM))
            .let { }

        // kind 4 (release of the editor's SettingsList, excluded) dropped: nothing constructs it.

        else -> (payload as MutableState<Boolean>).let { it.value = !it.value }
    }
}
