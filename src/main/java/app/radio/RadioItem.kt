/*
 * Radio options that each carry a display value and an id, with optional URL or icon resource
 * variants.
 */
package app.radio

/**
 * Every subclass overrides value and id in its constructor, so data-class equality and copy
 * include both along with the extra field.
 */
sealed class RadioItem(open val value: String, open val id: String) {
    data class Simple(
        override val value: String,
        override val id: String
    ) : RadioItem(value, id)

    data class WithUrl(
        override val value: String,
        override val id: String,
        val url: String
    ) : RadioItem(value, id)

    data class WithRes(
        override val value: String,
        override val id: String,
        val iconRes: Int
    ) : RadioItem(value, id)
}
