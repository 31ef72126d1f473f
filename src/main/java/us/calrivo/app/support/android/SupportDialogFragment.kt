/*
 * Presents support contact options in a bottom sheet that opens fully expanded with no background
 * dim. SupportViewModel, resolved lazily in a Koin scope tied to the fragment's lifecycle, backs
 * the Compose content. While the view exists, the view model's effect channel is collected, and
 * SupportEventHandler routes each effect to handle. handle fills string templates and then opens a
 * link through ProfileRepository, starts an email, or passes an error to requireAuthentication.
 */
package us.calrivo.app.support.android

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Surface
import androidx.compose.ui.Alignment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlin.LazyThreadSafetyMode
import ui.compose.ActionThunk
import app.di2.MenuAction as FragmentThunk
import linkopener.ProfileRepository
import app.mvi.UiEffect
import kotlinx.coroutines.launch
import app.store.EventChannel
import app.store.collect
import app.support.ui.SupportViewModel
import app.dispatch.SwitchedSupplier0
import app.extensions.requireAuthentication
import app.extensions.sendEmail
import app.support2.SupportDialogContent as supportDialogContent
import org.koin.android.ext.android.inject
import org.koin.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.scope.Scope
import profileScreen.SendActionsLambda
import theme.ThemedSurface
import timer.LifecycleDelegate
import ui.composeView
import us.calrivo.app.R
import app.support.SupportEffect as SupportEvent

class SupportDialogFragment : BottomSheetDialogFragment() {

    /**
     * This Koin scope comes from LifecycleDelegate using the fragment's own lifecycle, not the
     * view lifecycle.
     */
    private val scope: Scope by LifecycleDelegate { lifecycle }
    // Kept as the Lazy itself: the sheet's click callbacks (ActionThunk, MenuAction) read it.
    @OptIn(KoinInternalApi::class)
    internal val viewModel: Lazy<SupportViewModel> = lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            SupportViewModel::class,
            viewModelStore,
            extras = defaultViewModelCreationExtras,
            scope = scope
        )
    }
    /**
     * Koin injects the repository lazily, so it is looked up on the first effect that opens a
     * link.
     */
    private val notifier: ProfileRepository by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate so that it is in place before onCreateDialog builds the
        // dialog.
        setStyle(STYLE_NORMAL, R.style.U_ThemeOverlay_BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = composeView {
        ThemedSurface.RenderSurface {
            Surface(
                shape = ThemedSurface.shapes.bottomSheet,
                color = ThemedSurface.componentTheme.backgroundSecondary,
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Each click builds a new thunk bound to this fragment and invokes it
                    // immediately. Nothing is held between clicks.
                    supportDialogContent(
                        { ActionThunk(3, this@SupportDialogFragment)() },
                        { FragmentThunk(5, this@SupportDialogFragment)() },
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Collection is tied to the view lifecycle. It is cancelled when the view is destroyed and
        // starts again when the view is recreated, and handle touches the context only while the
        // view exists.
        viewLifecycleOwner.lifecycleScope.launch {
            (viewModel.value.eventDispatcher as EventChannel<UiEffect>).collect(SupportEventHandler())
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Setting STATE_EXPANDED opens the sheet at full height instead of a partial peek.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // A dim amount of 0 leaves the screen behind the sheet undimmed. If the dialog has no
        // window, this step is skipped.
        dialog.window?.setDimAmount(0.0f)
        return dialog
    }

    private fun handle(effect: SupportEvent) {
        when (effect) {
            is SupportEvent.OpenCommunity -> {
                // This template is read without format arguments.
                val info = requireContext().getString(R.string.support_dialog_contact_support_template)
                notifier.openLink(
                    info, SwitchedSupplier0(4, this)
                )
            }

            is SupportEvent.OpenSupportScreen -> {
            }

            is SupportEvent.OpenTelegramSupport -> {
                // The arguments fill the template's placeholders in the order listed, starting
                // with the channel URL and ending with the user id.
                val info = requireContext().getString(
                    R.string.support_dialog_contact_support_template_telegram,
                    effect.channelUrl,
                    effect.applicationTag,
                    effect.platformVersion,
                    effect.buildVersion,
                    effect.deviceId,
                    effect.userId
                )
                notifier.openLink(info, SendActionsLambda(1, this))
            }

            is SupportEvent.SendEmail -> {
                // run lets the effect's fields be read unqualified. The version and device info
                // are joined into one argument: platformVersion "14" with deviceInfo "X" gives
                // "14, X".
                val body = effect.run {
                    requireContext().getString(
                        R.string.support_dialog_contact_support_template_email,
                        userId,
                        deviceId,
                        "$platformVersion, $deviceInfo",
                        buildVersion
                    )
                }
                // Like requireContext, getString throws if the fragment is not attached.
                val subject = getString(R.string.support_email_subject)
                requireContext().sendEmail(effect.email, subject, body)
            }

            is SupportEvent.ShowCommonError -> requireAuthentication(
                effect.e,
                screenName = "Support",
            )
        }
    }

    /**
     * The collector of the sheet's effects (see app.store.collect): each effect goes to [handle]
     * in the collecting coroutine, one at a time.
     */
    inner class SupportEventHandler {
        /**
         * The invoke operator lets the collector call this instance like a function.
         */
        operator fun invoke(effect: UiEffect) {
            // Every collected effect is treated as a SupportEvent, and the cast throws for any
            // other UiEffect.
            handle(effect as SupportEvent)
        }
    }
}
