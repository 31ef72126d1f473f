package app.rating

import app.feed2.FeedApi
import apiprocessor.ApiResultProcessor
import eula.api.RatingDataSource

/**
 * Keeps the FeedApi reference and declares no members of its own.
 */
internal class RatingRemoteDataSource(
    private val api: FeedApi,
    apiResultProcessor: ApiResultProcessor
) : RatingDataSource {
}
