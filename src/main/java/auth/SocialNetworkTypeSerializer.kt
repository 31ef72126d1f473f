/*
 * Maps SocialNetworkType to and from a plain string. Decoding uppercases the text and looks up the
 * enum constant by that name, and encoding writes the value's toString() in lowercase.
 */
package auth

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import us.calrivo.network.model.social.SocialNetworkType

class SocialNetworkTypeSerializer :
    KSerializer<SocialNetworkType> {

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("SocialNetworkType", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): SocialNetworkType {
        return try {
            SocialNetworkType.valueOf(
                decoder.decodeString().uppercase()
            )
        } catch (e: Exception) {
            SocialNetworkType.UNKNOWN
        }
    }

    override fun serialize(encoder: Encoder, value: SocialNetworkType) {
        encoder.encodeString(value.toString().lowercase())
    }
}
