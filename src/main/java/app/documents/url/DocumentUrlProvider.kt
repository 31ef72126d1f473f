/*
 * Builds a document file's address from a site base, a language and a per-document file name,
 * taking the base from shared preferences when one is stored there.
 */
package app.documents.url

import android.content.SharedPreferences
import app.documents.format.DocumentTitleFormatter
import us.calrivo.documents.domain.entity.Document

/**
 * Provides URLs of document files, on the documents' site unless the debug settings name another.
 */
class DocumentUrlProvider(private val preferences: SharedPreferences) : DocumentTitleFormatter {

    override fun format(
        document: Document,
        language: String
    ): String {
        val documentPath = when (document) {
            Document.TERMS_OF_USE -> "terms-of-use.pdf"
            Document.PRIVACY_POLICY -> "privacy-policy.pdf"
            Document.ABOUT_COMPANY -> ""
        }
        val site = preferences.getString("apps_global_preferences_documents_host", null)
            ?: "https://info.company.example/files/"
        // Only the slash after the language is added, so a stored site must end in one: language
        // "en" gives site + "en/terms-of-use.pdf".
        return "$site$language/$documentPath"
    }
}
