package usecase

import app.repository.api.RepositoryList
import app.repository.api.UserRepository

class GetOtherUserUseCase(private val otherUserRepository: UserRepository) {

    /**
     * Returns the first result; throws IndexOutOfBoundsException if the lookup by id yields
     * nothing.
     */
    suspend fun execute(userId: String): Any {
        val requestPolicy = otherUserRepository.execute(UserRepository.UserQuery.ByIdQuery(userId)) as RepositoryList<Any>
        return requestPolicy[0]
    }
}
