package app.mvi

import app.store.EventChannel

/**
 * The store's event channel under the name the feed's side effects use.
 */
typealias EventDispatcher<E> = EventChannel<E>
