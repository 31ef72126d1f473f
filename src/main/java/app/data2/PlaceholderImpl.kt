/*
 * Implements NotificationsRepository without adding any members.
 */
package app.data2

import app.repository.api.NotificationsRepository

class PlaceholderImpl: NotificationsRepository {
}
