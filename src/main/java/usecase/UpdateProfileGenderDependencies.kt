package usecase

import app.myprofile.domain.MyProfileRepository
import us.calrivo.entity.Gender

/**
 * Saves the gender chosen in the survey on the user's profile; every other profile field is left
 * as it is.
 */
class UpdateProfileGenderDependencies(
    private val myProfileRepository: MyProfileRepository,
) {
    suspend operator fun invoke(userId: String, gender: Gender) {
        myProfileRepository.patchProfile(
            MyProfileRepository.PatchProfileParams(userId, null, null, null, null, gender)
        )
    }
}
