/*
 * Runs onExecute and returns its value, or hands any Throwable to onThrows and returns null.
 */
package io.bidmachine.util

interface SafeExecutable<T> {

    @Throws(Throwable::class)
    fun onExecute(): T

    @Throws(Throwable::class)
    fun onThrows(throwable: Throwable)

    fun execute(): T? {
        return try {
            onExecute()
        } catch (throwable: Throwable) {
            onThrows(throwable)
            null
        }
    }
}
