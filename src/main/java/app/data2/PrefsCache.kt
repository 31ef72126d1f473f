/*
 * Caches one object per class in SharedPreferences as JSON under the class name, next to a write
 * timestamp. get() compares that timestamp with the injected clock and clears expired or missing
 * entries. set() writes both keys with commit(), so they are stored when it returns. The factory
 * builds caches with a 24-hour TTL.
 */
package app.data2

import android.content.SharedPreferences
import app.logging.Logger2
import app.repository.api.InstantProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import serialization.json.JsonConverter
import timer.ValueHolder

class PrefsCache<T : Any>(
    private val clazz: Class<T>,
    private val sharedPreferences: SharedPreferences,
    private val jsonSerializer: JsonConverter,
    private val ttlMillis: Long,
    private val errorLog: Logger2,
    private val currentTimeService: InstantProvider
) : ValueHolder<T?> {
    /**
     * This initializer calls get() during construction, so an expired entry is already cleared
     * when the object is created.
     */
    private val stateFlow = MutableStateFlow(get())
    private val scope = CoroutineScope(Dispatchers.Default)

    init {
        try {
            // Any exception from checkSerializable is logged and swallowed, so construction still
            // succeeds.
            jsonSerializer.checkSerializable(clazz.kotlin)
        } catch (e: Exception) {
            errorLog.log(e)
        }
    }

    override fun set(value: T?) {
        sharedPreferences.edit()
            .putLong(CACHE_TIME_KEY + clazz.name, currentTimeService.get().toEpochMilliseconds())
            .putString(clazz.name, value?.let { jsonSerializer.encode(clazz.kotlin, it) })
            .commit()
        scope.launch {
            stateFlow.value = value
        }
    }

    override fun clear() {
        sharedPreferences.edit()
            .remove(CACHE_TIME_KEY + clazz.name)
            .remove(clazz.name)
            .commit()
    }

    override fun get(): T? {
        val timestamp = currentTimeService.get().toEpochMilliseconds()
        val result: T?
        val isTimeValid = sharedPreferences.getLong(CACHE_TIME_KEY + clazz.name, -1L).let {
            // An entry is valid when its stored time is above zero and its age is below ttlMillis.
            // With a 24-hour TTL, a write at 1,000 ms read at 86,401,000 ms has age 86,400,000,
            // which is not below the TTL, so the entry is cleared.
            it > 0 && ttlMillis > (timestamp - it)
        }
        result = if (isTimeValid) {
            sharedPreferences.getString(clazz.name, null)?.run {
                jsonSerializer.decode(clazz.kotlin, this) as T
            }
        } else {
            clear()
            null
        }
        return result
    }

    class PrefsCacheFactory(
        private val sharedPreferences: SharedPreferences,
        private val jsonSerializer: JsonConverter,
        private val errorLog: Logger2,
        private val currentTimeService: InstantProvider,
    ) {
        /**
         * Creates entry cache with 24h ttl
         */
        fun <T : Any> create2(
            clazz: Class<T>
        ): PrefsCache<T> {
            return PrefsCache(
                clazz,
                sharedPreferences,
                jsonSerializer,
                86400000,
                errorLog,
                currentTimeService
            )
        }
    }

    companion object {
        private const val CACHE_TIME_KEY = "CACHE_TIME_KEY_"
    }
}
