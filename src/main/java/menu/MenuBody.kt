package menu

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.menu.MenuState
import app.store.StoreLambda

/**
 * The menu sheet's body: a column with a top spacer and one row per item of [state]; tapping a
 * row sends ItemSelected through [sendAction].
 */
@Composable
fun MenuBody(state: MenuState, sendAction: StoreLambda) {
    val content = remember(state, sendAction) { BottomSheetContent(state, sendAction) }
    Column(Modifier.fillMaxWidth().navigationBarsPadding()) {
        content.layout(this)
    }
}
