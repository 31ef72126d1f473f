package app.usecase

/**
 * Signs the user out on this device: drops the stored session, then what the user left behind
 * (ClearSessionUseCaseImpl).
 */
interface ClearSessionUseCase {
    suspend operator fun invoke()
}
