/*
 * Implements DataSource for the profile by delegating to the use cases and repository. loadData
 * and isTwoFAEnabled read through GetMyProfileUseCase, and fetchData updates through
 * UpdateMyProfileUseCase. refreshData only clears the repository cache and doesn't reload.
 */
package app.myprofile.domain

import app.data.DataSource
import app.session.getSuccessValue
import us.calrivo.entity.DataFetchStrategy

class MyProfileFeatureApiImpl(
    private val getMyProfileUseCase: GetMyProfileUseCase,
    private val updateMyProfileUseCase: UpdateMyProfileUseCase,

    private val myProfileRepository: MyProfileRepository,
) : DataSource {
    override suspend fun loadData() = getMyProfileUseCase()

    override suspend fun refreshData() {
        myProfileRepository.clearCache()
    }

    override suspend fun fetchData(dataFetchStrategy: DataFetchStrategy) =
        updateMyProfileUseCase(dataFetchStrategy)

    override suspend fun isTwoFAEnabled(): Boolean? = getMyProfileUseCase().getSuccessValue().is2FAEnabled
}
