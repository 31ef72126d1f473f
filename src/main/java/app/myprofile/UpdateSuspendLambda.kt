package app.myprofile

/**
 * Suspend block of [MyProfileRepositoryImpl.update]: sends [value] to the profile API and
 * maps the response through the result processor.
 */
class UpdateSuspendLambda(
    val repository: MyProfileRepositoryImpl,
    val value: String
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        val apiResultProcessor = repository.apiResultProcessor
        val response = repository.myProfileApi.fetchProfile(value)
        // SwitchFunction(0) only casts the body to MyProfileResponse, so the processor does the
        // rest of the handling.
        return apiResultProcessor.processAndMap(response, SwitchFunction(0), emptyList())
    }
}
