package app.di2

import app.support.SupportAction
import us.calrivo.app.support.android.SupportDialogFragment
import us.calrivo.coreui.compose.uicomponents.avatar.AvatarViewLegacy
import us.calrivo.support.domain.SupportMethodEntity

// Click and callback handlers of several screens, selected by kind.
class MenuAction(private val kind: Int, private val target: Any) : Function0<Any?> {
  /**
   * The kind chosen at construction fixes the cast applied to target; a target of the wrong type
   * throws ClassCastException on invoke.
   */
  override operator fun invoke(): Any? = when (kind) {
    // Kinds 0, 1, 3, 6 and else dropped: only kind 5 is constructed (SupportDialogFragment); they built
    // absent classes (HeaderFragment, AlbeRaAction, webViewCallback, videoFeedCallback, M0.r0_2) or excluded MenuFragment.
    // Target is expected to be a callback taking PlainClick; the cast is unchecked, so a mismatch
    // surfaces only when it is called.
    2 -> (target as (SupportAction.PlainClick) -> Unit)(
      SupportAction.PlainClick
    )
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
    else -> throw IllegalArgumentException("kind $kind")
  }
}
