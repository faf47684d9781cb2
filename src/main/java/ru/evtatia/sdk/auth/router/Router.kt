package ru.evtatia.sdk.auth.router

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Moves the sign-in flow between its screens.
 */
interface Router {

    /**
     * Always appends [screen]; nothing is ever popped, so the same screen asked for twice is kept
     * twice.
     */
    fun navigateTo(screen: Screen)

    /**
     * Drops the screens shown so far: the process is started again.
     */
    fun restart()
}

/**
 * A [Router] that keeps the screens asked for ([screens], the last is the current one).
 */
class RouterImpl : Router {

    /**
     * A copy-on-write list, so screens can be read on one thread while another navigates without
     * locking.
     */
    private val stack = CopyOnWriteArrayList<Screen>()

    /**
     * A snapshot: a list taken here does not change on later navigateTo or restart calls.
     */
    val screens: List<Screen>
        get() = stack.toList()

    override fun navigateTo(screen: Screen) {
        stack.add(screen)
    }

    override fun restart() {
        stack.clear()
    }
}
