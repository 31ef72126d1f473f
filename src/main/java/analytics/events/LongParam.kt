/*
 * Event parameter carrying a Long; addLong builds these from its arguments.
 */
package analytics.events

class LongParam(value: Long, key: String) : Param<Long>(value, key)
