package auth.pin

/**
 * Holds the entered PIN text together with the count of entry attempts; both are plain values with
 * no range check.
 */
data class PinCode(
    val pinCode: String, //Представление пин кода
    val attempts: Int, //Количество попыток ввода пинкода
)
