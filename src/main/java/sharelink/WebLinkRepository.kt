/*
 * Contract for building a web link from an id and an entity. The result may be null.
 */
package sharelink

import us.calrivo.entity.WebLinkEntity

interface WebLinkRepository {
    fun createWebLink(idValue: String, webLinkEntity: WebLinkEntity): String?
}
