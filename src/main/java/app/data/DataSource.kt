package app.data

import app.session.MyProfileEntity
import app.session.Result
import us.calrivo.entity.DataFetchStrategy

/**
 * The signed-in user's profile as the features read it: load, refresh, fetch by strategy, and the
 * two-factor flag.
 */
interface DataSource {
    suspend fun loadData(): Result<MyProfileEntity>
    suspend fun refreshData()
    suspend fun fetchData(dataFetchStrategy: DataFetchStrategy)
    suspend fun isTwoFAEnabled(): Boolean?
}
