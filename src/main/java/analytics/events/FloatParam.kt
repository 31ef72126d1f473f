/*
 * Event parameter carrying a Float; addDuration stores durations this way.
 */
package analytics.events

class FloatParam(value: Float, key: String) : Param<Float>(value, key)
