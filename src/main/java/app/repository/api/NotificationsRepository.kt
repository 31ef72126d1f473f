package app.repository.api

/**
 * Source of the user's notifications, handed to GetNotificationsUseCase; no member of it is called
 * yet, so an implementation needs none.
 */
interface NotificationsRepository
