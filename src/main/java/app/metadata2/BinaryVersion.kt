/*
 * Holds a dotted version as an int array, with major, minor and patch taken from the first three
 * numbers and -1 for any that are missing. Numbers beyond the third are kept as a tail. The
 * ordering checks look only at major, minor and patch, while equality and hashing also compare the
 * tail. toString prints the numbers up to the first -1.
 */
package app.metadata2

/**
 * A class that represent a version of a binary component.

 * @property numbers
 * List of integer numbers that represent a version.
 * First number is major version, the second is minor and the third is patch version.
 */
abstract class BinaryVersion(vararg numbers: Int) {

    companion object {
        private const val UNKNOWN = -1
    }

    val numbers: IntArray = numbers

    val major: Int = numbers.getOrNull(0) ?: UNKNOWN

    val minor: Int = numbers.getOrNull(1) ?: UNKNOWN

    private val patch: Int = numbers.getOrNull(2) ?: UNKNOWN

    /**
     * Numbers past the third are copied into a list for equality checks, and an array longer than
     * 1024 makes construction throw IllegalArgumentException.
     */
    private val tail: List<Int> = when {
        numbers.size > 3 ->
            when {
                numbers.size <= 1024 ->
                    numbers.asList().subList(3, numbers.size).toList()
                else ->
                    throw IllegalArgumentException("BinaryVersion with length more than 1024 " +
                                                           "are not supported. Provided length ${numbers.size}.")
            }
        else ->
            emptyList()
    }

    /**
     * Compares part by part from major down. For example, 1.4.0 checked against (1, 3, 9) returns
     * true at the minor step without looking at patch.
     */
    fun isAtLeast(major: Int, minor: Int, patch: Int): Boolean {
        return when {
            this.major > major ->
                true
            this.major < major ->
                false
            this.minor > minor ->
                true
            this.minor < minor ->
                false
            else ->
                this.patch >= patch
        }
    }

    fun isAtLeastVersion(version: BinaryVersion): Boolean {
        return isAtLeast(version.major, version.minor, version.patch)
    }

    fun isAtMost(major: Int, minor: Int, patch: Int): Boolean {
        return when {
            this.major < major ->
                true
            this.major > major ->
                false
            this.minor < minor ->
                true
            this.minor > minor ->
                false
            else ->
                this.patch <= patch
        }
    }

    override fun equals(other: Any?): Boolean {
        return when {
            other == null || this::class != other::class ->
                false
            this.major != (other as BinaryVersion).major ->
                false
            this.minor != other.minor ->
                false
            this.patch != other.patch ->
                false
            this.tail != other.tail ->
                false
            else ->
                true
        }
    }

    /**
     * For major 0 the minors must match exactly. Otherwise the majors must match and this minor
     * may not exceed ourVersion's, so 1.2 is compatible with 1.5 but not with 1.1.
     */
    protected fun isCompatibleWith(ourVersion: BinaryVersion): Boolean =
        when (major) {
            0            -> ourVersion.major == 0 && minor == ourVersion.minor
            else         -> major == ourVersion.major && minor <= ourVersion.minor
        }

    override fun hashCode(): Int {
        var result = major
        result += 31 * result + minor
        result += 31 * result + patch
        result += 31 * result + tail.hashCode()
        return result
    }

    /**
     * A version whose first number is -1, or that has no numbers, prints as unknown.
     */
    override fun toString(): String =
        numbers.takeWhile { it != UNKNOWN }.joinToString(".").takeIf { it.isNotEmpty() } ?: "unknown"

}
