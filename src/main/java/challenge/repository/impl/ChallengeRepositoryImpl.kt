package challenge.repository.impl

import app.fundraising.CreateArgs
import apiprocessor.ApiResultProcessor
import apiprocessor.ErrorSignatureFromKey
import remote.api.MobileApi
import api.ChallengeApi
import paging.emptyPage
import us.calrivo.challenge.data.model.CreateChallengeBody
import us.calrivo.network.api.challenge.FilteredChallengesRequest
import us.calrivo.network.api.challenge.SortTypeNetworkEntity
import us.calrivo.network.api.challenge.StatusFilterNetworkEntity
import us.calrivo.repository.exception.LoadChallengeException
import us.calrivo.repository.exception.ModerationException

/**
 * Each method passes one ChallengeApi call through apiResultProcessor, which turns the response
 * into a model or an error.
 */
public class ChallengeRepositoryImpl(
    private val challengeApi: ChallengeApi,
    private val apiResultProcessor: ApiResultProcessor
) :
    MobileApi {

    override suspend fun delete(challengeId: String) {
        // The response body is discarded; only success or failure matters to the caller.
        apiResultProcessor.processAndDiscard(
            challengeApi.delete(challengeId)
        )
    }

    override suspend fun follow(challengeId: String): FollowingResponse {
        // With no error signatures, every failure is left to the processor's default handling.
        return apiResultProcessor.processAndMap(
            challengeApi.follow(challengeId),
            transform = FollowingResponse::mapToModel,
            errorSignatures = emptyList()
        )
    }

    override suspend fun getByUserId(
        userId: String,
        cursor: String?
    ): List<Challenge> {
        // The page size is fixed at 20, and a null cursor asks for the first page.
        return apiResultProcessor.processAndMap(
            challengeApi.getByUserId(userId, cursor, 20),
            transform = { challenges ->
                challenges.data.mapToModelList { it.mapToModel() }
            },
            errorSignatures = emptyList()
        )
    }

    override suspend fun getById(challengeId: String): Challenge {
        // Only the listed status and key pairs become LoadChallengeException; any other error is
        // left to the processor's default handling.
        return apiResultProcessor.processAndMap(
            challengeApi.getById(challengeId),
            transform = { it.mapToModel() },
            errorSignatures = listOf(
                ErrorSignatureFromKey(
                    403,
                    mapOf(
                        "blocked_by_moderator" to LoadChallengeException(LoadChallengeException.ErrorType.BLOCKED_BY_MODERATOR),
                        "wrong_challenge_state" to LoadChallengeException(LoadChallengeException.ErrorType.WRONG_CHALLENGE_STATE),
                        "on_moderation" to LoadChallengeException(LoadChallengeException.ErrorType.ON_MODERATION)
                    )
                ),
                ErrorSignatureFromKey(
                    404,
                    mapOf(
                        "not_found.challenge" to LoadChallengeException(LoadChallengeException.ErrorType.NOT_FOUND),
                        "deleted" to LoadChallengeException(LoadChallengeException.ErrorType.DELETED)
                    )
                ),
                // A validation error on the id is reported as a missing challenge
                ErrorSignatureFromKey(
                    422,
                    mapOf(
                        "value_error" to LoadChallengeException(LoadChallengeException.ErrorType.NOT_FOUND)
                    )
                )
            )
        )
    }

    override suspend fun incrementShareCount(challengeId: String) {
        apiResultProcessor.processAndDiscard(
            challengeApi.incrementShareCount(challengeId)
        )
    }

    override suspend fun create(challengeCreateData: CreateArgs): Challenge {
        val body = CreateChallengeBody(challengeCreateData)
        // Only a 403 with the key "action.blocked_by_moderator" maps to
        // ModerationException.ActionBlocked; other failures get no specific mapping here.
        return apiResultProcessor.processAndMap(
            challengeApi.create(body),
            transform = { it.data.mapToModel() },
            errorSignatures = listOf(
                ErrorSignatureFromKey(
                    403,
                    mapOf(
                        "action.blocked_by_moderator" to ModerationException.ActionBlocked()
                    )
                )
            )
        )
    }

    public override suspend fun getBySearchType(
        query: String?,
        cursor: String?,
        sortValue: String,
        sortParameter: String
    ): List<Challenge> {
        val sortType = SortTypeNetworkEntity(property = sortParameter, value = sortValue)
        // A null query sends no status filter at all, so the request is sorted but not filtered by
        // status.
        val status = query?.let { StatusFilterNetworkEntity(value = it) }
        val body = FilteredChallengesRequest(
            statusFilter = status,
            sortType = sortType,
            nextPage = cursor
        )
        // Pagination continues from the cursor passed in; a null cursor starts from the first
        // page.
        return apiResultProcessor.processAndMap(
            challengeApi.getBySearchType(body),
            transform = { response -> response.data.mapToModelList { it.mapToModel() } },
            errorSignatures = emptyList()
        )
    }

    override suspend fun retryRefill(challengeId: String) {
        apiResultProcessor.processAndDiscard(
            challengeApi.retryRefill(challengeId)
        )
    }

    override suspend fun getByText(
        search: String,
        cursor: String?
    ): List<Challenge> {
        // A blank or whitespace-only search never reaches the API; an empty page is returned
        // instead, so callers get no results rather than an unfiltered list.
        if (search.isBlank()) {
            return emptyPage()
        }
        return apiResultProcessor.processAndMap(
            challengeApi.getByText(search, cursor),
            transform = { challenges ->
                challenges.data.mapToModelList { it.mapToModel() }
            },
            errorSignatures = emptyList()
        )
    }
}
