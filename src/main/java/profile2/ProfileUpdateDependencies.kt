/*
 * Bundles a profile repository with an untyped factory that takes two nullable values.
 */
package profile2

import app.myprofile.domain.MyProfileRepository

class ProfileUpdateDependencies(
    private val myProfileRepository: MyProfileRepository,
    private val repositoryUpdateQueryFactory: (Any?, Any?) -> Any?
)
