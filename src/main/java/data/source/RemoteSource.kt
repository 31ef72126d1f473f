package data.source

import app.callbacks3.SwitchingMapper
import app.myprofile.UpdateSuspendLambda
import flow.StateStream
import us.calrivo.entity.DataFetchStrategy

/**
 * Loads values of type T; save takes an R parameter and also returns a T or null.
 */
interface RemoteSource<T, R> {
    suspend fun load(): T?
    suspend fun execute(executor: suspend () -> T?): T?
    suspend fun fetch(policy: DataFetchStrategy, cacheMapper: SwitchingMapper, updateFunction: UpdateSuspendLambda): T?
    suspend fun save(param: R): T?
    fun getState(): StateStream
}
