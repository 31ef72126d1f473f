/*
 * Carries scrypt settings (an input, a salt and integer costs), mapping the short JSON keys N, r,
 * p and dklen to descriptive Kotlin names.
 */
package us.calrivo.network.api.scrypt

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ScryptParamsResponse(
    @SerialName("input")
    val input: String,

    @SerialName("salt")
    val salt: String,

    @SerialName("N")
    val cpuCost: Int,

    @SerialName("r")
    val memoryCost: Int,

    @SerialName("p")
    val parallelization: Int,

    @SerialName("dklen")
    val dkLen: Int,
)
