package us.calrivo.auth.data.model

import auth.SocialNetworkTypeSerializer

/** Creates the serializer that [SocialNetworkType.Companion] supplies lazily. */
class SocialNetworkTypeExternalSyntheticLambda0 : () -> Any {
    override fun invoke(): Any {
        // Each call builds a new serializer, because nothing here caches the instance.
        return SocialNetworkTypeSerializer()
    }
}
