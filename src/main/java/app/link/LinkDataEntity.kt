/*
 * A parsed link's path segments and query parameters; values may be null, and key order follows
 * insertion.
 */
package app.link

data class LinkDataEntity(
    val pathParams: List<String>,
    val queryParams: LinkedHashMap<String, String?>
)
