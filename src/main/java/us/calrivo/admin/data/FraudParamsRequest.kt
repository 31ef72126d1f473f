/*
 * Params for a fraud update: a score per string key plus two string lists.
 */
package us.calrivo.admin.data

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The two lists are always written, even when empty; fraud_score is dropped at its empty default
 * unless the Json instance encodes defaults.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class FraudParamsRequest(
    @SerialName("fraud_score")
    val fraudScore: Map<String, Int> = emptyMap(),
    @EncodeDefault
    val fraudsters: List<String> = emptyList(),
    @EncodeDefault
    @SerialName("not_fraudsters")
    val notFraudsters: List<String> = emptyList()
)
