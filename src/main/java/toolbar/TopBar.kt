/*
 * Draws a full-width row, 56 dp high, that holds one back icon button centred vertically and calls
 * onBackClick when the button is tapped.
 */
package toolbar

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import us.calrivo.app.R

/**
 * A plain top bar with only a back button.
 */
@Composable
fun TopBar(onBackClick: () -> Any?) {
    Row(modifier = Modifier.fillMaxWidth().height(56.dp), verticalAlignment = Alignment.CenterVertically) {
        // The wrapping lambda drops whatever onBackClick returns, because IconButton's onClick
        // takes a function that returns Unit.
        IconButton(onClick = { onBackClick() }) {
            Icon(painter = painterResource(R.drawable.uikit_ic_back), contentDescription = null)
        }
    }
}
