/*
 * Checks SpaceItem.GroupSpacer.fillGroups, which lays groups of buttons into one
 * DataSourceArrayList bar. A group shorter than the longest one is padded with SpaceItems, groups
 * are separated by a SpaceFillItem, and a null button keeps its slot as a space. Each padding slot
 * is 48 units wide.
 */
package ly.img.android.pesdk.ui.panels.item

import ly.img.android.pesdk.utils.DataSourceArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SpaceItemTest {

    @Test
    fun fillGroupsPadsShorterGroupsAndSeparatesGroupsWithAFill() {
        val play = OptionItem(2, 0)
        val mute = OptionItem(3, 0)
        val undo = OptionItem(0, 0)
        val bar = DataSourceArrayList<AbstractItem>()

        // The longest group has two buttons, so the one-button group is one slot short.
        SpaceItem.GroupSpacer.fillGroups(bar, listOf(listOf(play, mute), listOf(undo)))

        // The first group is full; the second, one button short and after the centre, gets its
        // 48 units of padding in front.
        assertEquals(5, bar.size)
        assertSame(play, bar[0])
        assertSame(mute, bar[1])
        // A fill sits between the two groups.
        assertTrue(bar[2] is SpaceFillItem)
        // The padding goes before the lone button, as the second group comes after the centre.
        assertEquals(48, (bar[3] as SpaceItem).units)
        assertSame(undo, bar[4])
    }

    @Test
    fun aMissingButtonKeepsItsPlaceAsASpace() {
        val undo = OptionItem(0, 0)
        val bar = DataSourceArrayList<AbstractItem>()

        // The null stands in the first slot of a two-slot group.
        SpaceItem.GroupSpacer.fillGroups(bar, listOf(listOf(null, undo)))

        assertEquals(2, bar.size)
        // The missing button becomes a 48-unit space in its own slot, so undo stays second.
        assertEquals(48, (bar[0] as SpaceItem).units)
        assertSame(undo, bar[1])
    }
}
