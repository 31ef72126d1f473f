package app.di2

import M0.r0_2
import android.webkit.WebView
import app.header.HeaderFragment
import app.support.SupportAction
import app.feed.action.CheckAuthorizationState
import app.menu.MenuItem
import org.koin.core.parameter.parametersOf
import albera.AlbeRaAction
import us.calrivo.app.menu.MenuFragment
import us.calrivo.app.support.android.SupportDialogFragment
import us.calrivo.app.videopublish.albera.android.AlbeRaDialogFragment
import us.calrivo.coreui.compose.uicomponents.avatar.AvatarViewLegacy
import us.calrivo.support.domain.SupportMethodEntity
import us.calrivo.videofeed.ui.feed.videoFeedCallback
import us.calrivo.webview.ui.webViewCallback

// Click and callback handlers of several screens, selected by kind.
class MenuAction(private val kind: Int, private val target: Any) : Function0<Any?> {
  /**
   * The kind chosen at construction fixes the cast applied to target; a target of the wrong type
   * throws ClassCastException on invoke.
   */
  override operator fun invoke(): Any? = when (kind) {
    0 -> {
      // Builds Koin parameters from the fragment's nav arguments, copying only icon, labelId and
      // link into each MenuItem.
      val fragment = target as MenuFragment
      parametersOf(
        fragment.args.value.actions.items.map {
          MenuItem(
            icon = it.icon,
            labelId = it.labelId,
            link = it.link
          )
        }
      )
    }
    1 -> {
      val fragment = target as HeaderFragment
      fragment.sendAction(CheckAuthorizationState)
    }
    // Target is expected to be a callback taking PlainClick; the cast is unchecked, so a mismatch
    // surfaces only when it is called.
    2 -> (target as (SupportAction.PlainClick) -> Unit)(
      SupportAction.PlainClick
    )
    3 -> webViewCallback(target as WebView)
    4 -> {
      val avatarView = target as AvatarViewLegacy
      avatarView.callOnClick()
      // Returns Unit explicitly so every branch yields a value for Any?.
      Unit
    }
    5 -> {
      val fragment = target as SupportDialogFragment
      fragment.viewModel.value.dispatch(
        SupportAction.SupportMethodClick(SupportMethodEntity.EMAIL)
      )
      Unit
    }
    6 -> {
      val fragment = target as AlbeRaDialogFragment
      fragment.viewModel.value.dispatch(AlbeRaAction.Selection.Enable)
      Unit
    }
    else -> videoFeedCallback(target as r0_2)
  }
}
