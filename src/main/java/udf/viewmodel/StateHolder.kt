package udf.viewmodel

/**
 * The state a view model hands its screen: the store's LiveData-backed state holder.
 */
typealias StateHolder<S> = udfandroid.LiveDataStateObservable<S>
