/*
 * Declares a source of the app's version code, name and build type, which is DEV, INT or PROD.
 */
package us.calrivo.core.providers

interface ApplicationVersionProvider {
    data class ApplicationVersion(
        val code: Int,
        val name: String,
        val type: ApplicationType
    )

    enum class ApplicationType {
        DEV,
        INT,
        PROD
    }

    fun getVersion(): ApplicationVersion
}
