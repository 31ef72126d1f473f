/*
 * Patches the signed-in user's profile. Execute reads the first session entry for a user id, then
 * sends the argument fields with that id to the profile repository in one patch call.
 */
package profile

import app.myprofile.domain.MyProfileRepository
import app.repository.api.ActionHandler
import kotlinx.datetime.LocalDate
import us.calrivo.entity.Gender
import us.calrivo.entity.exceptions.CommonException

class UpdateMyProfileUseCase(
    private val sessionStorage: ActionHandler,
    private val myProfileRepository: MyProfileRepository,
) {
    suspend fun execute(arguments: Arguments) {
        val sessionEntity = sessionStorage.handle().firstOrNull()
        // A missing session, or one without a user id, throws an authorization exception before
        // any patch is sent.
        val userId = sessionEntity?.userId ?: throw CommonException.AuthorizationException()

        myProfileRepository.patchProfile(
            MyProfileRepository.PatchProfileParams(
                userId = userId,
                userName = arguments.userName,
                personName = arguments.personName,
                bio = arguments.bio,
                gender = arguments.gender,
                dateOfBirth = arguments.dayOfBirth,
            ),
        )
    }

    /**
     * Only userName is required; the other fields may be null and are passed on as they are.
     */
    data class Arguments(
        val userName: String,
        val personName: String?,
        val bio: String?,
        val gender: Gender?,
        val dayOfBirth: LocalDate?,
    )
}
