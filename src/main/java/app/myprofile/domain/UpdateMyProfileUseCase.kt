/*
 * Updates the current user's profile with the given DataFetchStrategy. It resolves the user id,
 * throwing AuthorizationException when there is none, then passes the id and strategy to the
 * repository's updateProfile.
 */
package app.myprofile.domain

import usecase.GetCurrentUserIdUseCase
import us.calrivo.entity.DataFetchStrategy
import us.calrivo.entity.exceptions.CommonException

class UpdateMyProfileUseCase(
    private val myProfileRepository: MyProfileRepository,

    private val getCurrentUserIdUseCase: GetCurrentUserIdUseCase,
) {
    suspend operator fun invoke(dataFetchStrategy: DataFetchStrategy) {
        val currentUserId = getCurrentUserIdUseCase.execute() ?: throw CommonException.AuthorizationException()
        myProfileRepository.updateProfile(currentUserId, dataFetchStrategy)
    }
}
