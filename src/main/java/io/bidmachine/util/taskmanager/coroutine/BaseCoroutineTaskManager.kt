/*
 * Runs each Runnable as a delayed coroutine, keeping at most one live job per Runnable so it can
 * be cancelled or counted.
 */
package io.bidmachine.util.taskmanager.coroutine

import io.bidmachine.util.taskmanager.BaseTaskManager
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class BaseCoroutineTaskManager : BaseTaskManager() {

    protected abstract val coroutineScope: CoroutineScope

    private val jobMap: MutableMap<Runnable, Job> = ConcurrentHashMap()

    override fun scheduleTask(task: Runnable, delayMs: Long) {
        // A lazy start puts the job in the map before its body runs.
        val job = coroutineScope.launch(start = CoroutineStart.LAZY) {
            if (delayMs > 0) {
                delay(delayMs)
            }
            // Errors are swallowed so the cleanup below still runs.
            try {
                task.run()
            } catch (ignore: Throwable) {
                /* no-op */
            }
            // Removes the entry only if a reschedule has not replaced this job.
            if (jobMap[task] === coroutineContext[Job]) cancel(task)
        }
        // Rescheduling the same Runnable cancels its earlier job.
        jobMap.put(task, job)?.cancel()
        job.start()
    }

    override fun cancelTask(task: Runnable) {
        jobMap.remove(task)?.cancel()
    }

    val scheduledTaskCount: Int
        get() = jobMap.size

}
