/*
 * Converts between a two-value UI error category and CommonException in both directions.
 * toCommonException builds a new exception instance on every call, and fromCommonException keeps
 * only the network case distinct.
 */
package us.calrivo.ui.entity.errorType

import us.calrivo.entity.exceptions.CommonException

enum class ErrorType {
    Network,
    SomethingWentWrong;

    fun toCommonException(): CommonException =
        when (this) {
            Network -> CommonException.NetworkException()
            SomethingWentWrong -> CommonException.SomethingWentWrongException()
        }

    companion object {
        /**
         * Only NetworkException maps to Network, so a round trip loses detail: NotFoundException
         * becomes SomethingWentWrong, which converts back to SomethingWentWrongException. The when
         * has no else branch, so a new subtype must be listed here.
         */
        fun fromCommonException(exception: CommonException): ErrorType =
            when (exception) {
                is CommonException.AuthorizationException -> SomethingWentWrong
                is CommonException.FeatureDisabledException -> SomethingWentWrong
                is CommonException.NetworkException -> Network
                is CommonException.SomethingWentWrongException -> SomethingWentWrong
                is CommonException.UserTemporaryBannedException -> SomethingWentWrong
                is CommonException.EnabledTwoFARequiredException -> SomethingWentWrong
                is CommonException.ActionBlockedException -> SomethingWentWrong
                is CommonException.NotFoundException -> SomethingWentWrong
            }
    }
}
