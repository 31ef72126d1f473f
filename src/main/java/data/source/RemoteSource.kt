package data.source

import app.session.Result
import kotlinx.coroutines.flow.StateFlow
import us.calrivo.entity.DataFetchStrategy

/**
 * A cached source of server values of type T, published mapped to R: load clears the cache,
 * execute reads the cached value, fetch loads by strategy, save stores a server value.
 */
interface RemoteSource<T, R> {
    val state: StateFlow<Result<R>>
    suspend fun load()
    suspend fun execute(mapper: (T) -> R): Result<R>
    suspend fun fetch(strategy: DataFetchStrategy, map: (T) -> R, request: suspend () -> T)
    suspend fun save(value: Any)
}
