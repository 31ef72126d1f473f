/*
 * Adapts the remote challenge API to the MobileApi interface by sending one challengeApi request
 * per override and handing the raw response to apiResultProcessor. Calls with no result use
 * processAndDiscard, and the rest use processAndMap with a transform lambda that builds a
 * ChallengeEntity or a page of them. Each signatures list pairs a status code with a map from
 * server error key to the exception for that key, and an empty list adds no such mappings. All
 * list calls share the private toPage extension, and the only state is the two injected
 * collaborators.
 */
package challenge.repository.impl

import app.fundraising.CreateArgs
import apiprocessor.ApiResultProcessor
import apiprocessor.ErrorSignatureFromKey
import remote.api.MobileApi
import api.ChallengeApi
import app.repository.api.RepositoryList
import app.repository.api.RepositoryLists
import us.calrivo.challenge.data.model.ChallengeListResponse
import us.calrivo.challenge.data.model.CreateChallengeBody
import us.calrivo.network.api.challenge.FilteredChallengesRequest
import us.calrivo.entity.ChallengeEntity
import us.calrivo.network.api.challenge.SortTypeNetworkEntity
import us.calrivo.network.api.challenge.StatusFilterNetworkEntity
import us.calrivo.repository.exception.LoadChallengeException
import us.calrivo.repository.exception.ModerationException

/**
 * Each method passes one ChallengeApi call through apiResultProcessor, which turns the response
 * into a model or an error.
 * Each MobileApi method is named after the ChallengeApi call it makes; the challenge side effects
 * call getChallenge, deleteChallenge, incrementShareCount, retryRefill and createChallenge.
 */
public class ChallengeRepositoryImpl(
    private val challengeApi: ChallengeApi,
    private val apiResultProcessor: ApiResultProcessor
) :
    MobileApi {

    override suspend fun deleteChallenge(challengeId: String) {
        // The response goes through the processor for its error handling, but any body is dropped,
        // so callers get only Unit or an exception.
        apiResultProcessor.processAndDiscard(
            challengeApi.delete(challengeId)
        )
    }

    override suspend fun followChallenge(challengeId: String): ChallengeEntity {
        // Both the body inside transform and the mapped result are forced non-null with !!, so a
        // null at either point raises a NullPointerException rather than returning null.
        return apiResultProcessor.processAndMap(
            challengeApi.follow(challengeId),
            transform = { it!!.toEntity() },
            signatures = emptyList()
        )!!
    }

    override suspend fun getChallengesByUserId(
        userId: String,
        cursor: String?
    ): RepositoryList<ChallengeEntity> {
        return apiResultProcessor.processAndMap(
            challengeApi.getByUserId(userId, cursor, 20),
            transform = { challenges -> challenges!!.toPage() },
            signatures = emptyList()
        )!!
    }

    override suspend fun getChallenge(challengeId: String): ChallengeEntity {
        // The error keys are scoped by status code, so the same key under a different status gets
        // none of these mappings; the 403 keys keep blocked, wrong-state and on-moderation cases
        // apart for the caller.
        return apiResultProcessor.processAndMap(
            challengeApi.getById(challengeId),
            transform = { it!!.toEntity() },
            signatures = listOf(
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
        )!!
    }

    override suspend fun incrementShareCount(challengeId: String) {
        apiResultProcessor.processAndDiscard(
            challengeApi.incrementShareCount(challengeId)
        )
    }

    override suspend fun createChallenge(challengeCreateData: CreateArgs): ChallengeEntity {
        // CreateArgs is wrapped into the request body before the call, so no network work happens
        // if building the body fails.
        val body = CreateChallengeBody(challengeCreateData)
        // Only the 403 key action.blocked_by_moderator is mapped, to
        // ModerationException.ActionBlocked; no other error gets a mapping here.
        return apiResultProcessor.processAndMap(
            challengeApi.create(body),
            transform = { it!!.toEntity() },
            signatures = listOf(
                ErrorSignatureFromKey(
                    403,
                    mapOf(
                        "action.blocked_by_moderator" to ModerationException.ActionBlocked()
                    )
                )
            )
        )!!
    }

    public override suspend fun getChallengesBySearchType(
        query: String?,
        cursor: String?,
        sortValue: String,
        sortParameter: String
    ): RepositoryList<ChallengeEntity> {
        // The names cross over: sortValue becomes the order and sortParameter becomes the
        // parameter.
        val sortType = SortTypeNetworkEntity(parameter = sortParameter, order = sortValue)
        // A null query sends no status filter at all; otherwise the query is used as a status
        // value, not as free text, e.g. "active" gives StatusFilterNetworkEntity(status =
        // "active").
        val status = query?.let { StatusFilterNetworkEntity(status = it) }
        // The cursor goes into the body as pageToken, and a null cursor leaves pageToken null.
        val body = FilteredChallengesRequest(
            status = status,
            sort = sortType,
            pageToken = cursor
        )
        return apiResultProcessor.processAndMap(
            challengeApi.getBySearchType(body),
            transform = { response -> response!!.toPage() },
            signatures = emptyList()
        )!!
    }

    override suspend fun retryRefill(challengeId: String) {
        apiResultProcessor.processAndDiscard(
            challengeApi.retryRefill(challengeId)
        )
    }

    override suspend fun getChallengesByText(
        search: String,
        cursor: String?
    ): RepositoryList<ChallengeEntity> {
        // A blank search such as "   " returns an empty list without any network call, so the
        // server never sees an empty text query.
        if (search.isBlank()) {
            return RepositoryLists.emptyList()
        }
        return apiResultProcessor.processAndMap(
            challengeApi.getByText(search, cursor),
            transform = { challenges -> challenges!!.toPage() },
            signatures = emptyList()
        )!!
    }

    /** One page of challenges, keeping the page tokens the server sent. */
    private fun ChallengeListResponse.toPage(): RepositoryList<ChallengeEntity> =
        RepositoryLists.create(pageToken, nextPageToken, prevPageToken, challenges.map { it.toEntity() })
}
