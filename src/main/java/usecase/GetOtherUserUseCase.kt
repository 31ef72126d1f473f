package usecase

import app.repository.api.RepositoryList
import app.session.OtherUserEntity
import app.repository.api.UserRepository

class GetOtherUserUseCase(private val otherUserRepository: UserRepository) {

    /**
     * Returns the first result; throws IndexOutOfBoundsException if the lookup by id yields
     * nothing.
     */
    suspend fun execute(userId: String): OtherUserEntity {
        val requestPolicy = otherUserRepository.execute(UserRepository.UserQuery.ByIdQuery(userId)) as RepositoryList<OtherUserEntity>
        return requestPolicy[0]
    }
}
