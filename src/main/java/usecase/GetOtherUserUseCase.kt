package usecase

import app.repository.api.RepositoryList
import app.session.OtherUserEntity
import app.session.Result
import app.repository.api.UserRepository

class GetOtherUserUseCase(private val otherUserRepository: UserRepository) {

    /**
     * Returns the first result; throws IndexOutOfBoundsException if the lookup by id yields
     * nothing.
     */
    suspend fun execute(userId: String): OtherUserEntity {
        // The repository wraps its list in Result.Success; its errors are thrown.
        val users = (otherUserRepository.execute(UserRepository.UserQuery.ByIdQuery(userId)) as Result.Success).content as RepositoryList<OtherUserEntity>
        return users[0]
    }
}
