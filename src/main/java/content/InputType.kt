package content

/**
 * Kind of value an input field holds; it names the field's validation message.
 */
enum class InputType {
    Password,
}
