/*
 * Builds a profile top bar whose action slot opens a dropdown menu and whose side slot holds a
 * back arrow. profileTopBar keeps the menu's expanded flag in remembered state: the more icon sets
 * it to true and a dismiss request sets it to false. The menu body comes from DropdownMenuContent,
 * which receives that setter along with the share, block and report callbacks and the current-user
 * flag. menuItem and menuIcon render a single row and its icon, and each composable reports its
 * inputs to RecomposeLogger.
 */
package app.profile.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import app.profile4.ProfileTopBar
import app.ui.compose.rememberState
import navigation.bar.ui.NavigationBarActionIcon
import recompose.RecomposeLogger
import theme.ThemedSurface
import us.calrivo.R

/**
 * Draws the resource as an icon at the themed size and tint with no content description, then logs
 * the painter, the null description and the tint.
 */
@Composable
fun menuIcon(res: Int){
    val painter: Painter = painterResource(res)
    val tint = ThemedSurface.palette.iconTint
    Icon(painter, contentDescription = null, Modifier.size(ThemedSurface.palette.iconSize), tint)

    RecomposeLogger(
        "OtherUserTopBar.kt:MenuIcon:Icon",
        mapOf(
            "painter" to painter,
            "contentDescription" to null,
            "tint" to tint
        )
    )
}

/**
 * Wraps DropdownMenuItemContent in a DropdownMenuItem with themed horizontal padding and zero
 * vertical padding, and passes onClick through unchanged.
 */
@Composable
fun menuItem(iconRes: Int, text: Int, onClick: () -> Unit){

    val content: @Composable RowScope.() -> Unit = {
        DropdownMenuItemContent(iconRes, text)
    }

    val modifier: Modifier = Modifier.padding(
            horizontal = ThemedSurface.palette.horizontalPadding,
            vertical = 0.dp
        )

    DropdownMenuItem(
        onClick = onClick,
        modifier = modifier,
        content = content
    )

    RecomposeLogger(
        "OtherUserTopBar.kt:MenuItem:DropdownMenuItem",
        mapOf(
            "onClick" to onClick,
            "content" to content
        )
    )
}

@Composable
fun profileTopBar(
    username: String,
    isCurrentUser: Boolean,
    onBackClick: () -> Unit,
    block: () -> Unit,
    report: () -> Unit,
    share: () -> Unit
) {
    // The menu starts collapsed, and the destructured setter is shared by the more icon, onDismiss
    // and DropdownMenuContent.
    val (menuExpanded, setExpanded) = rememberState(false)

    val menu = @Composable {
        Box {
            NavigationBarActionIcon(
                R.drawable.more,
            ) { setExpanded(true) }

            // Keyed on setExpanded, so the same dismiss lambda is reused across recompositions for
            // as long as the setter stays the same.
            val onDismiss = remember(setExpanded) { { setExpanded(false) } }
            // The vertical offset reuses the palette's horizontal padding value.
            val offset = DpOffset(0.dp, ThemedSurface.palette.horizontalPadding)
            // DropdownMenuContent returns a ColumnScope lambda, which is invoked here with this
            // menu's own scope.
            val content: @Composable ColumnScope.() -> Unit = {
                DropdownMenuContent(
                    share,
                    setExpanded,
                    isCurrentUser,

                    block,

                    report,
                ).invoke(this)
            }

            DropdownMenu(
                expanded = menuExpanded,
                onDismissRequest = onDismiss,
                modifier = Modifier
                    .background(ThemedSurface.palette.dialogBackground)
                    .clip(RoundedCornerShape(ThemedSurface.palette.itemSpacing)),
                offset = offset,
                content = content
            )

            RecomposeLogger(
                "OtherUserTopBar.kt:OtherUserTopBar:ProfileTopBar:Box:DropdownMenu",
                mapOf(
                    "expanded" to menuExpanded,
                    "onDismissRequest" to onDismiss,
                    "offset" to offset,
                    "content" to content
                )
            )
        }

        RecomposeLogger("OtherUserTopBar.kt:OtherUserTopBar:ProfileTopBar:Box")
    }

    val back = @Composable {
        NavigationBarActionIcon(
            R.drawable.arrow_back_ios,
            onBackClick,
        )
    }

    ProfileTopBar(username = username, content = menu, sideContent = back)
}
