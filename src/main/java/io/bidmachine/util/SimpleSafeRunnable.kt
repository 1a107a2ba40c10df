/*
 * Gives SafeRunnable an empty default onThrows, so implementers can skip it and the throwable is
 * ignored.
 */
package io.bidmachine.util

interface SimpleSafeRunnable : SafeRunnable {

    @Throws(Throwable::class)
    override fun onThrows(throwable: Throwable) = Unit
}
