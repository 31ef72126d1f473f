/*
 * Sends a phone number to the marketing phone API and turns known error responses into
 * AddPhoneException subtypes. The number is wrapped in an AddPhoneRequest, and the raw API result
 * goes to the result processor along with signatures, each pairing an HTTP code with an error key.
 */
package app.phone.add

import apiprocessor.ApiResultProcessor
import apiprocessor.ErrorSignatureFromKey
import app.phone.add.domain.AddPhoneRepository
import phone.MarketingPhoneApi
import us.calrivo.phone.add.data.AddPhoneRequest
import us.calrivo.phone.add.domain.AddPhoneException

class AddPhoneRepositoryImpl(
    private val addPhoneApi: MarketingPhoneApi,
    private val apiResultProcessor: ApiResultProcessor
) : AddPhoneRepository {
    override suspend fun addPhone(
        phoneNumber: String
    ) {
        // The number is passed on unchanged. Nothing here validates it, so a server rejection can
        // only come back as the 422 'validation_error' entry.
        val result = addPhoneApi.setMarketingPhone(addPhoneBody = AddPhoneRequest(phoneNumber))
        // The two 404 entries differ only in key ('not_found.user' or 'user_deleted'). All four
        // exception instances are created on every call, before the result is known.
        apiResultProcessor.processWithSignatures(
            result,
            listOf(
                ErrorSignatureFromKey(
                    code = 404,
                    errorsMessageToException = mapOf(
                        Pair("not_found.user", AddPhoneException.UserNotFoundException()))
                ),
                ErrorSignatureFromKey(
                    code = 404,
                    errorsMessageToException = mapOf(
                        Pair("user_deleted", AddPhoneException.UserDeletedException()))
                ),
                ErrorSignatureFromKey(
                    code = 403,
                    errorsMessageToException = mapOf(
                        Pair("already_used.phone_number", AddPhoneException.AlreadyUsedPhoneException()))
                ),
                ErrorSignatureFromKey(
                    code = 422,
                    errorsMessageToException = mapOf(
                        Pair("validation_error", AddPhoneException.InvalidPhoneException())))
            )
        )
    }
}
