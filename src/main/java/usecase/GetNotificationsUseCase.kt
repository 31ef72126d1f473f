/*
 * Holds a notifications repository and declares no members of its own.
 */
package usecase

import app.repository.api.NotificationsRepository

class GetNotificationsUseCase(private val notificationsRepository: NotificationsRepository)
