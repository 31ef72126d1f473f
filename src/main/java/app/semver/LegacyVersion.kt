/*
 * Holds a major.minor.patch version that is parsed loosely from text, printed and ordered. parse
 * starts from 0.0.0 and fills the mutable fields through set; equals, hashCode and compareTo all
 * read those three fields, so changing them on an instance already in a hash set changes its hash.
 */
package app.semver

import java.text.ParseException

open class LegacyVersion(var major: Int = 0, var minor: Int = 0, var patch: Int = 0) :
    Comparable<LegacyVersion> {
    companion object {
        /**
         * The pattern is unanchored and its dots and later groups are optional, so find takes the
         * first digit run anywhere: "v1.2-rc" yields 1, 2 and an empty patch.
         */
        private val REGEX = Regex("([0-9]+)[.]?([0-9]*)[.]?([0-9]*)")

        @JvmStatic
        @Throws(ParseException::class)
        fun parse(s: String): LegacyVersion {
            return LegacyVersion().also { it.set(s) }
        }
    }

    @Throws(ParseException::class)
    fun set(version: String) {
        // ParseException is thrown only when the string holds no digit at all.
        REGEX.find(version)?.groupValues?.run {
            val (regMajor, regMinor, regPatch) = Triple(get(1), get(2), get(3))
            // Empty groups and digit runs too large for Int both become 0, so "1" parses to 1.0.0.
            major = regMajor.toIntOrNull() ?: 0
            minor = regMinor.toIntOrNull() ?: 0
            patch = regPatch.toIntOrNull() ?: 0
        } ?: throw ParseException("Version string \"$version\" is not in SemVersion Format", 0)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as LegacyVersion
        if (major != other.major) return false
        if (minor != other.minor) return false
        return patch == other.patch
    }

    override fun hashCode(): Int {
        var result = major
        result = 31 * result + minor
        result = 31 * result + patch
        return result
    }

    override fun toString(): String = "$major.$minor.$patch"

    override fun compareTo(other: LegacyVersion): Int = when {
        this.major != other.major -> if (this.major > other.major) 1 else -1
        this.minor != other.minor -> if (this.minor > other.minor) 1 else -1
        this.patch != other.patch -> if (this.patch > other.patch) 1 else -1
        else -> 0
    }
}
