/*
 * Receives a web-link repository and a text provider through its constructor.
 */
package sharelink

import app.provider.TextProvider

class WebLinkProvider(
    private val webLinkRepository: WebLinkRepository,
    private val localeRepository: TextProvider
) {

}
