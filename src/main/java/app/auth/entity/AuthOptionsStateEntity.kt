package app.auth.entity

import us.calrivo.auth.domain.entity.AuthUnsubscribeStateEntity

/**
 * Состояние опций авторизации
 * @param availableAuthMethods - список доступных методов авторизации
 * @param unsubscribeState - состояние отписки
 * @param lastAuthMethod - последний использованный метод авторизации
 *
 */
data class AuthOptionsStateEntity(
  val availableAuthMethods: List<AuthMethod2>,
  val unsubscribeState: AuthUnsubscribeStateEntity,
  val lastAuthMethod: AuthMethod2,
)
