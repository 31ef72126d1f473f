package app.rating

import app.api.feed.RatingApi
import apiprocessor.ApiResultProcessor
import eula.api.RatingDataSource

/**
 * Keeps the RatingApi reference and declares no members of its own.
 */
class RatingRemoteDataSource(
    private val api: RatingApi,
    apiResultProcessor: ApiResultProcessor
) : RatingDataSource {
}
