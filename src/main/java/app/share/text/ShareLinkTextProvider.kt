package app.share.text

import us.calrivo.R
import android.content.res.Resources
import sharelink.ShareLinkRepository
import us.calrivo.link.domain.entity.ShareLinkTypeEntity

/**
 * Общий класс, который получает строки для публичных ссылок приложения
 * Передаваемое значение resources должно иметь параметры по типу %1$s, которые
 * будут заполнены во время вызов createShareLink
 */
class ShareLinkTextProvider(
    private val resources: Resources
) : ShareLinkRepository {

    @Suppress("UnnecessaryVariable")
    override fun createShareLink(id: String, shareLinkTypeEntity: ShareLinkTypeEntity): String {
        val params = listOf(id)
        // The when is exhaustive, so a new link type will not compile until it gets its own string
        // resource.
        val resource = when (shareLinkTypeEntity) {
            ShareLinkTypeEntity.User -> R.string.user_share_link
            ShareLinkTypeEntity.Media -> R.string.media_share_link
        }
        // The id fills the first placeholder of the chosen string resource, so each template must
        // accept one string argument.
        return resources.getString(resource, *params.toTypedArray())
    }
}
