/*
 * Loads the profile from the repository, but only when a current user id exists.
 */
package app.myprofile.domain

import usecase.GetCurrentUserIdUseCase
import app.session.MyProfileEntity
import app.session.Result
import us.calrivo.entity.exceptions.CommonException

class GetMyProfileUseCase(
    private val myProfileRepository: MyProfileRepository,

    private val getCurrentUserIdUseCase: GetCurrentUserIdUseCase,
) {
    suspend operator fun invoke(): Result<MyProfileEntity> {
        // The id only gates the call and isn't passed to getProfile. With no id,
        // AuthorizationException is thrown instead of a Result being returned.
        getCurrentUserIdUseCase.execute() ?: throw CommonException.AuthorizationException()
        return myProfileRepository.getProfile()
    }
}
