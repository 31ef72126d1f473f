/*
 * Exception with a fixed message about unset lateinit builder parameters.
 */
package us.calrivo.coreui.viewpager

class DslBuilderException : Exception("Not all params are specified, please provide every lateinit property")
