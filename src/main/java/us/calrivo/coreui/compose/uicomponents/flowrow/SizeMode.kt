package us.calrivo.coreui.compose.uicomponents.flowrow

/**
 * The ways for a layout to set its size in a given direction.
 *
 * @param Wrap - to wrap the layout's contents, meaning ensuring that the
 * layout fills the minimum possible size in each direction
 *
 * @param Expand - to expand the layout to fill the incoming constraints
 */
enum class SizeMode {
    /**
     * Wrap sizes to content; Expand takes the full incoming constraint.
     */
    Wrap,
    Expand
}
