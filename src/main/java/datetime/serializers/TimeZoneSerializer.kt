/*
 * Writes a time zone as its id string and reads it back by looking that id up with TimeZone.of, so
 * an id the lookup does not recognize makes decoding throw.
 */
package datetime.serializers

import kotlinx.datetime.TimeZone
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object TimeZoneSerializer : KSerializer<TimeZone> {
    override val descriptor = PrimitiveSerialDescriptor("kotlinx.datetime.TimeZone", PrimitiveKind.STRING)
    override fun deserialize(decoder: Decoder): TimeZone = TimeZone.of(decoder.decodeString())
    override fun serialize(encoder: Encoder, value: TimeZone) = encoder.encodeString(value.id)
}
