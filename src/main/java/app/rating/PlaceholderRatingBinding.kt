/*
 * Empty class that implements RatingBinding, with no members of its own.
 */
package app.rating

import eula.api.RatingBinding

class PlaceholderRatingBinding : RatingBinding
