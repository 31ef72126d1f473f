package app.di.core

/**
 * Optional callbacks.
 *
 * @property onClose Optional function triggered on close.
 */
data class Callbacks<T>(
    val onClose: ((T) -> Unit)? = null,
)
