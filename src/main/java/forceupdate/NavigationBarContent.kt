/*
 * Returns a RowScope content lambda for the navigation bar. It wraps the store lambda in a
 * SendEventLambda remembered per onClick and renders the shared icon content inside an icon
 * button. It then runs the same recomposition logging as the icon over the button's inputs. When
 * the debug icon is shown, tapping it calls onBackPress through the indication-free clickable
 * factory.
 */
package forceupdate

import android.util.Log
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.painterResource
import editprofile.ui.SendEventLambda
import recompose.ChangedValue
import recompose.isRecomposeLoggingEnabled as LogRecomposition
import recompose.RecomposeCounter
import app.store.StoreLambda
import theme.ThemedSurface
import app.update.ForceUpdateState
import us.calrivo.R

/**
 * Navigation bar content: an icon button sending the store action and,
 * when the state allows it, a clickable debug icon.
 */
internal fun NavigationBarContent(
    onClick: StoreLambda,
    state: ForceUpdateState,
    onBackPress: () -> Unit,
): @Composable RowScope.() -> Unit = {
    val onClick = remember(onClick) {
        // Keyed on onClick, so the wrapper is rebuilt only when a different store lambda arrives;
        // this local shadows the parameter for the rest of the block.
        SendEventLambda(5, onClick)
    }
    IconButton(
        onClick = { onClick() },
        modifier = Modifier.padding(ThemedSurface.dimens.spacing),
        content = ForceUpdateIcons.iconContent,
    )
    // --- Auto Reflection: capture local vals (onClick, content, ) ---
    val values = mapOf("onClick" to onClick, "content" to ForceUpdateIcons.iconContent)
    val recomposeCounter = remember { RecomposeCounter() }
    // side-effect frame for counter
    SideEffect { recomposeCounter.counter++ }
    val reasons = StringBuilder()
    values.forEach { (key, value) ->
        val changedValue = remember { ChangedValue(value) }
        // Both map entries stay in a fixed order, which keeps the loop's remember slots aligned
        // across passes; content is the same shared object on every pass.
        if (changedValue.hasChanged(value)) {
            val prevStr = changedValue.prevValue?.toString()
            val curStr = changedValue.currentValue?.toString()
            val prevHash = changedValue.prevValue?.hashCode() ?: 0
            val curHash = changedValue.currentValue?.hashCode() ?: 0
            reasons.append("\n\t $key changed: prev=[value=$prevStr, hashcode = $prevHash], current=[value=$curStr, hashcode = $curHash]")
        }
    }
    val debugEnabled = LogRecomposition()
    if (reasons.isNotEmpty() && debugEnabled) {
        // Logged only when at least one input changed and the logging switch returns true.
        Log.d(
            "RecomposeLogger", "ForceUpdateBody.kt:ForceUpdateBody:NavigationBar:IconButton recomposed ${recomposeCounter.counter} times. Reason for now:",
        )
        Log.d("RecomposeLogger", "$reasons\n")
    }
    // --- End Auto Reflection ---

    if (state.debugMenuEnabled) {
        // Separates the debug icon from the button by the same themed spacing used for the
        // button's padding.
        Spacer(Modifier.width(ThemedSurface.dimens.spacing))
        Icon(
            painter = painterResource(R.drawable.debugger_icon),
            contentDescription = null,
            modifier = Modifier.composed(factory = ClickableModifier(onBackPress)),
            tint = ThemedSurface.colors.interactivePrimary,
        )
    }
}
