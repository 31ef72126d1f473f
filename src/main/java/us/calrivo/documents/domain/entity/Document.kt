package us.calrivo.documents.domain.entity

/**
 * The legal and company documents the app links to.
 */
enum class Document {
    TERMS_OF_USE,
    PRIVACY_POLICY,
    ABOUT_COMPANY
}
