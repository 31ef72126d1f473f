package app.admin.access

/**
 * Репозиторий для проверки уровня доступа админа в системе.
 */
interface AdminRepository {

    /**
     * Выполняет проверку админского профиля.
     */
    suspend fun check(isForce: Boolean): Boolean
}
