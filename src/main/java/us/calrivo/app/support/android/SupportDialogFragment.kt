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
import actions.ActionThunk
import common.FragmentThunk
import profile.ProfileRepository
import app.support.ui.SupportViewModel
import app.dispatch.SwitchedSupplier0
import app.extensions.requireAuthentication
import app.extensions.sendEmail
import app.support2.supportDialogContent
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.scope.Scope
import profileScreen.SendActionsLambda
import theme.ThemedSurface
import timer.LifecycleDelegate
import ui.tasks.composeView
import us.calrivo.app.R
import us.calrivo.support.controller.SupportEvent

class SupportDialogFragment : BottomSheetDialogFragment() {

    private val scope: Scope by LifecycleDelegate { lifecycle }
    private val viewModel: SupportViewModel by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            SupportViewModel::class,
            viewModelStore,
            extras = defaultViewModelCreationExtras,
            scope = scope
        )
    }
    private val notifier: ProfileRepository by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog is created, or the bottom sheet overlay
        // theme is not applied.
        setStyle(STYLE_NORMAL, R.style.ThemeOverlay_App_BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = composeView {
        ThemedSurface.RenderSurface {
            Surface(
                shape = ThemedSurface.typography.sheetShape,
                color = ThemedSurface.componentTheme.sheetBackground,
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    supportDialogContent(
                        ActionThunk(3, this@SupportDialogFragment),
                        FragmentThunk(5, this@SupportDialogFragment),
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Events are collected in the view lifecycle scope, so collection stops when the view is
        // destroyed and handle never runs without a view.
        viewModel.eventDispatcher.collectOnUi(viewLifecycleOwner.lifecycleScope, ::handle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast relies on BottomSheetDialogFragment returning a BottomSheetDialog, which is
        // what gives access to the sheet behavior.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Opening fully expanded keeps the sheet from stopping at the collapsed peek height.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // A dim amount of zero leaves the content behind the sheet undimmed.
        dialog.window?.setDimAmount(0.0f)
        return dialog
    }

    /**
     * Every branch that calls requireContext assumes the fragment is still attached; collection
     * scoped to the view lifecycle keeps that true.
     */
    private fun handle(effect: SupportEvent) {
        when (effect) {
            is SupportEvent.OpenCommunity -> {
                val info = requireContext().getString(R.string.support_community_browse)
                notifier.show(
                    info, SwitchedSupplier0(4, this)
                )
            }

            is SupportEvent.OpenSupportScreen -> {
            }

            is SupportEvent.OpenTelegramSupport -> {
                // The format arguments must match the placeholder order in support_telegram_info:
                // channel URL, application tag, platform version, build version, device id, user
                // id.
                val info = requireContext().getString(
                    R.string.support_telegram_info,
                    effect.channelUrl,
                    effect.applicationTag,
                    effect.platformVersion,
                    effect.buildVersion,
                    effect.deviceId,
                    effect.userId
                )
                notifier.show(info, SendActionsLambda(1, this))
            }

            is SupportEvent.SendEmail -> {
                // The arguments follow the order of support_requesting_info, with platform version
                // and device info combined into one argument such as "14, Pixel 7".
                val body = effect.run {
                    requireContext().getString(
                        R.string.support_requesting_info,
                        userId,
                        deviceId,
                        "$platformVersion, $deviceInfo",
                        buildVersion
                    )
                }
                val subject = getString(R.string.support_requesting_subj)
                sendEmail(requireContext(), effect.email, subject, body)
            }

            is SupportEvent.ShowCommonError -> requireAuthentication(
                this,
                effect.exception,
                tag = "Support",
            )
        }
    }
}
