/*
 * Event parameter carrying an Int value under a string key.
 */
package analytics.events

class IntParam(value: Int, key: String) : Param<Int>(value, key)
