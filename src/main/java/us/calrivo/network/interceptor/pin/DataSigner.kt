package us.calrivo.network.interceptor.pin

import kotlinx.serialization.Serializable

/**
 * Signs what a request carries (its path with query and its body text) with the key kept under
 * the given id, for the 2FA sign header.
 */
interface DataSigner {

    @Serializable
    data class Data(
        val urlPath: String,
        val body: String,
    )

    fun sign(data: Data, userId: String): String
}
