/*
 * Sealed set of failures shared across features, so a `when` over them needs no `else` branch.
 */
package us.calrivo.entity.exceptions

import us.calrivo.entity.NextStepToEnableTwoFAEntity

sealed class CommonException : RuntimeException() {
    class AuthorizationException : CommonException()
    class ActionBlockedException : CommonException()
    class NetworkException: CommonException()
    class SomethingWentWrongException: CommonException()
    class UserTemporaryBannedException : CommonException()
    class FeatureDisabledException : CommonException()
    class NotFoundException : CommonException()
    /**
     * Only this subtype carries data: as a data class, two instances are equal when their
     * `nextStep` values are equal. The other subtypes are plain classes and compare by identity.
     */
    data class EnabledTwoFARequiredException(val nextStep: NextStepToEnableTwoFAEntity) :
        CommonException()

}
