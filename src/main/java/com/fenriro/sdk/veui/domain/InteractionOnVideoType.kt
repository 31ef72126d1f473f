/*
 * Lists four interaction kinds, each tied to a theme attribute id. Each InteractionParams subclass
 * fixes its type from this enum.
 */
package com.fenriro.sdk.veui.domain

import androidx.annotation.AttrRes
import us.calrivo.R

enum class InteractionOnVideoType(
    @AttrRes val attrResId: Int
) {

    QUESTION(
        R.attr.interactions_list_question,
    ),
    QUIZ(
        R.attr.interactions_list_quiz,
    ),
    INTEREST(
        R.attr.interactions_list_interest,
    ),
    POLL(
        R.attr.interactions_list_poll,
    )
}
