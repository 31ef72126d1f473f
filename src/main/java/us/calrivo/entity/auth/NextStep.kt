/*
 * Names five possible next steps, from PIN_CODE through HOME.
 */
package us.calrivo.entity.auth

enum class NextStep {
    PIN_CODE,
    TWO_FA,
    SURVEY,
    ASK_PHONE,
    HOME
}
