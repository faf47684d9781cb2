package app.mvi

import android.app.Application
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoreFactoryTest {

    private class Load(override val transform: (Int) -> String) : Command<Int, String>

    private val actionsSeen = CopyOnWriteArrayList<String>()

    private val businessLogic = { state: String, action: String ->
        actionsSeen += action
        when (action) {
            "load" -> Triple<String, Command<*, String>?, String?>("loading", Load { "loaded $it" }, "spinner")
            else -> stateOnly<String, String, String>("$state, $action")
        }
    }

    @Test
    fun actionGoesThroughLogicAndCommandAndBack() {
        val store = StoreFactory.create("test", stateOnly("idle"), businessLogic) { command ->
            (command as Load).transform(42)
        }
        val rendered = mutableListOf<String>()
        store.states.observeForever { rendered += it }

        store.handleAction("load")

        awaitOnMain { rendered.size == 3 }
        assertEquals(listOf("load", "loaded 42"), actionsSeen)
        assertEquals(listOf("idle", "loading", "loading, loaded 42"), rendered)
        assertEquals("spinner", store.effects.tryReceive().getOrNull())
    }

    @Test
    fun failingCommandGoesToExceptions() {
        val store = StoreFactory.create<String, String, String>("test", stateOnly("idle"), businessLogic) {
            throw IllegalStateException("no network")
        }

        store.handleAction("load")

        var received: Throwable? = null
        awaitOnMain {
            received = store.exceptions.tryReceive().getOrNull()
            received != null
        }
        assertEquals("no network", received?.message)
        assertEquals(listOf("load"), actionsSeen)
    }

    /** Renders run on the main looper, which Robolectric only runs when told to. */
    private fun awaitOnMain(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) {
                return
            }
            check(System.currentTimeMillis() < deadline) { "timed out" }
            Thread.sleep(5)
        }
    }
}
