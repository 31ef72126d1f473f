package us.calrivo.link.domain.entity

/**
 * What a public share link points at; each kind has its own link template.
 */
enum class ShareLinkTypeEntity {
    User,
    Media
}
