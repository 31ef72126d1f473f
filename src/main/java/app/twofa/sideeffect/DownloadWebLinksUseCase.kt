package app.twofa.sideeffect

import app.provider.TextProvider
import sharelink.WebLinkRepository
import us.calrivo.entity.WebLinkEntity
import us.calrivo.entity.exceptions.CommonException

/**
 * Builds the address of a web page the app links to, for the user's language.
 */
class DownloadWebLinksUseCase(
    private val webLinkRepository: WebLinkRepository,
    private val localeRepository: TextProvider,
) {

    /** Throws SomethingWentWrongException when no link can be made for [webLinkEntity]. */
    operator fun invoke(webLinkEntity: WebLinkEntity): String =
        webLinkRepository.createWebLink(localeRepository.getPrimary(), webLinkEntity)
            ?: throw CommonException.SomethingWentWrongException()
}
