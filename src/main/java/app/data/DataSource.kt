package app.data

import us.calrivo.entity.DataFetchStrategy

/**
 * Suspending contract for loading, refreshing, fetching by strategy and deleting data.
 */
interface DataSource {
    suspend fun loadData()
    suspend fun refreshData()
    suspend fun fetchData(strategy: DataFetchStrategy)
    suspend fun deleteData()
}
