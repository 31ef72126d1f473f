package app.auth.entity

/**
 * Флаги для управления отображением или доступностью UI-элементов авторизации.
 */
data class AuthFeatureTogglesEntity(
  val showUnsubscribeEmail: Boolean,
)
