/*
 * Joins the text provider's secondary and fallback values with an underscore and passes the
 * result, with the document, to the title formatter, returning its output.
 */
package document

import app.documents.format.DocumentTitleFormatter
import app.provider.TextProvider
import us.calrivo.documents.domain.entity.Document

class DocumentLocaleUseCase (
    private val documentsRepository: DocumentTitleFormatter,
    private val localeRepository: TextProvider
) {

    suspend fun getLocalizedDocument(document: Document): String {
        // Secondary comes first: for example, "en" and "US" give "en_US".
        val primaryLocale =
            localeRepository.getSecondary() + "_" + localeRepository.getFallback()

        return documentsRepository.format(document, primaryLocale)
    }
}
