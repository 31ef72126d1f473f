/*
 * Empty class that implements RatingSource, with no members of its own.
 */
package app.rating

import eula.api.RatingSource

class PlaceholderRatingSource : RatingSource
