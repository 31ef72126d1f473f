package app.complaint2

import apiprocessor.ApiResultProcessor
import complaint.submit.ComplaintOptionsRepository

/**
 * All five getters share ComplaintResponseMapper::mapComplaintOptions and pass emptyList as
 * defaultValue; submit endpoints are not used here.
 */
class ComplaintRepositoryImpl(
    private val complaintApi: ComplaintApi,
    private val apiResultProcessor: ApiResultProcessor,
) : ComplaintOptionsRepository {

    /**
     * The request runs to completion before processAndMap is called, because its result is passed
     * as an argument.
     */
    override suspend fun getUserComplaints(): IOResult<List<ComplaintDomainOption>> =
        apiResultProcessor.processAndMap(
            response = complaintApi.getUserComplaintOptions(),
            onDataExtractor = ComplaintResponseMapper::mapComplaintOptions,
            defaultValue = emptyList()
        )

    override suspend fun getChallengeComplaints(): IOResult<List<ComplaintDomainOption>> =
        apiResultProcessor.processAndMap(
            response = complaintApi.getChallengeComplaintOptions(),
            onDataExtractor = ComplaintResponseMapper::mapComplaintOptions,
            defaultValue = emptyList()
        )

    override suspend fun getMediaComplaints(): IOResult<List<ComplaintDomainOption>> =
        apiResultProcessor.processAndMap(
            response = complaintApi.getMediaComplaintOptions(),
            onDataExtractor = ComplaintResponseMapper::mapComplaintOptions,
            defaultValue = emptyList()
        )

    override suspend fun getCommentComplaints(): IOResult<List<ComplaintDomainOption>> =
        apiResultProcessor.processAndMap(
            response = complaintApi.getCommentComplaintOptions(),
            onDataExtractor = ComplaintResponseMapper::mapComplaintOptions,
            defaultValue = emptyList()
        )

    /**
     * Ads reasons come from the bodiless v3 POST yet map exactly like the GET option lists.
     */
    override suspend fun getAdsComplaints(): IOResult<List<ComplaintDomainOption>> =
        apiResultProcessor.processAndMap(
            response = complaintApi.getAdsComplaintReasons(),
            onDataExtractor = ComplaintResponseMapper::mapComplaintOptions,
            defaultValue = emptyList()
        )

}
