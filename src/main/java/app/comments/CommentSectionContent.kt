package app.comments

import androidx.compose.runtime.Composable
import app.sections.CommentSection
import app.sections.ui.commentSectionElement
import app.store.StoreLambda

// Content slot that ignores the list it receives and draws the section's own items
fun commentSectionContent(section: CommentSection, sendAction: StoreLambda): @Composable (List<*>) -> Unit = {
    commentSectionElement(section.items, sendAction, section.id, section.title, section.subtitle)
}
