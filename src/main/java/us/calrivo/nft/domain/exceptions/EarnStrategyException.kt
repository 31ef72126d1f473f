/*
 * Exceptions for earn-strategy failures, each a singleton, so a `when` can match every case.
 */
package us.calrivo.nft.domain.exceptions

sealed class EarnStrategyException : RuntimeException() {

    object StrategyUnavailableException : EarnStrategyException()

    object InvalidStateException : EarnStrategyException()

    object AlreadySetException : EarnStrategyException()
}
