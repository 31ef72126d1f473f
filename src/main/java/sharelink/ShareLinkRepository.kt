/*
 * Contract for producing a non-null share link from an id and a link type.
 */
package sharelink

import us.calrivo.link.domain.entity.ShareLinkTypeEntity

interface ShareLinkRepository {
    fun createShareLink(id: String, linkTypeEntity: ShareLinkTypeEntity): String
}
