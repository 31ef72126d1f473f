/*
 * Event parameter carrying a Double value under a string key.
 */
package analytics.events

class DoubleParam(value: Double, key: String) : Param<Double>(value, key)
