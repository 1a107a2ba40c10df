/*
 * A Runnable whose run calls onRun and passes any Throwable to onThrows instead of rethrowing it.
 */
package io.bidmachine.util

interface SafeRunnable : Runnable {

    @Throws(Throwable::class)
    fun onRun()

    @Throws(Throwable::class)
    fun onThrows(throwable: Throwable)

    override fun run() {
        try {
            onRun()
        } catch (throwable: Throwable) {
            onThrows(throwable)
        }
    }
}
