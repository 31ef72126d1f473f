/*
 * Redirect clicks are stored locally through the DAO and later sent in batches. submitRequest
 * saves one click. sendPendingRedirects reads every stored row for a user, sends them together in
 * a single tracking request through the result processor, and then deletes exactly those rows.
 * Both methods turn a null user into the same fallback key, so rows saved without a user are found
 * when sending with a null name.
 */
package app.redirect.data

import redirect.Redirect
import app.redirect.api.RedirectTrackingApi
import app.redirect.db.RedirectDao
import app.redirect.db.RedirectEntity
import apiprocessor.ApiResultProcessor
import us.calrivo.redirect.data.model.api.RedirectRequest
import us.calrivo.redirect.data.model.api.TrackRedirectRequest

class RedirectRepositoryImpl(
    private val api: RedirectTrackingApi,
    private val apiResultProcessor: ApiResultProcessor,
    private val redirectDao: RedirectDao,
) : RedirectRepository {

    override suspend fun sendPendingRedirects(userName: String?) {
        val userId = userName ?: ""

        val requestsFromDb = redirectDao.getByUserId(userId)

        if (requestsFromDb.isEmpty()) return

        // The IDs are taken before sending, so the delete only removes rows read here. Rows
        // inserted during the network call stay stored for the next call.
        val sentIds = requestsFromDb.map { it.id }

        val requests = requestsFromDb.map {
            RedirectRequest.mapFromEntity(it)
        }

        // If this call throws, the delete below is never reached and the same rows are sent again
        // on the next call.
        apiResultProcessor.processWithSignatures(
            api.trackRedirect(TrackRedirectRequest(requests)),
            emptyList()
        )

        redirectDao.deleteByIds(userId, sentIds)
    }

    override suspend fun submitRequest(redirectClick: Redirect) {
        val redirect = RedirectEntity(
            id = redirectClick.id,
            userId = redirectClick.userId ?: "",
            link = redirectClick.link,
            itemType = redirectClick.itemType,
            viewSource = redirectClick.viewSource,
            viewStartedAt = redirectClick.viewStartedAt,
            clickedAt = redirectClick.clickedAt,
        )

        redirectDao.insert(redirect)
    }
}
