package app.url

import java.net.URI
import java.net.URISyntaxException

/**
 * Url Allowlist, i.e. a list of allowed urls.
 */
class UrlAllowlist {
    /**
     * Base url.
     */
    var baseUrl: String = ""

    /**
     * Urls that are considered allowed.
     */
    val allowedUrls: ArrayList<String> = ArrayList()

    // A url is allowed when it holds an allowed entry, or its host is the host of one or a subdomain of it.
    fun isAllowed(url: String): Boolean {
        // With no entries, every url is refused.
        if (allowedUrls.isEmpty()) {
            return false
        }

        val host = hostOf(url) ?: return false

        // A URL holding an entry (the sign-in adds paths, "v3/auth/email/verify") is allowed; else matching is by
        // host, so the scheme, port and path of an entry do not matter.
        return allowedUrls.any { allowed ->
            if (url.contains(allowed)) return@any true
            val allowedHost = hostOf(allowed) ?: return@any false
            // The leading dot keeps "evilexample.com" from matching "example.com", while
            // "a.example.com" still matches.
            host == allowedHost || host.endsWith(".$allowedHost")
        }
    }

    private fun hostOf(value: String): String? {
        val trimmed = value.trim()
        if (trimmed.isEmpty()) {
            return null
        }
        // Without a scheme, URI would read "example.com" as a path; the "//" prefix makes it parse
        // as a host.
        val withScheme = if (trimmed.contains("://")) trimmed else "//$trimmed"
        return try {
            // Host comparison ignores case and a trailing root dot, so "Example.COM." becomes
            // "example.com".
            URI(withScheme).host?.lowercase()?.trimEnd('.')?.takeIf { it.isNotEmpty() }
        } catch (e: URISyntaxException) {
            null
        }
    }
}
