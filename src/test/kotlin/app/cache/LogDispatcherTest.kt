package app.cache

import android.util.Log
import app.logging.JSLoggerModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LogDispatcherTest {
  @get:Rule val temp = TemporaryFolder()

  private val module = JSLoggerModule()
  private val events get() = module.events.map { it.first to it.second.getString("message") }

  @Test
  fun messageReachesLogcatJsAndFile() {
    val dir = temp.newFolder()
    LogDispatcher(listOf(LogHandler("tag"), LogHandler(module), LogHandler(dir)))
      .error("Load failed", RuntimeException("timeout"))
    val logged = ShadowLog.getLogsForTag("tag").single()
    assertEquals(Log.ERROR, logged.type)
    assertEquals("Load failed", logged.msg)
    assertEquals(listOf("ExpoModulesCoreJSLogger.onNewError" to "Load failed. timeout"), events)
    val entries = ObjectHolder(dir).readEntries()
    assertEquals("Load failed", entries[0])
    assertTrue(entries[1].startsWith("java.lang.RuntimeException: timeout"))
  }

  @Test
  fun levelBelowInfoReachesNoHandler() {
    val dir = temp.newFolder()
    LogDispatcher(listOf(LogHandler("quiet"), LogHandler(module), LogHandler(dir))).log(LogLevel.Debug, "hidden", null)
    assertTrue(ShadowLog.getLogsForTag("quiet").isEmpty())
    assertTrue(events.isEmpty())
    assertEquals(0L, File(ObjectHolder(dir).filePath).length())
  }

  @Test
  fun fileEntriesAreJoinedByNewlines() {
    val holder = ObjectHolder(temp.newFolder())
    holder.append("a")
    holder.append("b")
    assertEquals("a\nb", File(holder.filePath).readText())
    assertEquals(listOf("a", "b"), holder.readEntries())
  }
}
