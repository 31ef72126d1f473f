package eula.api

/**
 * Source of the feed's rating data; RatingRemoteDataSource is the one backed by the feed API.
 */
interface RatingDataSource
