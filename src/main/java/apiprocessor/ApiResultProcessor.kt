/*
 * Turns an ApiResult into a value or an exception. Transport failures and validation errors always
 * throw, while successes go through transform or are ignored. Validation errors pass first through
 * throwForCommonErrors, which checks fixed status-and-key pairs for every caller. They then go
 * through the caller's ErrorSignature list in order, and end in a generic exception if nothing
 * matches. The 2FA case asks the injected handler to build its exception.
 */
package apiprocessor

import app.network.ApiResult
import java.net.UnknownHostException
import us.calrivo.entity.exceptions.CommonException

class ApiResultProcessor(
    private val onTwoFANotEnabledHandler: suspend () -> Throwable
) {
    suspend fun <RESPONSE : Any, RESULT : Any> processAndMap(
        result: ApiResult<RESPONSE>,
        transform: (RESPONSE?) -> RESULT,
        signatures: List<ErrorSignature>
    ): RESULT? = when (result) {
        is ApiResult.Failure -> {
            // An unresolved host maps to NetworkException, and every other failure maps to
            // SomethingWentWrongException.
            when (result.error) {
                is UnknownHostException -> throw CommonException.NetworkException()
                else -> throw CommonException.SomethingWentWrongException()
            }
        }
        is ApiResult.HttpError.ValidationErrors -> applyErrorSignatures(signatures, result)
        is ApiResult.HttpError.HttpSuccess -> transform(result.body)
    }

    suspend fun <RESPONSE : Any> processWithSignatures(
        result: ApiResult<RESPONSE>,
        signatures: List<ErrorSignature>
    ) {
        return when (result) {
            is ApiResult.Failure -> {
                when (result.error) {
                    is UnknownHostException -> throw CommonException.NetworkException()
                    else -> throw CommonException.SomethingWentWrongException()
                }
            }
            is ApiResult.HttpError.ValidationErrors -> applyErrorSignatures(signatures, result)
            is ApiResult.HttpError.HttpSuccess -> {
            }
        }
    }

    suspend fun processAndDiscard(
        result: ApiResult<Unit>
    ) {
        // With no signatures, only throwForCommonErrors can give a specific exception, and other
        // validation errors become SomethingWentWrongException.
        return processWithSignatures(result, emptyList())
    }

    suspend fun applyErrorSignatures(
        signatures: List<ErrorSignature>,
        result: ApiResult.HttpError.ValidationErrors
    ): Nothing {

        throwForCommonErrors(result)

        // The first non-null signature wins, so list order sets priority when two signatures match
        // the same code.
        signatures.forEach { signature ->
            signature.toException(result)?.let {
                throw it
            }
        }
        throw CommonException.SomethingWentWrongException()
    }

    suspend fun throwForCommonErrors(
        result: ApiResult.HttpError.ValidationErrors
    ) {
        // Each check throws, so the earliest matching check decides; if none match, this returns
        // and applyErrorSignatures continues.
        if (
        //todo why 400
            result.code == 400
            && result.errors.errors.any {
                it.key == "feature_disabled"
            }
        ) {
            throw CommonException.FeatureDisabledException()
        }

        if (
            result.code == 403
            && result.errors.errors.any {
                it.key == "authorization.required"
            }
        ) {
            throw CommonException.AuthorizationException()
        }

        if (
            result.code == 403
            && result.errors.errors.any {
                it.key == "authorization.2fa_not_enabled"
            }
        ) {
            // The injected handler is invoked to build the exception that gets
            // thrown.
            throw onTwoFANotEnabledHandler()
        }

        if (
            result.code == 403
            && result.errors.errors.any {
                it.key == "action_blocked"
            }
        ) {
            throw CommonException.ActionBlockedException()
        }
    }

}
