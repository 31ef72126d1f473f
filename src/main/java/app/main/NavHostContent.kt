package app.main

import androidx.compose.runtime.Composable
import app.main2.MainStoreState
import theme.AppTheme
import ui.tabbar.TabBar
import us.calrivo.app.main.android.MainActivity

@Composable
fun NavHostContent(
    activity: MainActivity,
    viewModel: MainStoreState,
) {
    // Each tab selection is passed to the activity's handleNavigation; the selected item comes
    // from viewModel. The bar draws with the app theme, which this compose view has to provide.
    AppTheme {
        TabBar(items = activity.tabBarItems, selectedItem = viewModel.selectedTabBarItem, onItemClick = { tabBarItem ->
            activity.handleNavigation(tabBarItem)
        })
    }
}
