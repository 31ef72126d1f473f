package app.complaint2

import apiprocessor.ApiResultProcessor
import complaint.submit.ComplaintOptionEntity
import complaint.submit.ComplaintOptionsRepository

class ComplaintRepositoryImpl(
    private val complaintApi: ComplaintApi,
    private val apiResultProcessor: ApiResultProcessor,
) : ComplaintOptionsRepository {

    /**
     * The signatures list is always passed empty. Whenever processAndMap yields null, orEmpty
     * returns an empty list, so an empty result can mean either no options or a failed request.
     */
    override suspend fun getUserOptions(): List<ComplaintOptionEntity> =
        apiResultProcessor.processAndMap(
            result = complaintApi.getUserComplaintOptions(),
            transform = { options -> options!!.map { it.toDomain() } },
            signatures = emptyList()
        ).orEmpty()

    override suspend fun getChallengeOptions(): List<ComplaintOptionEntity> =
        apiResultProcessor.processAndMap(
            result = complaintApi.getChallengeComplaintOptions(),
            transform = { options -> options!!.map { it.toDomain() } },
            signatures = emptyList()
        ).orEmpty()

    override suspend fun getMediaOptions(): List<ComplaintOptionEntity> =
        apiResultProcessor.processAndMap(
            result = complaintApi.getMediaComplaintOptions(),
            transform = { options -> options!!.map { it.toDomain() } },
            signatures = emptyList()
        ).orEmpty()

    override suspend fun getCommentOptions(): List<ComplaintOptionEntity> =
        apiResultProcessor.processAndMap(
            result = complaintApi.getCommentComplaintOptions(),
            transform = { options -> options!!.map { it.toDomain() } },
            signatures = emptyList()
        ).orEmpty()

    /**
     * Ads use getAdsComplaintReasons but are otherwise processed exactly like the other four.
     */
    override suspend fun getAdsOptions(): List<ComplaintOptionEntity> =
        apiResultProcessor.processAndMap(
            result = complaintApi.getAdsComplaintReasons(),
            transform = { options -> options!!.map { it.toDomain() } },
            signatures = emptyList()
        ).orEmpty()

}
