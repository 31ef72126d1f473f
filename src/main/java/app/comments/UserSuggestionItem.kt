/*
 * Renders one user suggestion row: an avatar, then the user name above the display name, all
 * styled from the theme. Tapping the row or the avatar sends the same SuggestionClick action to
 * the store. That action is imported here as MemberNameCollector and carries the whole
 * Author.User. Each Text, the Column and the Row are passed to LogRecompositions with a tag and
 * their arguments.
 */
package app.comments

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import app.store.StoreLambda
import app.modules.SuggestionClick as MemberNameCollector
import comments.Author
import recomposition.LogRecompositions
import theme.ThemedSurface
import us.calrivo.coreui.compose.uicomponents.avatar.AvatarSize
import us.calrivo.coreui.compose.uicomponents.avatar.AvatarView

@Composable
fun UserSuggestionItem(
    suggestion: Author.User,
    sendAction: StoreLambda
) {
    // clickable comes before padding, so the padded margins are part of the touch target too.
    Row(
        modifier = Modifier.fillMaxWidth()
            .clickable { sendAction(MemberNameCollector(suggestion)) }
            .padding(ThemedSurface.palette.horizontalPadding, ThemedSurface.spacing.verticalPadding),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The avatar gets the same action as the row, so a tap on it selects the suggestion
        // whether or not AvatarView handles the tap itself.
        AvatarView(
            suggestion.avatar,
            { sendAction(MemberNameCollector(suggestion)) },
            isEditEnabled = true,
            avatarSize = AvatarSize.M
        )
        Column(
            modifier = Modifier.padding(start = ThemedSurface.palette.contentPadding)
        ) {
            val colorValue: Color = ThemedSurface.componentTheme.textPrimary
            val suggestionNameStyle: TextStyle = ThemedSurface.spacing.bodyBold
            // userName is shown in primary bold, and name below it in secondary regular, both
            // taken from the suggestion as they are.
            Text(
                text = suggestion.userName,
                color = colorValue,
                style = suggestionNameStyle
            )

            LogRecompositions("UserSuggestionItem.kt:UserSuggestionItem:Text", mapOf(
                "text" to suggestion.userName,
                "color" to colorValue,
                "style" to suggestionNameStyle
            ))

            val displayNameColor = ThemedSurface.componentTheme.textSecondary
            val displayNameStyle = ThemedSurface.spacing.bodyRegular
            Text(
                text = suggestion.name,
                color = displayNameColor,
                style = displayNameStyle
            )

            // This uses the same tag as the first Text's log call, so the two entries differ only
            // in their argument maps.
            LogRecompositions("UserSuggestionItem.kt:UserSuggestionItem:Text", mapOf(
                "text" to suggestion.name,
                "color" to displayNameColor,
                "style" to displayNameStyle
            ))
        }

        LogRecompositions("UserSuggestionItem.kt:UserSuggestionItem:Column", emptyMap())
    }

    LogRecompositions("UserSuggestionItem.kt:UserSuggestionItem:Row", mapOf(
        "verticalAlignment" to Alignment.CenterVertically
    ))
}
