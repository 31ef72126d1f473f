/*
 * Models password strength levels as a closed hierarchy in which each level carries the set of
 * requirement entities that defines it. InvalidStrength is a data class that can be built with any
 * set. Every other concrete level has a private constructor and one shared instance in its
 * companion. Each such instance is built by adding level-specific requirements to a private base
 * set for its group, so callers pick a level rather than create one.
 */
package password.validation

import us.calrivo.twofa.domain.entity.PasswordRequirementEntity

/**
 * Because the hierarchy is sealed, a when over a PasswordStrength can cover every level without an
 * else branch.
 */
sealed class PasswordStrength(
    open val validations: Set<PasswordRequirementEntity>
) {
    /**
     * This is the only level that accepts an arbitrary requirement set; as a data class it
     * compares by content, so two instances with equal sets are equal.
     */
    data class InvalidStrength(
        override val validations: Set<PasswordRequirementEntity>,
    ) : PasswordStrength(validations)

    sealed class WeakStrength(
        override val validations: Set<PasswordRequirementEntity>
    ) : PasswordStrength(validations) {

        /**
         * Requirements shared by both weak levels; being private, it is readable only inside
         * WeakStrength, and it is initialized the first time a companion instance reads it.
         */
        private object WeakBaseRequirements {
            val requirements = setOf(
                PasswordRequirementEntity.ContainsDigits,
                PasswordRequirementEntity.ContainsLowerCaseLetter,
                PasswordRequirementEntity.ContainsUpperCaseLetter,
            )
        }

        class Weak6To10Strength private constructor(
            validations: Set<PasswordRequirementEntity>
        ) : WeakStrength(validations) {
            companion object {
                /**
                 * Set union of the base and two extras gives five entries: digits, lower case,
                 * upper case, the 6 to 10 length range and symbols.
                 */
                val instance = Weak6To10Strength(
                    WeakBaseRequirements.requirements + setOf(
                        PasswordRequirementEntity.From6To10RangeLength,
                        PasswordRequirementEntity.ContainsSymbols,
                    )
                )
            }
        }

        class Weak10To12Strength private constructor(
            validations: Set<PasswordRequirementEntity>
        ) : WeakStrength(validations) {
            companion object {
                /**
                 * Four entries: the three base requirements plus the 10 to 12 length; unlike the 6
                 * to 10 level, symbols are not part of it.
                 */
                val instance = Weak10To12Strength(
                    WeakBaseRequirements.requirements + setOf(
                        PasswordRequirementEntity.From10To12Length,
                    )
                )
            }
        }
    }

    /**
     * Plain class with a single instance, so equality here is by identity.
     */
    class EmptyStrength private constructor(
        validations: Set<PasswordRequirementEntity>
    ) : PasswordStrength(validations) {
        companion object {
            /**
             * Holds only Empty; this is the default strength of a freshly built
             * PasswordValidationEntity.
             */
            val instance = EmptyStrength(setOf(PasswordRequirementEntity.Empty))
        }
    }

    sealed class MediumStrength(
        override val validations: Set<PasswordRequirementEntity>
    ) : PasswordStrength(validations) {

        /**
         * Same three requirements as the weak base, kept separately because WeakBaseRequirements
         * is private to WeakStrength and cannot be read from here.
         */
        private object MediumBaseRequirements {
            val requirements = setOf(
                PasswordRequirementEntity.ContainsDigits,
                PasswordRequirementEntity.ContainsLowerCaseLetter,
                PasswordRequirementEntity.ContainsUpperCaseLetter,
            )
        }

        class Medium10To40Strength private constructor(
            validations: Set<PasswordRequirementEntity>
        ) : MediumStrength(validations) {
            companion object {
                /**
                 * Five entries: the base three, the 10 to 40 length and symbols.
                 */
                val instance = Medium10To40Strength(
                    MediumBaseRequirements.requirements + setOf(
                        PasswordRequirementEntity.From10To40Length,
                        PasswordRequirementEntity.ContainsSymbols,
                    )
                )
            }

        }

        class Medium12To40Strength private constructor(
            validations: Set<PasswordRequirementEntity>
        ) : MediumStrength(validations) {
            companion object {
                /**
                 * Four entries; the 12 to 40 length takes the place of the symbols requirement
                 * found in the 10 to 40 level.
                 */
                val instance = Medium12To40Strength(
                    MediumBaseRequirements.requirements + setOf(
                        PasswordRequirementEntity.From12To40Length,
                    )
                )
            }
        }
    }

    sealed class StrongStrength(
        override val validations: Set<PasswordRequirementEntity>
    ) : PasswordStrength(validations) {

        /**
         * Strong levels share only the digit requirement; each variant adds its own length and
         * letter-case rule.
         */
        private object StrongBaseRequirements {
            val requirements = setOf(
                PasswordRequirementEntity.ContainsDigits
            )
        }

        class StrongLowerStrength private constructor(
            validations: Set<PasswordRequirementEntity>
        ) : StrongStrength(validations) {
            companion object {
                /**
                 * Three entries: digits, the 6 to 40 length range and lower-case-only letters.
                 */
                val instance = StrongLowerStrength(
                    StrongBaseRequirements.requirements + setOf(
                        PasswordRequirementEntity.From6To40RangeLength,
                        PasswordRequirementEntity.ContainsOnlyLowerCaseLetter,
                    )
                )
            }
        }

        class StrongUpperStrength private constructor(
            validations: Set<PasswordRequirementEntity>
        ) : StrongStrength(validations) {
            companion object {
                /**
                 * Mirrors StrongLowerStrength, with upper-case-only letters in place of
                 * lower-case-only.
                 */
                val instance = StrongUpperStrength(
                    StrongBaseRequirements.requirements + setOf(
                        PasswordRequirementEntity.From6To40RangeLength,
                        PasswordRequirementEntity.ContainsOnlyUpperCaseLetter,
                    )
                )
            }
        }

        class StrongMixedStrength private constructor(
            validations: Set<PasswordRequirementEntity>
        ) : StrongStrength(validations) {
            companion object {
                /**
                 * Four entries; it uses the 6 to 10 range rather than 6 to 40 and requires both
                 * letter cases instead of one.
                 */
                val instance = StrongMixedStrength(
                    StrongBaseRequirements.requirements + setOf(
                        PasswordRequirementEntity.From6To10RangeLength,
                        PasswordRequirementEntity.ContainsLowerCaseLetter,
                        PasswordRequirementEntity.ContainsUpperCaseLetter,
                    )
                )
            }
        }
    }
}
