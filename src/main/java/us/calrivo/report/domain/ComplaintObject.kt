/*
 * Lists the kinds of object a complaint can be filed against.
 */
package us.calrivo.report.domain

enum class ComplaintObject {
    Media,
    Ads,
    User,
    Challenge,
    Comment,
}
