/*
 * Holds a user repository and declares no members of its own.
 */
package usecase

import app.repository.api.UserRepository

class UserRepositoryUseCase(private val userRepository: UserRepository)
