// Stands in for androidx.navigation:navigation-fragment-compose (not served here): only what the app calls.
package androidx.navigation.fragment.compose

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.reflect.getDeclaredComposableMethod
import androidx.fragment.app.Fragment
import androidx.fragment.compose.content

/**
 * A fragment that draws the one composable function named in its arguments under
 * [FULLY_QUALIFIED_NAME] ("package.FileKt\$Function", a function with no parameters), so a
 * navigation graph destination can be a composable screen. The screen reads this fragment
 * (and through it its navigation arguments) from [LocalFragment].
 */
class ComposableFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val name = requireNotNull(requireArguments().getString(FULLY_QUALIFIED_NAME)) {
            "ComposableFragment needs the composable's name in argument $FULLY_QUALIFIED_NAME"
        }
        val method = Class.forName(name.substringBefore('$'))
            .getDeclaredComposableMethod(name.substringAfter('$'))
        return content {
            CompositionLocalProvider(LocalFragment provides this) {
                method.invoke(currentComposer, null)
            }
        }
    }

    companion object {
        /** The argument that names the composable to draw. */
        const val FULLY_QUALIFIED_NAME = "composable_name"
    }
}
