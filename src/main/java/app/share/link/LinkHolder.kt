/*
 * Returns the link it was built with as the user id.
 */
package app.share.link

import app.paymentmethod.api.UserIdProvider

class LinkHolder(
    private val link: String,
) : UserIdProvider {
    override fun getUserId(): String {
        return link
    }
}
