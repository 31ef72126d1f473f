/*
 * Encodes a time-based datetime unit as a structure with a single long field, nanoseconds, and
 * decodes it back. Decoding reads element indices until the decoder reports it is done, keeps the
 * nanoseconds value, and builds the unit only after the loop ends. Encoding writes that one
 * element at index 0, matching the descriptor.
 */
package datetime.serializers

import kotlinx.datetime.DateTimeUnit
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlin.LazyThreadSafetyMode

object DateTimeUnitSerializer : KSerializer<DateTimeUnit.TimeBased> {
    /**
     * Built once on first access; PUBLICATION mode lets racing threads each build it, but all
     * callers get the first stored result.
     */
    override val descriptor: SerialDescriptor by lazy(LazyThreadSafetyMode.PUBLICATION) {
        buildClassSerialDescriptor("kotlinx.datetime.TimeBased") {
            element("nanoseconds", Long.serializer().descriptor)
        }
    }

    override fun deserialize(decoder: Decoder): DateTimeUnit.TimeBased {
        var nanoseconds: Long? = null
        decoder.decodeStructure(descriptor) {
            loop@ while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    // Index 0 is the descriptor's only element, so any other index is rejected; a
                    // repeated nanoseconds element overwrites the earlier value.
                    0 -> nanoseconds = decodeLongElement(descriptor, index = 0)
                    else -> throw SerializationException("Unexpected index $index")
                }
            }
        }
        // Input with no nanoseconds element, such as an empty object, raises MissingFieldException
        // instead of defaulting to zero.
        return DateTimeUnit.TimeBased(nanoseconds = nanoseconds ?: throw MissingFieldException("nanoseconds", descriptor.serialName))
    }

    override fun serialize(encoder: Encoder, value: DateTimeUnit.TimeBased) {
        encoder.encodeStructure(descriptor) {
            encodeLongElement(descriptor, 0, value.nanoseconds)
        }
    }
}
