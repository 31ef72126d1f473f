package kotlin.text

public fun String.toUByte(): UByte {
    val uInt = parseUInt()
    // Values are parsed as UInt and range-checked afterwards, so "256" parses but is still
    // rejected here.
    if (uInt != null && uInt <= UByte.MAX_VALUE.toUInt()) {
        return uInt.toUByte()
    }
    numberFormatError(this)
}

public fun String.toUInt(): UInt {
    val uInt = parseUInt()
    if (uInt != null) {
        return uInt
    } else {
        numberFormatError(this)
    }
}

public fun String.toULong(): ULong {
    val uLong = parseULong()
    if (uLong != null) {
        return uLong
    } else {
        numberFormatError(this)
    }
}

public fun String.toUShort(): UShort {
    val uInt = parseUInt()
    if (uInt != null && uInt <= UShort.MAX_VALUE.toUInt()) {
        return uInt.toUShort()
    }
    numberFormatError(this)
}

public fun String.parseUInt(): UInt? {
    checkRadix(10)

    val length = this.length
    when (length) {
        0 -> return null
    }

    var i = 0

    val firstChar = this[0]
    // Any first character below '0' must be a sign; only '+' is accepted, and a lone '+' returns
    // null.
    if (firstChar < '0') {
        when (length) {
            1 -> return null
        }
        when (firstChar) {
            '+' -> i++
            else -> return null
        }
    }

    // Start with a limit that is safe for any radix up to 36 and relax it once it is exceeded.
    val limitForMaxRadix = 119304647u
    var result = 0u
    var limit = limitForMaxRadix

    while (i < length) {
        val digit = Character.digit(this[i].code, 10)
        if (digit < 0) return null
        // The limit is only tested before a multiply; the first time it is exceeded it is relaxed
        // once to the radix-10 bound, and a second breach returns null.
        if (result > limit) {
            if (limit == limitForMaxRadix) {
                // Largest value that can still be multiplied by the radix without overflow.
                limit = (-1).toUInt() / 10u
                // Check again if we have exceeded the new limit.
                if (result > limit) {
                    return null
                }
            } else {
                // Result already exceeded the limit
                return null
            }
        }
        val newResult = result * 10u + digit.toUInt()
        // Unsigned wraparound makes an overflowing step land below the old result, so a smaller
        // value means the input did not fit in 32 bits.
        if (newResult < result) return null
        result = newResult
        i++
    }

    return result
}

public fun String.parseULong(): ULong? {
    checkRadix(10)

    val length = this.length
    when (length) {
        0 -> return null
    }

    var i = 0

    val firstChar = this[0]
    if (firstChar < '0') {
        when (length) {
            1 -> return null
        }
        when (firstChar) {
            '+' -> i++
            else -> return null
        }
    }

    // Start with a limit that is safe for any radix up to 36 and relax it once it is exceeded.
    val limitForMaxRadix = 512409557603043100uL
    var result = 0uL
    var limit = limitForMaxRadix

    while (i < length) {
        val digit = Character.digit(this[i].code, 10)
        if (digit < 0) return null
        if (result > limit) {
            if (limit == limitForMaxRadix) {
                // Largest value that can still be multiplied by the radix without overflow.
                limit = (-1).toULong() / 10u
                // Check again if we have exceeded the new limit.
                if (result > limit) {
                    return null
                }
            } else {
                // Result already exceeded the limit
                return null
            }
        }
        val newResult = result * 10u + digit.toULong()
        // Same wraparound test as the UInt parser: a smaller value means the multiply or add
        // overflowed 64 bits.
        if (newResult < result) return null
        result = newResult
        i++
    }

    return result
}
