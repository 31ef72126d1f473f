package eula.api

/**
 * Binds the app-rating frame to its view; PlaceholderRatingBinding stands in where none is wired.
 */
interface RatingBinding
