/*
 * Defines three click kinds, LIKE, USER and REPORT, as enum constants.
 */
package us.calrivo.comments.ui.adapter

enum class CommentAction {
    LIKE_CLICK,
    USER_CLICK,
    REPORT_CLICK
}
