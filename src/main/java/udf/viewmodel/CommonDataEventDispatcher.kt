/*
 * Lets view-model code use the udfandroid effect dispatcher under this package.
 */
package udf.viewmodel

typealias CommonDataEventDispatcher<E> = udfandroid.CommonDataEventDispatcher<E>
