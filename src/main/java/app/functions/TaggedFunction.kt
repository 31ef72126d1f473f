/*
 * Bundles several unrelated conversions into one (Any) -> Any function whose branch is picked by
 * the integer tag fixed at construction. Tag 0 marks an email-code state invalid and clears its
 * typed text. Tag 1 takes the profile from a video-delete response, and tag 2 maps a verification
 * response to a VerificationAnswer. Tag 3 accepts a String and returns Unit, and tag 4 registers
 * two link singletons in a Koin module. Any other tag maps a list of complaint options to
 * entities. The input must have the type its branch casts to, or a ClassCastException is thrown.
 */
package app.functions

import app.auth.entity.VerificationAnswer
import codeinput.EmailFieldState
import email.verification.presentation.EnterEmailCodeState
import org.koin.core.module.Module
import sharelink.WebLinkProvider
import sharelink.WebLinkProviderImpl
import sharelink.WebLinkRepository
import sharelink.WebLinkRepositoryImpl
import us.calrivo.email.verification.controller.code.confirmation.EmailFieldErrorEntity
import us.calrivo.network.api.verification.VerificationResponse
import us.calrivo.report.data.model.ComplaintOptionResponse
import us.calrivo.user.video.model.DeleteUserVideoResponse

class TaggedFunction(private val tag: Int) : (Any) -> Any {
    override fun invoke(value: Any): Any {
        when (tag) {
            0 -> {
                val state = value as EnterEmailCodeState
                return state.copy(
                    emailFieldError = EmailFieldErrorEntity.INVALID,
                    codeInputState = state.codeInputState.copy(emailFieldState = EmailFieldState.Invalid(true), text = ""),
                )
            }
            1 -> {
                val response = value as DeleteUserVideoResponse
                return response.profile
            }
            2 -> {
                val response = value as VerificationResponse
                // A null isVerificationRequired becomes false.
                return VerificationAnswer(response.maxVideoLength, response.maxStoryLength, response.maxVoiceCallDuration, response.maxVideoCallDuration, response.isVerificationRequired ?: false)
            }
            3 -> {
                value as String
                return Unit
            }
            4 -> {
                value as Module
                value.single<WebLinkProvider> {
                    WebLinkProviderImpl(
                        source = get(),
                        linkGenerator = get(),
                        linkPackageProvider = get(),
                        ioDispatcher = get(),
                    )
                }
                // The repository gets the provider singleton registered just above through
                // get<WebLinkProvider>().
                value.single<WebLinkRepository> {
                    WebLinkRepositoryImpl(
                        gateway = get<WebLinkProvider>(),
                    )
                }
                return Unit
            }
            else -> {
                // Every tag other than 0 to 4 ends up here, including negative tags. Because
                // generics are erased, only the List type is checked at this point, and a wrong
                // element type fails later inside map.
                value as List<ComplaintOptionResponse>
                return value.map { it.toEntity() }
            }
        }
    }
}
