/*
 * Gives several small callbacks one Function1 type: a focus clearer, two analytics tap events, a
 * two-button alert dialog, a Koin context registration and a snackbar for app messages. The
 * creator picks the action by kind. Each branch casts both the argument and captured to the types
 * it needs, so a mismatch throws ClassCastException.
 */
package app.avatar

import analytics.events.EventBuilder
import android.app.Application
import android.content.Context
import android.view.View
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager
import androidx.constraintlayout.widget.ConstraintLayout
import app.settings.ProfileSettingsTracker
import app.actions.Action
import app.alerts.AlertDialogFragment
import app.alerts.LeftDelegate
import app.extensions.show2
import app.store.StoreLambda
import app.ui.binding.FragmentHostBinding
import org.koin.core.module.Module
import org.koin.dsl.bind
import us.calrivo.app.main.android.MainActivity
import us.calrivo.core.message.MessageEntity
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType

/**
 * Each instance performs one of several unrelated actions, picked by kind; captured
 * holds that action's captured value and is cast to the type the chosen branch expects.
 */
class ProfileActionLambda(
    private val kind: Int,
    private val captured: Any?,
) : Function1<Any, Unit> {
  override fun invoke(p0: Any): Unit {
    when (kind) {
      // Clears focus from the current field without forcing it.
      0 -> {
        val focusManager: FocusManager = captured as FocusManager
        val keyboardActionScope: KeyboardActionScope = p0 as KeyboardActionScope
        focusManager.clearFocus(false)
      }
      1 -> {
        val event: EventBuilder = p0 as EventBuilder
        val screenName: String = captured as String
        // The tap event is nested under the screen name held in captured, and then under
        // MyProfile.
        event.tokens.nested(screenName).nested("MyProfile").tokenFor("Tap")
      }
      2 -> {
        val event: EventBuilder = p0 as EventBuilder
        val tracker: ProfileSettingsTracker = captured as ProfileSettingsTracker
        event.tokens.nested("Settings").nested("ManageAccount").tokenFor("Tap")
      }
      3 -> {
        val builder: AlertDialogFragment.Builder = p0 as AlertDialogFragment.Builder
        // The dialog gets a title, a text link and two buttons. Only the second button runs the
        // captured StoreLambda, wrapped in an Action of kind 1.
        builder.setTitleRes(2131951857)
        builder.setTextLink(2131951863)
        builder.addButtonRes(2131951996, LeftDelegate())
        val onConfirmLogout: StoreLambda = captured as StoreLambda
        builder.addButtonRes(2131952002, Action(1, onConfirmLogout))
      }
      4 -> {
        val module: Module = p0 as Module
        val context: Context = captured as Context
        // An Application is registered as a single Application and also bound to Context, so
        // injecting either type gives the same instance. Any other Context is registered only as
        // Context.
        if (context is Application) {
          module.single<Application> { context } bind Context::class
        }
 else {
          module.single<Context> { context }
        }
      }
      else -> {
        val message: MessageEntity = p0 as MessageEntity
        val activity: MainActivity = captured as MainActivity
        val text: String = message.text
        // Each message type maps to the snackbar type of the same name. This when lists every case
        // without an else, so a new message type will not compile until it is mapped.
        val type: SnackbarType = when (message.messageType) {
          MessageEntity.MessageType.DEBUG -> SnackbarType.DEBUG
          MessageEntity.MessageType.SUCCESS -> SnackbarType.SUCCESS
          MessageEntity.MessageType.INFO -> SnackbarType.INFO
          MessageEntity.MessageType.NEGATIVE -> SnackbarType.NEGATIVE
        }
        val binding: FragmentHostBinding? = activity.binding
        // If the activity has no binding, the message is dropped and no snackbar is shown.
        if (binding != null) {
          val root: ConstraintLayout = binding.rootView
          val tabBarView: View = binding.composeView
          // The tab bar is only used as anchor while it is visible
          root.show2(text, if (tabBarView.getVisibility() == View.VISIBLE) tabBarView else null, type)
        }
      }
    }
  }
}
