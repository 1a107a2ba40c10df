/*
 * Runs SuspendCancellableTask instances as coroutines in the given scope, keeping one Job per task
 * in a concurrent map. Scheduling the same task again cancels its earlier job. A finished or
 * cancelled job removes its own map entry, and cancelTask removes and cancels it. Other Runnable
 * types are ignored.
 */
package io.bidmachine.util.taskmanager.coroutine

import io.bidmachine.util.taskmanager.BaseTaskManager
import io.bidmachine.util.taskmanager.SuspendCancellableTask
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SuspendTaskManager (
    private val coroutineScope: CoroutineScope
) : BaseTaskManager() {

    constructor(coroutineContext: CoroutineContext) : this(CoroutineScope(coroutineContext));

    private val jobs: MutableMap<Runnable, Job> = ConcurrentHashMap()

    override fun scheduleTask(task: Runnable, delayMs: Long) {
        if (task !is SuspendCancellableTask) return;
        // The lazy start lets the job be stored in the map before its body runs, so its final
        // identity check finds it.
        val job = coroutineScope.launch(start = CoroutineStart.LAZY) {
            try {
                if (delayMs > 0) {
                    delay(delayMs)
                }
                // Failures of the task itself are ignored
                try {
                    task.runSuspend(coroutineContext);
                } catch (ignored: Throwable) {
                }
            } catch (throwable: Throwable) {
                try {
                    // The identity check stops an older job from removing a newer job that
                    // replaced it for the same task.
                    if (jobs[task] === coroutineContext[Job]) cancelTask(task)
                } catch (ignored: Throwable) {
                }
                throw throwable
            }
            try {
                if (jobs[task] === coroutineContext[Job]) cancelTask(task)
            } catch (ignored: Throwable) {
            }
        }
        // Any earlier job stored for this task is cancelled once the new one replaces it.
        jobs.put(task, job)?.cancel()
        job.start()
    }

    override fun cancelTask(task: Runnable) {
        if (task !is SuspendCancellableTask) return;
        jobs.remove(task)?.cancel()
    }

    fun getScheduledTaskCount(): Int {
        return jobs.size
    }

}
