/*
 * Decodes a reply whose root wraps a "term" object and turns that term into the domain
 * StrategyTerm. The nested response classes mirror the JSON keys; mapToDomain walks both lists and
 * maps each entry.
 */
package us.calrivo.nft.data.model

import domain.StrategyDetails
import domain.StrategyRange
import domain.StrategyTerm
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import us.calrivo.network.model.nft.StrategyResponse

@Serializable
data class SetStrategyCheckResponse(
    @SerialName("term")
    val term: StrategyTermResponse
) {
    @Serializable
    data class StrategyTermResponse(
        @SerialName("available")
        val availableStrategies: List<StrategyResponse>,

        @SerialName("details")
        val details: List<StrategyDetailsResponse>
    ) {
        /**
         * Both output lists keep input order and size; empty lists stay empty.
         */
        fun mapToDomain(): StrategyTerm {
            return StrategyTerm(
                availableStrategies = availableStrategies.map { it.mapToDomain() },
                details = details.map {
                    StrategyDetails(
                        strategy = it.strategy.mapToDomain(),
                        profitRate = it.profitRate?.let { range ->
                            StrategyRange(
                                from = range.from,
                                to = range.to,
                            )
                        },
                    )
                }
            )
        }
    }

    @Serializable
    data class StrategyDetailsResponse(
        @SerialName("strategy")
        val strategy: StrategyResponse,

        @SerialName("profit_rate")
        val profitRate: StrategyRangeResponse?
    )

    /**
     * Neither bound has a default, so a range missing either key fails decoding.
     */
    @Serializable
    data class StrategyRangeResponse(
        @SerialName("from")
        val from: Float,

        @SerialName("to")
        val to: Float
    )
}
