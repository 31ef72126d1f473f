package alert

/**
 * The resources of one confirmation alert of the camera and video editor: message, description,
 * icon (a theme attribute) and the texts of the positive and negative buttons.
 */
interface EditorAlert {
    val messageResId: Int
    val descriptionResId: Int
    val iconResId: Int
    val positiveTextResId: Int
    val negativeTextResId: Int
}
