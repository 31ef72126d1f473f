package app.usecase

/**
 * Wipes what the signed-in user left on the device (videos, payment method, analytics id, work);
 * ClearSessionUseCaseImpl runs it after the session is cleared, AppDataRepositoryImpl after a reset.
 */
interface ClearUserDataUseCase {
    suspend operator fun invoke()
}
