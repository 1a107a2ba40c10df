/*
 * Checks that thrown failures go to onThrows rather than out of run or execute.
 */
package io.bidmachine.util

import org.junit.Assert.*
import org.junit.Test

class SafeTest {

    @Test
    fun safeRunnableHandsFailureToOnThrows() {
        val done = mutableListOf<Any>()
        val failure = IllegalStateException()
        // Only the third object records failures, so done should hold the second object's entry
        // and then the exception the third one caught.
        object : SimpleSafeRunnable { override fun onRun() = throw failure }.run()
        object : SimpleSafeRunnable { override fun onRun() { done += "ran" } }.run()
        object : SafeRunnable {
            override fun onRun() = throw failure
            override fun onThrows(throwable: Throwable) { done += throwable }
        }.run()
        assertEquals(listOf("ran", failure), done)
    }

    @Test
    fun safeExecutableReturnsValueOrNull() {
        assertEquals(1, object : SimpleSafeExecutable<Int> { override fun onExecute() = 1 }.execute())
        // error throws IllegalStateException, which execute turns into null.
        assertNull(object : SimpleSafeExecutable<Int> { override fun onExecute(): Int = error("") }.execute())
    }
}
