/*
 * Three social network values whose declaration order sets their ordinals, from TIKTOK at 0 to
 * TWITTER at 2.
 */
package us.calrivo.loyalty.program.domain.entity

enum class LoyaltySocialNetwork {

    TIKTOK,
    INSTAGRAM,
    TWITTER,
}
