package udf.composite

/**
 * What a side effect gets to hand its follow-up actions back to the store: the store's own
 * produceNextAction, passed as a function reference.
 */
typealias ProduceNextActionReference<V> = suspend (V) -> Unit
