package profile2

import app.myprofile.domain.MyProfileRepository
import kotlinx.datetime.LocalDate

class UpdateBirthDateUseCase(
    private val myProfileRepository: MyProfileRepository,
    private val repositoryUpdateQueryFactory: (Any?, Any?) -> Any?
) {

    suspend fun updateBirthDate(
        name: String,
        birthDate: LocalDate
    ) {
        // The factory's result is cast unchecked, so anything other than PatchProfileParams
        // throws ClassCastException before any patch is sent.
        val updateProfileQuery = repositoryUpdateQueryFactory.invoke(
            name,
            birthDate
        ) as MyProfileRepository.PatchProfileParams

        myProfileRepository.patchProfile(
            updateProfileQuery
        )
    }
}
