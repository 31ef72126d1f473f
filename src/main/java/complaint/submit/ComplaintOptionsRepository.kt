package complaint.submit

/**
 * These fetchers return Unit, so results must reach callers some other way.
 */
interface ComplaintOptionsRepository {
    suspend fun getChallengeOptions()

    suspend fun getUserOptions()

    suspend fun getCommentOptions()

    suspend fun getMediaOptions()

    suspend fun getAdsOptions()
}
