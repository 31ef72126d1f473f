/*
 * Exposes the nullable String from p() under the name className.
 */
package scope2

import Ta.d_2

fun <T : Any> d_2<T>.className(): String? = p()
