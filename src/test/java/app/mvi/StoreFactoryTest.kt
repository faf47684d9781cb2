/*
 * Robolectric tests of StoreFactory.create. The business logic turns an action into a state, a
 * command and an effect, and the command's result returns as the next action. States go to
 * LiveData, while effects and thrown errors go to channels; the tests also cover lifecycle-bound
 * observing and racing sources.
 */
package app.mvi

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.mvi.Source.SuspendSource.FunctionSource
import kotlinx.coroutines.channels.Channel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.evtatia.sdk.auth.awaitOnMain
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoreFactoryTest {

    /**
     * A command whose transform turns the handler's Int into the next action, so 42 gives "loaded
     * 42".
     */
    private class Load(override val transform: (Int) -> String) : Command<Int, String>

    /**
     * Every action the logic receives, in arrival order.
     */
    private val actionsSeen = CopyOnWriteArrayList<String>()

    /**
     * "load" moves to "loading", issues Load and emits "spinner"; any other action is appended to
     * the state, so "loading" and "loaded 42" give "loading, loaded 42".
     */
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

        // Three states: idle, loading, then the state after the command's result returns as an
        // action.
        awaitOnMain { rendered.size == 3 }
        assertEquals(listOf("load", "loaded 42"), actionsSeen)
        assertEquals(listOf("idle", "loading", "loading, loaded 42"), rendered)
        // tryReceive does not wait, so the effect must already be in the channel.
        assertEquals("spinner", store.effects.tryReceive().getOrNull())
    }

    @Test
    fun failingCommandGoesToExceptions() {
        val store = StoreFactory.create<String, String, String>("test", stateOnly("idle"), businessLogic) {
            // The failing command must reach exceptions and feed no result action back.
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

    @Test
    fun observerGetsStateAndEffectOnlyOnceStarted() {
        val store = StoreFactory.create("test", stateOnly("idle"), businessLogic) { command ->
            (command as Load).transform(42)
        }
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override fun getLifecycle(): Lifecycle = registry
        }
        owner.registry.currentState = Lifecycle.State.CREATED
        val shown = mutableListOf<String>()
        store.observe(owner, { shown += "state $it" }, { shown += "effect $it" }, {})

        store.handleAction("load")
        awaitOnMain { store.states.value == "loading, loaded 42" }
        assertTrue(shown.isEmpty())

        owner.registry.currentState = Lifecycle.State.STARTED
        awaitOnMain { shown.size == 2 }
        // Only the latest state arrives, not idle or loading; a set is used because state and
        // effect may come in either order.
        assertEquals(setOf("state loading, loaded 42", "effect spinner"), shown.toSet())
    }

    @Test
    fun everyViewActionReachesTheLogicWhicheverSourceWins() {
        val results = Channel<String>(Channel.UNLIMITED)
        // Here the initial state and each step also return sources: one shows the state, and the
        // other waits on results.
        val store = StoreFactory.create<Int, String, Nothing>("race", { Store2(0, listOf(FunctionSource { it.showState(0) })) }) { bindings ->
            { taps, action ->
                val seen = if (action == "tap") taps + 1 else taps
                Store2(seen, listOf(FunctionSource { bindings.showState(seen) }, FunctionSource { results.receive() }))
            }
        }
        // Sixty rounds of one tap plus one unblocking result; the count must reach round + 1 each
        // time, so no tap is lost.
        repeat(60) { round ->
            store.handleAction("tap")
            results.trySend("result")
            awaitOnMain { store.states.value == round + 1 }
        }
    }
}
