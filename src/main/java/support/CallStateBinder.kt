/*
 * Wires one view of a screen to its support store in two directions. Clicks go out as actions
 * through a sender made once per bind, and the store's effects come back through its
 * eventDispatcher flow, collected in the owner's lifecycleScope and turned by open into an e-mail,
 * a browser intent or a toast. The context is passed as a getter and read only when an effect
 * arrives.
 */
package support

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.extensions.sendEmail
import app.mvi.Action
import app.mvi.UiEffect
import app.store.JetpackStatefulStore
import app.support.SupportAction
import app.support.SupportEffect
import kotlinx.coroutines.launch
import us.calrivo.R
import us.calrivo.support.domain.SupportMethodEntity

/**
 * A screen's "contact support" view: a click asks the support store (SUPPORT_STORE of the screen's scope) for the
 * e-mail contact, and its answer opens the mail app (or the Telegram link, or shows the error) while the view lives.
 */
class CallStateBinder(private val supportStore: JetpackStatefulStore<Action, *, UiEffect>) {

    /**
     * Each call sets the view's click listener, replacing any earlier one, and launches its own
     * collector, so calling bind twice for one owner leaves two collectors running.
     */
    fun bind(owner: LifecycleOwner, context: () -> Context, view: View) {
        // The sender is made once, bound to the owner's lifecycleScope, and reused by every click.
        val sendAction = supportStore.getSendAction(owner.lifecycleScope)
        // A click always asks for EMAIL; which effect comes back is decided by the store.
        view.setOnClickListener { sendAction(SupportAction.SupportMethodClick(SupportMethodEntity.EMAIL)) }
        owner.lifecycleScope.launch {
            // Collection stops when the owner falls below STARTED and starts again when it is
            // started again.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // context() is called for each effect, not once at bind time.
                supportStore.eventDispatcher.flow.collect { effect -> open(context(), effect) }
            }
        }
    }

    /** As [bind], the view given by its getter (a binding's property). */
    fun bind(owner: LifecycleOwner, context: () -> Context, view: () -> View) = bind(owner, context, view())

    /**
     * The e-mail body template is filled in this order: user id, device id, platform version and
     * device info joined into one argument with a comma, then build version. The Telegram link
     * takes six arguments: channel URL, application tag, platform version, build version, device
     * id, user id. Both orders must match the placeholders of their string resources.
     */
    private fun open(context: Context, effect: UiEffect) {
        // The flow carries every UiEffect of the store, so any effect other than these three is
        // ignored here.
        when (effect) {
            is SupportEffect.SendEmail -> context.sendEmail(
                email = effect.email,
                title = context.getString(R.string.support_email_subject),
                text = context.getString(
                    R.string.support_dialog_contact_support_template_email,
                    effect.userId,
                    effect.deviceId,
                    "${effect.platformVersion}, ${effect.deviceInfo}",
                    effect.buildVersion,
                ),
            )
            is SupportEffect.OpenTelegramSupport -> context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(
                        context.getString(
                            R.string.support_dialog_contact_support_template_telegram,
                            effect.channelUrl, effect.applicationTag, effect.platformVersion,
                            effect.buildVersion, effect.deviceId, effect.userId,
                        )
                    ),
                )
            )
            is SupportEffect.ShowCommonError -> Toast.makeText(context, R.string.commonErrorMessage, Toast.LENGTH_SHORT).show()
            else -> Unit
        }
    }
}
