package profile2

import app.di.ModuleDefinition
import app.myprofile.domain.MyProfileRepository

/**
 * Holds both constructor values privately and exposes no members.
 */
class ProfileUpdateDependencies(
    private val myProfileRepository: MyProfileRepository,
    private val repositoryUpdateQueryFactory: ModuleDefinition
)
