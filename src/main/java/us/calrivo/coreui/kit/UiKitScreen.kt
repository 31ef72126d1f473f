/*
 * Builds a catalogue of UI components. Inside StatelessContentScreen, whose top bar is
 * UiKitScreenLambda1, UiKitScreen assembles twelve sections with createSectionList and hands them
 * to ExpandableList in a fixed order. Each section is built from a list of UiKitSectionEntity,
 * which pairs a title with composable preview content. Some sections are written out by hand from
 * preview holders, and three come from findDrawableEntries with a name prefix. The button, rounded
 * button and tab sections come from the private helpers at the end, which nest loops over enum
 * entries so that each combination gets one entry.
 */
package us.calrivo.coreui.kit

import uikit.UiKitSectionEntity
import uikit.createSectionList
import uikit.findDrawableEntries

import tablayout.TabHeader
import tablayout.TabTextLambda

import app.theme.TypographyStyles
import app.compose.components.SnackbarPreviews
import app.ui.buttons.ButtonContentHolder
import app.ui.buttons.ButtonSetDefaultClickItem
import app.ui.buttons.ButtonSetDefaultItem
import app.ui.button2.ButtonStyle2
import app.ui.button2.RoundedButtonsSetContent
import content.state.InputPreviews
import cellelements.CellElementPreviews

import ui.expandablesection.ExpandableList

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

import us.calrivo.coreui.R
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonHeight
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonStyle
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonWidth
import us.calrivo.coreui.compose.uicomponents.button.rounded.PlainButtonColorMode
import us.calrivo.coreui.compose.uicomponents.button.rounded.RoundedButtonSize
import us.calrivo.coreui.compose.uicomponents.content.StatelessContentScreen
import us.calrivo.coreui.compose.uicomponents.tablayout.TabLayoutStyle
import us.calrivo.ui.entity.button.ButtonState

/**
 * Nothing here is wrapped in remember, so each time the content lambda runs it rebuilds every list
 * and repeats the three drawable lookups. The sections are passed to ExpandableList as plain
 * values, and this function keeps no state of its own.
 */
@Composable
internal fun UiKitScreen() {
    // Read in the composable scope and captured by the content lambda below, where it is used only
    // as the context argument of the three findDrawableEntries calls.
    val context = LocalContext.current
    // The content lambda declares each section as a local val and ends with a single
    // ExpandableList call, so the order of the list in that call, not the order of the
    // declarations, decides the order of the sections.
    StatelessContentScreen(topBar = { UiKitScreenLambda1() }) {

        // The entry count comes from the nested loops in createButtonSectionContentList: styles ×
        // states × widths × heights, plus one extra entry for each Large height. For example, 2
        // styles, 3 states, 2 widths and 2 heights, one of them Large, give 2·3·2·2 + 2·3·2 = 36
        // entries.
        val buttons = createSectionList(
            title = "Buttons", sectionElements = createButtonSectionContentList()
        )
        // Unlike the generated sections, these five entries are written out by hand, each pairing
        // a title with a ready-made content value from ButtonContentHolder; their order here is
        // the order passed to createSectionList.
        val customButtons = createSectionList(
            title = "Custom Buttons", sectionElements = mutableListOf(
                UiKitSectionEntity(
                    title = "LogOutButton",
                    sectionEntityContent = ButtonContentHolder.buttonsPreviewContent
                ),
                UiKitSectionEntity(
                    title = "HelpButton",
                    sectionEntityContent = ButtonContentHolder.boxContent
                ),
                UiKitSectionEntity(title = "ButtonWithArrow",
                    sectionEntityContent = ButtonContentHolder.previewWrapperContent
                ),
                UiKitSectionEntity(
                    title = " AlertDialogButton positive",
                    sectionEntityContent = ButtonContentHolder.textContent
                ),
                UiKitSectionEntity(
                    title = " AlertDialogButton negative",
                    sectionEntityContent = ButtonContentHolder.textContentAlt
                )
            )
        )

        // Built by createRoundedButtonSectionContentList, which covers Primary, Secondary and one
        // Plain style for each PlainButtonColorMode entry, across every size and state.
        val roundedButtons = createSectionList(
            title = "Round Buttons",
            sectionElements = createRoundedButtonSectionContentList()
        )

        // The three drawable sections differ only in title and filterPrefix; each takes whatever
        // entries findDrawableEntries returns for the context and its prefix, ic_, il_ or bg_.
        val icons = createSectionList(
            title = "Icons",
            sectionElements = findDrawableEntries(context = context, filterPrefix = "ic_")
        )

        val illustrations = createSectionList(
            title = "Illustrations",
            sectionElements = findDrawableEntries(context = context, filterPrefix = "il_")
        )

        val backgrounds = createSectionList(
            title = "Backgrounds",
            sectionElements = findDrawableEntries(context = context, filterPrefix = "bg_")
        )

        // createSectionContentListTabs walks every TabLayoutStyle and, within each style, both map
        // entries. mapOf keeps insertion order, so for each style the Text headers come before the
        // Drawable headers, which gives 2 entries per style (3 styles would give 6).
        val tabLayouts = createSectionList(
            title = "TabLayouts",
            sectionElements = createSectionContentListTabs(
                contentsMap = mapOf(
                    "Text" to listOf(
                        TabHeader.StringHeader("Tab 1"),
                        TabHeader.StringHeader("Tab 2")
                    ),
                    "Drawable" to listOf(
                        TabHeader.DrawableHeader(R.drawable.ic_cross_divider),
                        TabHeader.DrawableHeader(R.drawable.ic_arrow_divider)
                    )
                )
            )
        )

        // Seven hand-written entries backed by InputPreviews. Titles repeat, so entries are told
        // apart by their content value, and adding a case means adding another UiKitSectionEntity
        // to this list.
        val inputs = createSectionList(
            title = "Inputs",
            sectionElements = listOf(
                UiKitSectionEntity(
                    title = "Simple input, active",
                    sectionEntityContent = InputPreviews.textLimitPreview
                ),
                UiKitSectionEntity(
                    title = "Simple input, active",
                    sectionEntityContent = InputPreviews.emptyPreviewA
                ),
                UiKitSectionEntity(
                    title = "Simple input, disabled",
                    sectionEntityContent = InputPreviews.titledPreviewA
                ),
                UiKitSectionEntity(
                    title = "Simple input, disabled",
                    sectionEntityContent = InputPreviews.emptyPreviewB
                ),
                UiKitSectionEntity(
                    title = "Simple input, error",
                    sectionEntityContent = InputPreviews.titledPreviewB
                ),
                UiKitSectionEntity(
                    title = "Simple input, error",
                    sectionEntityContent = InputPreviews.buttonPreview
                ),
                UiKitSectionEntity(
                    title = "Simple input, active, 3 lines",
                    sectionEntityContent = InputPreviews.decimalPreview
                ),
            )
        )

        // Eleven hand-written entries, also from InputPreviews, grouped by title into code,
        // comment, amount, password and phone inputs.
        val customInputs = createSectionList(
            title = "Custom Inputs",
            sectionElements = listOf(
                UiKitSectionEntity(
                    title = "Code Input, Active",
                    sectionEntityContent = InputPreviews.decimalFieldPreview
                ),
                UiKitSectionEntity(
                    title = "Code Input, Disabled",
                    sectionEntityContent = InputPreviews.ffPreviewB
                ),
                UiKitSectionEntity(
                    title = "Code Input, Error",
                    sectionEntityContent = InputPreviews.queryPreview
                ),
                UiKitSectionEntity(
                    title = "Comment Input",
                    sectionEntityContent = InputPreviews.phonePreview
                ),
                UiKitSectionEntity(
                    title = "Amount input with max button, Active",
                    sectionEntityContent = InputPreviews.textSuggestionPreview
                ),
                UiKitSectionEntity(
                    title = "Amount input with max button, Disabled",
                    sectionEntityContent = InputPreviews.textInputPreview
                ),
                UiKitSectionEntity(
                    title = "Amount input with max button, Error",
                    sectionEntityContent = InputPreviews.textInputDescriptionPreview
                ),
                UiKitSectionEntity(
                    title = "Password, active, non visible",
                    sectionEntityContent = InputPreviews.textInputTitlePreview
                ),
                UiKitSectionEntity(
                    title = "Password, error, visible",
                    sectionEntityContent = InputPreviews.textInputLinesPreview
                ),
                UiKitSectionEntity(
                    title = "Phone, active",
                    sectionEntityContent = InputPreviews.emptyPreviewC
                ),
                UiKitSectionEntity(
                    title = "Phone, error",
                    sectionEntityContent = InputPreviews.titledPreviewC
                ),
            )
        )

        // Three entries, each taking its content from SnackbarPreviews.
        val infoblocks = createSectionList(
            title = "Infoblocks and snacks",
            sectionElements = listOf(
                UiKitSectionEntity(
                    title = "Success info block",
                    sectionEntityContent = SnackbarPreviews.snackbarSuccessPreview
                ),
                UiKitSectionEntity(
                    title = "Error info block",
                    sectionEntityContent = SnackbarPreviews.snackbarErrorPreview
                ),
                UiKitSectionEntity(
                    title = "Information block",
                    sectionEntityContent = SnackbarPreviews.snackbarInfoPreview
                ),
            )
        )

        // All 23 entries pass an empty title, so within this section they differ only in the
        // TypographyStyles value given as content.
        val typography = createSectionList(
            title = "Typography",
            sectionElements = listOf(
                UiKitSectionEntity(
                    title = "",
                    sectionEntityContent = TypographyStyles.enlargedTextStyle
                ),
                UiKitSectionEntity(
                    title = "",
                    sectionEntityContent = TypographyStyles.sectionStyleB5
                ),
                UiKitSectionEntity(
                    title = "",
                    sectionEntityContent = TypographyStyles.sectionStyleC4
                ),
                UiKitSectionEntity(
                    title = "",
                    sectionEntityContent = TypographyStyles.sectionStyleD4
                ),
                UiKitSectionEntity(
                    title = "",
                    sectionEntityContent = TypographyStyles.sectionStyleE4
                ),
                UiKitSectionEntity(
                    title = "",
                    sectionEntityContent = TypographyStyles.sectionStyleF4
                ),
                UiKitSectionEntity(
                    title = "",
                    sectionEntityContent = TypographyStyles.sectionStyleG4
                ),
                UiKitSectionEntity(
                    title = "",
                    sectionEntityContent = TypographyStyles.sectionStyleH4
                ),
                UiKitSectionEntity(
                    title = "",
                    sectionEntityContent = TypographyStyles.sectionStyleI4
                ),
                UiKitSectionEntity(
                    title = "",
                    sectionEntityContent = TypographyStyles.sectionStyleJ4
                ),
                UiKitSectionEntity(
                    title = "",
                    sectionEntityContent = TypographyStyles.sectionStyleK4
                ),
                UiKitSectionEntity(
                    title = "",
                    sectionEntityContent = TypographyStyles.sectionStyleL3
                ),
                UiKitSectionEntity(
                    title = "",
                    sectionEntityContent = TypographyStyles.sectionStyleM3
                ),
                UiKitSectionEntity(
                    title = "",
                    sectionEntityContent = TypographyStyles.sectionStyleN4
                ),
                UiKitSectionEntity(
                    title = "",
                    sectionEntityContent = TypographyStyles.sectionStyleO3
                ),
                UiKitSectionEntity(
                    title = "",
                    sectionEntityContent = TypographyStyles.sectionStyleP3
                ),
                UiKitSectionEntity(
                    title = "",
                    sectionEntityContent = TypographyStyles.sectionStyleQ3
                ),
                UiKitSectionEntity(
                    title = "",
                    sectionEntityContent = TypographyStyles.sectionStyleR3
                ),
                UiKitSectionEntity(
                    title = "",
                    sectionEntityContent = TypographyStyles.sectionStyleS3
                ),
                UiKitSectionEntity(
                    title = "",
                    sectionEntityContent = TypographyStyles.sectionStyleT3
                ),
                UiKitSectionEntity(
                    title = "",
                    sectionEntityContent = TypographyStyles.sectionStyleU3
                ),
                UiKitSectionEntity(
                    title = "",
                    sectionEntityContent = TypographyStyles.sectionStyleV3
                ),
                UiKitSectionEntity(
                    title = "",
                    sectionEntityContent = TypographyStyles.sectionStyleW3
                ),
            )
        )

        // Five hand-written entries, each pairing a title with content from CellElementPreviews.
        val cellElements = createSectionList(
            title = "CellElement", sectionElements = mutableListOf(
                UiKitSectionEntity(
                    title = "SwitchCellElement: checked, enabled, without hint ",
                    sectionEntityContent = CellElementPreviews.previewFirst
                ),
                UiKitSectionEntity(
                    title = "SwitchCellElement: not checked, enabled, without hint ",
                    sectionEntityContent = CellElementPreviews.previewSecond
                ),
                UiKitSectionEntity(
                    title = "SwitchCellElement:  not enabled, \u0441hecked, without hint ",
                    sectionEntityContent = CellElementPreviews.previewThird
                ),
                UiKitSectionEntity(
                    title = "SwitchCellElement:  not enabled, not \u0441hecked, without hint ",
                    sectionEntityContent = CellElementPreviews.previewFourth
                ),
                UiKitSectionEntity(
                    title = "SwitchCellElement:  with hint",
                    sectionEntityContent = CellElementPreviews.previewFifth
                )
            )
        )

        // Only the sections in this list are used. A new section must be declared above and also
        // added here, and its position in this list sets where it appears among the others.
        ExpandableList(
            listOf(
                buttons,
                customButtons,
                roundedButtons,
                icons,
                illustrations,
                backgrounds,
                tabLayouts,
                inputs,
                customInputs,
                infoblocks,
                typography,
                cellElements
            )
        )
    }

}

/**
 * Every combination of style, state, width and height; large buttons get an extra entry with an icon.
 */
private fun createButtonSectionContentList(): List<UiKitSectionEntity> {
    // Four nested loops fill the list, with style outermost and height innermost, so all entries
    // for one style sit together, grouped next by state and then by width. Each lambda captures
    // its own style, state, width and height, because a Kotlin for loop binds a new val on every
    // pass.
    val list = mutableListOf<UiKitSectionEntity>()
    for (style in ButtonStyle.entries) {
        for (state in ButtonState.entries) {
            for (width in ButtonWidth.entries) {
                for (height in ButtonHeight.entries) {
                    list.add(
                        UiKitSectionEntity(
                            title = "Style: $style, Height: $height, Width: $width, State: $state",
                            sectionEntityContent = { ButtonSetDefaultItem(state, width, height, style) }
                        )
                    )
                    // The extra entry is added right after the plain Large one, so the two sit
                    // side by side. Its content is ButtonSetDefaultClickItem instead of
                    // ButtonSetDefaultItem, with the same four arguments.
                    if (height == ButtonHeight.Large) {
                        list.add(
                            UiKitSectionEntity(
                                title = "Style: $style, Height: $height, Width: $width, State: $state, Option: with icon",
                                sectionEntityContent = { ButtonSetDefaultClickItem(state, width, height, style) }
                            )
                        )
                    }
                }
            }
        }
    }
    return list
}

/**
 * Builds one entry for each style, size and state. For example, with 3 PlainButtonColorMode
 * entries, 2 sizes and 3 states, the style list holds 2 + 3 = 5 styles and the result has 5·2·3 =
 * 30 entries.
 */
private fun createRoundedButtonSectionContentList(): List<UiKitSectionEntity> {
    val list = mutableListOf<UiKitSectionEntity>()
    // Primary and Secondary come first, followed by one Plain style for each PlainButtonColorMode
    // entry in enum order, and this order sets the order of the entries in the section.
    val styles = listOf(ButtonStyle2.Primary, ButtonStyle2.Secondary) +
        PlainButtonColorMode.entries.map { ButtonStyle2.Plain(it) }
    for (style in styles) {
        for (size in RoundedButtonSize.entries) {
            // State is the innermost loop, so the entries for one style and size appear together,
            // one for each ButtonState.
            for (state in ButtonState.entries) {
                // This when is used as a value, so it must cover every ButtonStyle2 case, and a
                // new subtype will not compile until it gets a branch here. Plain styles are
                // titled with a "Plain" prefix followed by their color mode.
                val styleName = when (style) {
                    ButtonStyle2.Primary -> "Primary"
                    is ButtonStyle2.Plain -> "Plain${style.colorMode}"
                    ButtonStyle2.Secondary -> "Secondary"
                }
                // styleName is used only in the title; the content lambda receives the style
                // object itself, so a Plain style keeps its color mode.
                list.add(
                    UiKitSectionEntity(
                        title = "Style: $styleName, size: $size, state: $state",
                        sectionEntityContent = { RoundedButtonsSetContent(state, style, size) }
                    )
                )
            }
        }
    }
    return list
}

/**
 * Produces one entry per TabLayoutStyle and per map key, grouped by style. An empty map gives an
 * empty list, and each entry's title combines the style with the key.
 */
private fun createSectionContentListTabs(
    contentsMap: Map<String, List<TabHeader>>
): List<UiKitSectionEntity> {
    val list = mutableListOf<UiKitSectionEntity>()
    for (style in TabLayoutStyle.entries) {
        // Each pass destructures one key and its header list. The lambda captures that list, so
        // for a given key every style gets the same headers, and only the style argument passed to
        // TabTextLambda changes.
        for ((type, tabs) in contentsMap) {
            list.add(
                UiKitSectionEntity(
                    title = "Style: $style, Type: $type",
                    sectionEntityContent = { TabTextLambda(style, 0, tabs) }
                )
            )
        }
    }
    return list
}
