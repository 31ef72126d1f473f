package storecache

import timer.ValueHolder

/**
 * The cache bound as "store_id_cache": holds the name of the store that installed the app once it
 * has been looked up, so the installer name provider asks the package manager only once.
 */
typealias StoreIdCache = ValueHolder<String>
