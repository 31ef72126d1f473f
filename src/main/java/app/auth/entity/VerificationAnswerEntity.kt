package app.auth.entity

/**
 * Данные после верификации.
 *
 * @param accessToken сгенерированный токен для нового сеанса.
 * @param refreshToken сгенерированный токен для восстановления сессии.
 * @param userId идентификатор пользователя, к которому привязан сеанс.
 * @param isNew определяет новый пользователь или существующий.
 */
data class VerificationAnswerEntity(
  val accessToken: String,
  val refreshToken: String,
  val userId: String,
  val isNew: Boolean,
  val is2FARequired: Boolean,
)
