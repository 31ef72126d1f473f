/*
 * Serves the current user's profile by pairing remote profile calls with a cache source that
 * stores MyProfileResponse and exposes MyProfileEntity. Reads and refreshes go through the cache
 * source's fetch and execute. Writes either save a locally transformed profile or save the
 * server's reply to a patch. Failed results become domain exceptions through the result processor,
 * which matches HTTP code and error key pairs.
 */
package app.myprofile

import app.myprofile.domain.MyProfileRepository
import app.myprofile.domain.MyProfileRepository.PatchProfileParams
import app.network.profile.ProfileApi
import app.session.MyProfileEntity
import apiprocessor.ApiResultProcessor
import apiprocessor.ErrorSignatureFromKey
import data.source.RemoteSource
import java.util.concurrent.TimeUnit
import us.calrivo.entity.DataFetchStrategy
import us.calrivo.network.api.myprofile.ChangeOtherUserRequestBody
import us.calrivo.network.model.user.MyProfileResponse
import us.calrivo.repository.exception.DeleteAccountException
import us.calrivo.repository.exception.InvalidUserNameException
import us.calrivo.repository.exception.TooMinStringLengthException
import us.calrivo.repository.exception.UserAgeIsNotValidException
import us.calrivo.repository.exception.UsernameAlreadyExistException

/**
 * Profile data is cached as MyProfileResponse and read back as MyProfileEntity through toMyProfileEntity.
 */
class MyProfileRepositoryImpl(
    private val myProfileApi: ProfileApi,
    private val apiResultProcessor: ApiResultProcessor,
    private val cacheAssistant: RemoteSource<MyProfileResponse, MyProfileEntity>
) : MyProfileRepository {

    /**
     * Exposes the cache source's state directly, so observers see each save and fetch made below.
     */
    override val state = cacheAssistant.state

    override suspend fun deleteAccount(userId: String) {
        // Each signature pairs an HTTP code with error keys, and a matching key maps the failed
        // result to the listed DeleteAccountException subtype. For example, a 403 with
        // user_has_not_empty_wallet gives UserHasNotEmptyWallet.
        myProfileApi.deleteUser(userId).also { result ->
            apiResultProcessor.processWithSignatures(
                result = result,
                signatures = listOf(
                    ErrorSignatureFromKey(
                        httpCode = 404,
                        errorsMessageToException = mapOf(
                            "not_found" to DeleteAccountException.AccountDeleted(),
                        ),
                    ),
                    ErrorSignatureFromKey(
                        httpCode = 410,
                        errorsMessageToException = mapOf(
                            "already_deleted" to DeleteAccountException.RequestAlreadySend(),
                        ),
                    ),
                    ErrorSignatureFromKey(
                        httpCode = 403,
                        errorsMessageToException = mapOf(
                            "user_has_active_challenge" to DeleteAccountException.UserHasActiveChallenge(),
                            "user_has_not_empty_wallet" to DeleteAccountException.UserHasNotEmptyWallet(),
                        ),
                    ),
                ),
            )
        }

        // If processing throws for a matched error, this load call is never reached.
        cacheAssistant.load()
    }

    override suspend fun clearCache() {
        // Makes the same load call that ends deleteAccount, with no network request before it.
        cacheAssistant.load()
    }

    override suspend fun updateProfile(userId: String, strategy: DataFetchStrategy) {
        // Hands the strategy, the request and the response-to-entity mapping to the cache source.
        // The empty signature list means no error keys are mapped to domain exceptions, and a null
        // body throws NullPointerException at the non-null assertion.
        cacheAssistant.fetch(
            strategy = strategy,
            map = { it.toMyProfileEntity() },
            request = { apiResultProcessor.processAndMap(myProfileApi.getProfile(userId), { it!! }, emptyList())!! },
        )
    }

    override suspend fun updateState(transform: (MyProfileEntity) -> MyProfileEntity) {
        // A failed or empty read gives null from getOrNull, and then nothing is transformed or
        // saved.
        cacheAssistant.execute { it.toMyProfileEntity() }
            .getOrNull()
            ?.let { oldProfile ->
                val newProfile = transform(oldProfile)
                // The transformed entity is wrapped back into the response type, since the cache
                // stores MyProfileResponse rather than entities.
                val safeResponse = MyProfileResponse(newProfile)
                cacheAssistant.save(safeResponse)
            }
    }

    override suspend fun patchProfile(params: PatchProfileParams) {
        // A null gender or dateOfBirth stays null in the request body. A date is converted from
        // epoch days to seconds: two days after the epoch gives 2 × 86400 = 172800. Codes 422 and
        // 409 share one key-to-exception map, so each validation key raises the same exception
        // under either code.
        val response = apiResultProcessor.processAndMap(
            result = myProfileApi.updateUser(
                userId = params.userId,
                requestBody = ChangeOtherUserRequestBody(
                    userName = params.userName,
                    name = params.personName,
                    bio = params.bio,
                    gender = params.gender?.let { MyProfileResponse.Gender.fromGender(it) },
                    dateOfBirth = params.dateOfBirth?.toEpochDays()?.toLong()?.let(TimeUnit.DAYS::toSeconds),
                )
            ),
            transform = { response -> response!! },
            signatures = listOf(
                ErrorSignatureFromKey(
                    httpCode = 422,
                    errorsMessageToException = mapOf(
                        "value_error.any_str.min_length" to TooMinStringLengthException(),
                        "value_error.usernamevalue" to InvalidUserNameException(),
                        "duplicate_entry.user_name" to UsernameAlreadyExistException(),
                        "value_error.useragevalue" to UserAgeIsNotValidException(),
                    ),
                ),
                ErrorSignatureFromKey(
                    httpCode = 409,
                    errorsMessageToException = mapOf(
                        "value_error.any_str.min_length" to TooMinStringLengthException(),
                        "value_error.usernamevalue" to InvalidUserNameException(),
                        "duplicate_entry.user_name" to UsernameAlreadyExistException(),
                        "value_error.useragevalue" to UserAgeIsNotValidException(),
                    ),
                ),
            ),
        )
        // The server's reply replaces the cached profile, and a null reply throws
        // NullPointerException here.
        cacheAssistant.save(response!!)
    }

    /**
     * Maps the cached response to an entity and returns the cache source's result wrapper, which
     * updateState unwraps with getOrNull.
     */
    override suspend fun getProfile() = cacheAssistant.execute { mapper -> mapper.toMyProfileEntity() }
}
