/*
 * Converts between ChallengeSort values and their localized labels in both directions, so a label
 * shown in a picker can be mapped back to its sort.
 */
package challenges2

import android.content.Context
import us.calrivo.R
import us.calrivo.app.discovery.search.challenges.controller.entity.ChallengeSort

fun fromLabel(
    context: Context,
    label: String,
): ChallengeSort =
    when (label) {
        // Branches are compared in order against the strings for the given Context. A label that
        // matches none, including text from another locale, falls back to POPULAR.
        context.getString(R.string.sort_popular) -> ChallengeSort.POPULAR
        context.getString(R.string.sort_more_money) -> ChallengeSort.MORE_MONEY
        context.getString(R.string.sort_less_money) -> ChallengeSort.LESS_MONEY
        context.getString(R.string.sort_more_members) -> ChallengeSort.MORE_MEMBERS
        context.getString(R.string.sort_less_members) -> ChallengeSort.LESS_MEMBERS
        else -> ChallengeSort.POPULAR
    }

fun ChallengeSort.toLabel(
    context: Context,
): String =
    when (this) {
        ChallengeSort.POPULAR -> context.getString(R.string.sort_popular)
        ChallengeSort.MORE_MONEY -> context.getString(R.string.sort_more_money)
        ChallengeSort.LESS_MONEY -> context.getString(R.string.sort_less_money)
        ChallengeSort.MORE_MEMBERS -> context.getString(R.string.sort_more_members)
        ChallengeSort.LESS_MEMBERS -> context.getString(R.string.sort_less_members)
    }
