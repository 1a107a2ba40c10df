/*
 * Gives SafeExecutable an empty default onThrows, so implementers can skip it and the throwable is
 * ignored.
 */
package io.bidmachine.util

interface SimpleSafeExecutable<T> : SafeExecutable<T> {

    @Throws(Throwable::class)
    override fun onThrows(throwable: Throwable) = Unit
}
