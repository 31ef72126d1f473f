/*
 * Caches one value type as JSON rows keyed by the type's qualified name and publishes results
 * through a state flow. fetch picks one of four strategies. Each strategy reads the cache, calls
 * the supplied loader, saves what it returns, and emits Loading, Success or Error into
 * mutableState. A cache row that cannot be decoded surfaces as IllegalArgumentException, which
 * fetch and execute handle by deleting the row through load. execute reads only the cache and
 * returns its result directly instead of emitting it.
 */
package app.cache

import app.session.Result
import data.source.RemoteSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import serialization.json.JsonConverter
import kotlin.reflect.KClass
import us.calrivo.entity.DataFetchStrategy
import us.calrivo.entity.exceptions.CommonException

internal class CacheAssistantImpl<T : Any, R>(
    private val cacheDao: CacheAssistantDao,
    private val type: KClass<T>,
    private val jsonSerializer: JsonConverter
) : RemoteSource<T, R> {
    /**
     * The SupervisorJob keeps a failed background load from cancelling this scope or the other
     * loads launched by handleLocalFirst.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Starts at Loading, so collectors see a value before any fetch has run.
     */
    internal val mutableState = MutableStateFlow<Result<R>>(Result.Loading)
    override val state: StateFlow<Result<R>> = mutableState.asStateFlow()

    private suspend fun handleLocal(
        mapper: (T) -> R,
        loader: suspend () -> T,
    ) {
        val data = cacheDao.getByType(type.qualifiedName!!)
        // An existing cache entry is decoded and emitted here; the remote load runs only on a
        // cache miss.
        if (data != null) {
            val cached = jsonSerializer.decode<T>(type, data.data)
            mutableState.emit(Result.Success(mapper(cached)))
            return
        }
        mutableState.emit(Result.Loading)
        try {
            val result = loader()
            save(result)
            mutableState.emit(Result.Success(mapper(result)))
        } catch (e: CommonException) {
            mutableState.emit(Result.Error(e))
        }
    }

    /**
     * Emits the cached value when one exists, then refreshes in a launched coroutine, so fetch
     * returns before the remote load finishes. Exceptions thrown in that coroutine never reach
     * fetch's IllegalArgumentException handler.
     */
    private suspend fun handleLocalFirst(mapper: (T) -> R, loader: suspend () -> T) {
        val data = cacheDao.getByType(type.qualifiedName!!)
        if (data != null) {
            val cached = jsonSerializer.decode<T>(type, data.data)
            mutableState.emit(Result.Success(mapper(cached)))
        }
        scope.launch {
            try {
                val result = loader()
                save(result)
                mutableState.emit(Result.Success(mapper(result)))
            } catch (e: CommonException.AuthorizationException) {
                mutableState.emit(Result.Error(e))
            } catch (e: CommonException) {
                mutableState.emit(Result.Error(e))
            }
        }
    }

    private suspend fun handleRemoteFirst(
        mapper: (T) -> R,
        loader: suspend () -> T,
    ) {
        mutableState.emit(Result.Loading)
        try {
            val result = loader()
            save(result)
            mutableState.emit(Result.Success(mapper(result)))
        } catch (e: CommonException) {
            // An authorization failure is rethrown to the caller of fetch with no Error emitted,
            // so the state stays at Loading.
            if (e is CommonException.AuthorizationException) {
                throw e
            }
            mutableState.emit(Result.Error(e))
        }
    }

    /**
     * Has no catch, so loader failures propagate out of fetch unless they are
     * IllegalArgumentException. The Success value is emitted before saving, so collectors see the
     * new value even if save then throws.
     */
    private suspend fun handleRefresh(
        mapper: (T) -> R,
        loader: suspend () -> T,
    ) {
        val result = loader()
        mutableState.emit(Result.Success(mapper(result)))
        save(result)
    }

    override suspend fun fetch(
        strategy: DataFetchStrategy,
        map: (T) -> R,
        request: suspend () -> T
    ) {
        val mapper = map
        val loader = request
        // An IllegalArgumentException from any strategy, including one thrown by the loader
        // itself, deletes this type's cache row.
        try {
            when (strategy) {
                DataFetchStrategy.LOCAL_FIRST -> handleLocalFirst(mapper, loader)
                DataFetchStrategy.REMOTE_FIRST -> handleRemoteFirst(mapper, loader)
                DataFetchStrategy.REFRESH -> handleRefresh(mapper, loader)
                DataFetchStrategy.LOCAL -> handleLocal(mapper, loader)
            }
        } catch (e: IllegalArgumentException) {
            // Cached data could not be decoded: drop it and report a generic error
            load()
            mutableState.emit(Result.Error(CommonException.SomethingWentWrongException()))
        }
    }

    /**
     * Clears this type's cache row and resets the state to Loading; nothing is fetched here.
     */
    override suspend fun load() {
        mutableState.emit(Result.Loading)
        cacheDao.deleteByType(type.qualifiedName!!)
    }

    override suspend fun execute(mapper: (T) -> R): Result<R> {
        val data = cacheDao.getByType(type.qualifiedName!!)
        if (data != null) {
            try {
                val result = jsonSerializer.decode<T>(type, data.data)
                return Result.Success(mapper(result))
            } catch (e: IllegalArgumentException) {
                load()
            }
        }
        // Reached both on a cache miss and after a decode failure has deleted the row.
        return Result.Error(CommonException.SomethingWentWrongException())
    }

    override suspend fun save(value: Any) {
        // The cast is unchecked, so callers must pass an instance of T.
        val data = jsonSerializer.encode<T>(type, value as T)
        cacheDao.insert(
            CacheAssistantDbEntity(
                type = type.qualifiedName!!,
                data = data,
                fetchedAt = Clock.System.now(),
            )
        )
    }
}
