/*
 * Checks DurationFormatter.format with Robolectric's resources. Counts below 1000 print whole, and
 * larger counts shorten to K, M or B with one decimal cut off rather than rounded. For example,
 * 1,999 gives 1.9K, not 2K. 15,040,000 is 15.04 million, which cuts to 15.0, and the trailing zero
 * is dropped, giving 15M.
 */
package app.format

import android.content.res.Resources
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class DurationFormatterTest {

    private val resources: Resources = ApplicationProvider.getApplicationContext<android.content.Context>().resources

    @Test
    fun countsBelowAThousandStayWhole() {
        assertEquals("0", DurationFormatter.format(0, resources))
        assertEquals("999", DurationFormatter.format(999, resources))
    }

    @Test
    fun largerCountsAreShortenedAndRoundedDown() {
        assertEquals("1K", DurationFormatter.format(1_000, resources))
        assertEquals("1.9K", DurationFormatter.format(1_999, resources))
        assertEquals("15M", DurationFormatter.format(15_040_000, resources))
        assertEquals("2.5B", DurationFormatter.format(2_500_000_000, resources))
    }
}
