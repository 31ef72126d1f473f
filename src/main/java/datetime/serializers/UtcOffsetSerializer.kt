/*
 * Stores a UTC offset as its toString text, for example +02:00 for two hours ahead, and rebuilds
 * it with UtcOffset.parse; text that parse rejects makes decoding throw.
 */
package datetime.serializers

import kotlinx.datetime.UtcOffset
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object UtcOffsetSerializer : KSerializer<UtcOffset> {
    override val descriptor = PrimitiveSerialDescriptor("kotlinx.datetime.UtcOffset", PrimitiveKind.STRING)
    override fun deserialize(decoder: Decoder): UtcOffset = UtcOffset.parse(decoder.decodeString())
    override fun serialize(encoder: Encoder, value: UtcOffset) = encoder.encodeString(value.toString())
}
