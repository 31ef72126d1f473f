package app.documents.url

import app.documents.format.DocumentTitleFormatter
import us.calrivo.documents.domain.entity.Document

/**
 * Provides URLs of document files.
 */
class DocumentUrlProvider : DocumentTitleFormatter {

    override fun format(
        document: Document,
        language: String
    ): String {
        // Maps each document to a file name under the language folder. The when is exhaustive, so
        // a new Document value must be added here.
        val documentPath = when (document) {
            Document.TERMS_OF_USE -> "terms-of-use.pdf"
            Document.PRIVACY_POLICY -> "privacy-policy.pdf"
            Document.ABOUT_COMPANY -> ""
        }
        return "https://info.company.example/files/$language/$documentPath"
    }
}
