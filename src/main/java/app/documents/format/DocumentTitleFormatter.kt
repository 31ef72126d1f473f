/*
 * Contract for turning a document and a date string into a title.
 */
package app.documents.format

import us.calrivo.documents.domain.entity.Document

interface DocumentTitleFormatter {
    fun format(document: Document, date: String): String
}
