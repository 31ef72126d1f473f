package ly.img.android.pesdk.ui.widgets

import ly.img.android.pesdk.ui.model.state.UiStateMenu
import titlebar.BaseTitleBar

/** Looks up the [UiStateMenu] of a title bar's state handler, as a lazy initializer. */
class MenuStateProvider(private val owner: BaseTitleBar) : () -> UiStateMenu {
    override fun invoke(): UiStateMenu = owner.stateHandler[UiStateMenu::class]
}
