/*
 * Passes share-link creation for an id and link type straight to the repository and returns its
 * string unchanged.
 */
package sharelink

import us.calrivo.link.domain.entity.ShareLinkTypeEntity

class ShareLinkGenerator (
    private val shareLinkRepository: ShareLinkRepository,
) {

    fun createShareLink(id: String, linkTypeEntity: ShareLinkTypeEntity): String {
        return shareLinkRepository.createShareLink(id, linkTypeEntity)
    }
}
