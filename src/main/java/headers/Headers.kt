package headers

/**
 * Builds a request header map from name/value pairs; a pair whose value is null sends no header.
 */
fun toHeaders(vararg headers: Pair<String, String?>): Map<String, String> =
    headers.mapNotNull { (name, value) -> value?.let { name to it } }.toMap()
