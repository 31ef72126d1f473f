/*
 * Suspending lookups of complaint options, one list per reported kind: challenges, users,
 * comments, media and ads.
 */
package complaint.submit

interface ComplaintOptionsRepository {
    suspend fun getChallengeOptions(): List<ComplaintOptionEntity>

    suspend fun getUserOptions(): List<ComplaintOptionEntity>

    suspend fun getCommentOptions(): List<ComplaintOptionEntity>

    suspend fun getMediaOptions(): List<ComplaintOptionEntity>

    suspend fun getAdsOptions(): List<ComplaintOptionEntity>
}
