/*
 * Declares suspend remote calls for challenges: create, fetch, delete, follow, share counting,
 * refill retry, and listing by user, search type or text. Every result is typed Any, so callers
 * must cast it.
 */
package remote.api

import app.fundraising.CreateArgs

interface MobileApi {
    suspend fun deleteChallenge(challengeId: String): Any

    suspend fun followChallenge(challengeId: String): Any

    suspend fun getChallengesByUserId(userId: String, cursor: String?): Any

    suspend fun getChallenge(challengeId: String): Any

    suspend fun incrementShareCount(challengeId: String): Any

    suspend fun createChallenge(challengeCreateData: CreateArgs): Any

    /**
     * The first two arguments may be null; sortValue and sortParameter are required.
     */
    suspend fun getChallengesBySearchType(query: String?, cursor: String?, sortValue: String, sortParameter: String): Any

    suspend fun retryRefill(challengeId: String): Any

    /**
     * Unlike getChallengesBySearchType, the search text here cannot be null and only the cursor is
     * optional.
     */
    suspend fun getChallengesByText(search: String, cursor: String?): Any
}
