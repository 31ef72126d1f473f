package app.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml

/** Texts whose string resources carry HTML markup (bold, italics, links). */
object FormattedAnnotatedText {

    /** The string resource [id] with its markup turned into styles. */
    @Composable
    fun formatAnnotatedString(id: Int): AnnotatedString = AnnotatedString.fromHtml(stringResource(id))

    /** The same, with the resource's format arguments filled in first. */
    @Composable
    fun formatAnnotatedString(id: Int, vararg formatArgs: Any): AnnotatedString =
        AnnotatedString.fromHtml(stringResource(id, *formatArgs))
}
