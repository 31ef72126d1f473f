/*
 * Empty generic interface with key and value type parameters; no members.
 */
package locking

abstract interface KeyValueMap<K, V>
