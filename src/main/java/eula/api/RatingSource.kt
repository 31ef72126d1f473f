package eula.api

/**
 * Source of the app-rating frame's data; PlaceholderRatingSource stands in where none is wired.
 */
interface RatingSource
