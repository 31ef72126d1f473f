package app.auth.entity

/**
 * Параметры для вычисления хэша scrypt.
 */
data class ScryptParams(
  val input: String,
  val salt: String,
  val cpuCost: Int,
  val memoryCost: Int,
  val parallelization: Int,
  val dkLen: Int,
)
