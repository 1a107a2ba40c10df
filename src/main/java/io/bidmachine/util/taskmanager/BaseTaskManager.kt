/*
 * Subclasses delay and cancel Runnables; the protected cancel only forwards to cancelTask.
 */
package io.bidmachine.util.taskmanager

abstract class BaseTaskManager {

    abstract fun scheduleTask(task: Runnable, delayMs: Long)

    abstract fun cancelTask(task: Runnable)

    protected fun cancel(task: Runnable) {
        cancelTask(task)
    }

}
