/*
 * Builds web link text from a string template, filling in a fixed host and the given id.
 */
package app.share.text

import us.calrivo.R
import android.content.res.Resources
import sharelink.WebLinkRepository
import us.calrivo.entity.WebLinkEntity

class WebLinkTextProvider(
    private val resources: Resources,
) : WebLinkRepository {

    override fun createWebLink(id: String, webEntity: WebLinkEntity): String {
        val host = "https://info.vendor.example"

        return when (webEntity) {
            // host fills the template's first argument and id the second.
            WebLinkEntity.TwoFa -> resources.getString(
                R.string.web_link_templ,
                host,
                id,
            )
        }
    }
}
