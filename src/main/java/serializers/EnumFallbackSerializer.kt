package serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Reads an enum from its wire string, ignoring case; a value the client does not list becomes
 * [unknown] instead of failing the whole response. Writes the constant name in lower case.
 */
open class EnumFallbackSerializer<E : Enum<E>>(
    serialName: String,
    private val values: Array<E>,
    private val unknown: E,
) : KSerializer<E> {

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(serialName, PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): E {
        val raw = decoder.decodeString()
        return values.firstOrNull { it.name.equals(raw, ignoreCase = true) } ?: unknown
    }

    override fun serialize(encoder: Encoder, value: E) {
        encoder.encodeString(value.name.lowercase())
    }
}
