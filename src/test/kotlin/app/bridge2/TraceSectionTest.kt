package app.bridge2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowTrace

@RunWith(RobolectricTestRunner::class)
class TraceSectionTest {
    @Test
    fun sectionIsOpenWithItsNameUntilClosed() {
        TraceSection("load bundle").use {
            assertEquals(listOf("load bundle"), ShadowTrace.getCurrentSections().toList())
        }
        assertTrue(ShadowTrace.getCurrentSections().isEmpty())
        assertEquals(listOf("load bundle"), ShadowTrace.getPreviousSections().toList())
    }
}
