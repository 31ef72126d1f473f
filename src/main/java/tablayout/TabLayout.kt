package tablayout

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Icon
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.google.accompanist.pager.ExperimentalPagerApi
import kotlinx.coroutines.launch
import theme.ThemedSurface
import us.calrivo.coreui.compose.uicomponents.tablayout.TabLayoutStyle

/**
 * A row of tab headers above a pager with one page per tab. Tapping a header scrolls the pager to
 * its page; the indicator follows the pager while it is swiped. [tabsContent] draws the page of
 * the given index; [onTabChanged] hears of each page the pager settles on.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun TabLayout(
    tabLayoutState: TabLayoutState,
    style: TabLayoutStyle,
    modifier: Modifier = Modifier,
    onTabChanged: (Int) -> Unit = {},
    tabsContent: @Composable (Int) -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    val pagerState = tabLayoutState.pagerState
    val colors = ThemedSurface.colors
    // PRIMARY tabs draw on the screen's surface; SECONDARY tabs on the raised (variant) surface.
    val background = when (style) {
        TabLayoutStyle.PRIMARY -> ThemedSurface.palette.surface
        TabLayoutStyle.SECONDARY -> ThemedSurface.palette.surfaceVariant
    }
    Column(modifier = modifier) {
        TabRow(
            selectedTabIndex = pagerState.currentPage,
            backgroundColor = background,
            contentColor = colors.iconPrimary,
            indicator = { positions ->
                TabRowDefaults.Indicator(TabIndicatorModifier(pagerState, positions).modifier())
            },
        ) {
            tabLayoutState.tabs.forEachIndexed { index, header ->
                Tab(
                    selected = pagerState.currentPage == index,
                    onClick = { coroutineScope.launch { pagerState.animateScrollToPage(index) } },
                ) {
                    when (header) {
                        is TabHeader.StringHeader -> Text(header.value)
                        is TabHeader.TextHeader -> Text(stringResource(header.stringRes))
                        is TabHeader.DrawableHeader -> Icon(painterResource(header.drawableRes), contentDescription = null)
                    }
                }
            }
        }
        TabContent(
            modifier = Modifier.fillMaxSize(),
            tabLayoutState = tabLayoutState,
            tabsContent = tabsContent,
            onTabChanged = onTabChanged,
        )
    }
}
