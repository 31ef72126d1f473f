/*
 * Completes a login or sign-up by sending either a social network callback code or an email
 * verification code to the API, together with a two-factor header. When pin-code signing is
 * requested and a user id is present, it first sets the UrlAllowlist's baseUrl to that user id and
 * adds the request's path to its allowed URLs, all before the network call. The response then goes
 * through ApiResultProcessor with a mapper and a list of status and error key pairs that turn
 * known server errors into domain exceptions.
 */
package social.auth.data

import app.url.UrlAllowlist
import app.verification.AuthApi
import apiprocessor.ApiResultProcessor
import apiprocessor.ErrorSignatureFromKey
import headers.toHeaders
import ui.state.RequestHeaders
import app.social.SocialAuthRepository
import app.auth.entity.VerificationAnswerEntity
import us.calrivo.auth.domain.entity.AccountDeletedException
import us.calrivo.auth.domain.entity.PasswordRequiredException
import us.calrivo.auth.domain.entity.SocialNetworks
import us.calrivo.entity.exceptions.InvalidCodeException
import us.calrivo.entity.exceptions.VerificationAttemptsLimitReachedException
import us.calrivo.network.api.verification.VerifyEmailBody

internal class ConfirmLoginRepositoryImpl(
    private val verificationApi: AuthApi,
    private val apiResultProcessor: ApiResultProcessor,
    private val signWithPinCodeManager: UrlAllowlist,
    private val httpHeaders: RequestHeaders,
) : SocialAuthRepository {

    override suspend fun signIn(
        socialNetwork: SocialNetworks,
        code: String,
        twoFaId: String?,
        signWithPin: Boolean,
        userId: String?,
    ): VerificationAnswerEntity = run {
        val twoFaKey = httpHeaders.twoFaIdHeaderName
        // Pairs the configured two-factor header name with twoFaId, which may be null when no
        // second factor is in play.
        val twoFaHeader = toHeaders(twoFaKey to twoFaId)
        // The path is used only to register the callback with the allowlist below; the request
        // itself goes through the matching API method in the second when.
        val callbackUrl = when (socialNetwork) {
            SocialNetworks.Vk -> "v3/auth/oauth/vk/callback"
            SocialNetworks.Google -> "v3/auth/oauth/google/callback"
            SocialNetworks.Facebook -> "v3/auth/oauth/facebook/callback"
        }
        // Both the flag and a non-empty userId are needed, otherwise the allowlist is left alone.
        // The contains check stops the same path from being added again on repeated sign-ins.
        if (signWithPin && !userId.isNullOrEmpty()) {
            signWithPinCodeManager.run {
                baseUrl = userId
                allowedUrls.run {
                    if (!contains(callbackUrl)) add(callbackUrl)
                }
            }
        }
        // A 403 whose error key is account_deleted or 2fa_required becomes the matching exception,
        // with new exception instances built on every call. The !! throws if the processor yields
        // null.
        apiResultProcessor.processAndMap(
            when (socialNetwork) {
                SocialNetworks.Vk -> verificationApi.vkCallback(code, twoFaHeader)
                SocialNetworks.Google -> verificationApi.googleCallback(code, twoFaHeader)
                SocialNetworks.Facebook -> verificationApi.facebookCallback(code, twoFaHeader)
            },
            ConfirmLoginSignUpMapper(),
            listOf(
                ErrorSignatureFromKey(
                    403,
                    errorsMessageToException = mapOf(
                        "authorization.account_deleted" to AccountDeletedException(),
                        "authorization.2fa_required" to PasswordRequiredException(),
                    )
                ),
            ),
        )!!
    }

    override suspend fun signUp(
        email: String,
        code: String,
        twoFaId: String?,
        signWithPinCode: Boolean,
        userId: String?
    ): VerificationAnswerEntity = run {
        val twoFaKey = httpHeaders.twoFaIdHeaderName
        val twoFaHeader = toHeaders(twoFaKey to twoFaId)
        // Same allowlist step as signIn, but with the fixed email verify path.
        if (signWithPinCode && !userId.isNullOrEmpty()) {
            signWithPinCodeManager.run {
                baseUrl = userId
                allowedUrls.run {
                    if (!contains("v3/auth/email/verify")) add("v3/auth/email/verify")
                }
            }
        }
        val body = VerifyEmailBody(
            email,
            code
        )
        // A 429 with verification_code.limit means too many attempts, and a 403 with
        // verification_code.invalid means a wrong code.
        apiResultProcessor.processAndMap(
            verificationApi.verifyEmail(body, twoFaHeader),
            ConfirmLoginSignUpMapper(), listOf(
                ErrorSignatureFromKey(
                    429,
                    errorsMessageToException = mapOf("verification_code.limit" to VerificationAttemptsLimitReachedException()),
                ),
                ErrorSignatureFromKey(
                    403,
                    errorsMessageToException = mapOf("verification_code.invalid" to InvalidCodeException()),
                ),
            )
        )!!
    }
}
