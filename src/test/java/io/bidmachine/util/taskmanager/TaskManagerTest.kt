/*
 * Drives both coroutine task managers on runBlocking's scope and checks, through a shared log,
 * which tasks ran. It also checks that rescheduling replaces a pending run, that cancelling stops
 * a task, that a throwing task does not fail the scope, and that the count reaches zero after the
 * child jobs are joined.
 */
package io.bidmachine.util.taskmanager

import io.bidmachine.util.taskmanager.coroutine.BaseCoroutineTaskManager
import io.bidmachine.util.taskmanager.coroutine.SuspendTaskManager
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.*
import org.junit.Assert.assertEquals
import org.junit.Test

class TaskManagerTest {

    private val log = mutableListOf<String>()

    /**
     * Logs the name only after block returns, so a throwing or cancelled task leaves no entry; run
     * does nothing.
     */
    private fun task(name: String, block: suspend () -> Unit = {}) = object : SuspendCancellableTask {
        override fun run() = Unit
        override suspend fun runSuspend(coroutineContext: CoroutineContext) {
            block()
            log += name
        }
    }

    @Test(timeout = 10_000)
    fun suspendTaskManagerRunsCancelsAndCounts() = runBlocking {
        val manager = SuspendTaskManager(this)
        val again = task("again")
        val waiting = task("waiting") { log += "suspended"; awaitCancellation() }
        manager.scheduleTask(task("failing") { error("") }, 10)
        manager.scheduleTask(task("ran"), 20)
        manager.scheduleTask(again, 10)
        manager.scheduleTask(waiting, 0)
        manager.scheduleTask(Runnable { log += "plain" }, 0)
        // There are five calls but a count of 4, and plain never appears in the log, so the bare
        // Runnable is expected to be neither counted nor run.
        assertEquals(4, manager.getScheduledTaskCount())
        // Lets waiting start and log suspended before it is cancelled.
        yield()
        // again is logged once, after ran at 20 ms, so this 30 ms schedule replaces the 10 ms one.
        manager.scheduleTask(again, 30)
        manager.cancelTask(waiting)
        coroutineContext.job.children.toList().joinAll()
        assertEquals(listOf("suspended", "ran", "again"), log)
        assertEquals(0, manager.getScheduledTaskCount())
    }

    @Test
    fun baseCoroutineTaskManagerRunsCancelsAndCounts() = runBlocking {
        val manager = object : BaseCoroutineTaskManager() {
            override val coroutineScope = this@runBlocking
        }
        val early = Runnable { log += "early" }
        // Reschedules itself once: the log has size 1 after the first run and 2 after the second.
        val again = object : Runnable { override fun run() { log += "again"; if (log.size < 2) manager.scheduleTask(this, 0) } }
        manager.scheduleTask({ error("") }, 10)
        manager.scheduleTask(again, 20)
        manager.scheduleTask(early, 10)
        manager.scheduleTask(early, 30)
        // There are four calls but a count of 3, because scheduling early again replaces its
        // pending entry.
        assertEquals(3, manager.scheduledTaskCount)
        manager.cancelTask(early)
        coroutineContext.job.children.toList().joinAll()
        assertEquals(listOf("again", "again"), log)
        assertEquals(0, manager.scheduledTaskCount)
    }
}
