package us.calrivo.core.message

/**
 * A short message for the user, shown as a snackbar styled by its type.
 */
data class MessageEntity(
    val text: String,
    val messageType: MessageType,
) {
    enum class MessageType { DEBUG, SUCCESS, INFO, NEGATIVE }
}
