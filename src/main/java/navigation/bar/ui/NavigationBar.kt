/*
 * Builds a center-aligned Material 3 top app bar whose colors all come from one
 * NavigationBarStyle, chosen by isTransparent. The title slot shows titleContent when it is given
 * and otherwise the uppercased title. The back icon appears only when onBackClick is set, and
 * actions pass straight through to the bar.
 */
package navigation.bar.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import app.capture.dialogs.ClickableImageControl
import theme.ThemedSurface
import us.calrivo.R
import us.calrivo.coreui.compose.uicomponents.navigationbar.NavigationBarStyle

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NavigationBar(
    title: String? = null,
    isTransparent: Boolean = true,
    actions: @Composable RowScope.() -> Unit = {},
    onBackClick: (() -> Unit)? = null,
    titleContent: @Composable (() -> Unit)? = null
) {
    // Because isTransparent defaults to true, callers get the Regular style unless they pass
    // false.
    val colors = when {
        isTransparent -> NavigationBarStyle.Regular
        else -> NavigationBarStyle.NonTransparent
    }

    // A custom title composable takes precedence over the plain text title.
    val titleModel: @Composable () -> Unit = {
        titleContent?.also { it() } ?: run {
            // With neither titleContent nor title, the slot draws nothing. For example, a title of
            // "Settings" is shown as "SETTINGS".
            title?.let {
                val process = it.uppercase()
                // The style does not depend on the text: it is always the theme's title style.
                val style = process.let {
                    ThemedSurface.spacing.titleStyle
                }

                process.let {
                    // The text color is set directly here, and the bar colors below also set it.
                    Text(
                        text = it,
                        color = colors.titleContentColor(),
                        style = style
                    )
                }
            }
        }
    }

    // Without a back callback, this slot composes nothing, so no back icon takes up space.
    val navigationIconModel: @Composable () -> Unit = {
        if (onBackClick != null) {
            ClickableImageControl(
                iconId = R.drawable.ic_back_title,
                action = onBackClick
            )
        }
    }

    // The container, title, navigation icon and action colors all come from the same chosen style,
    // so they stay consistent.
    val colorsModel = TopAppBarDefaults.centerAlignedTopAppBarColors(
        containerColor = colors.containerColor(),
        titleContentColor = colors.titleContentColor(),
        navigationIconContentColor = colors.navigationIconContentColor(),
        actionIconContentColor = colors.actionIconContentColor()
    )

    // Pinned behavior keeps the bar in place instead of collapsing it when content scrolls.
    val scrollBehaviorModel = TopAppBarDefaults.pinnedScrollBehavior()

    CenterAlignedTopAppBar(
        title = titleModel,
        navigationIcon = navigationIconModel,
        actions = actions,
        colors = colorsModel,
        scrollBehavior = scrollBehaviorModel
    )
}
