/*
 * A Runnable that also has a suspending body taking a CoroutineContext.
 */
package io.bidmachine.util.taskmanager

import kotlin.coroutines.CoroutineContext

interface SuspendCancellableTask : Runnable {

    suspend fun runSuspend(coroutineContext: CoroutineContext)

}
