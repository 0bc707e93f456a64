/*
 * Wraps a Kotlin lambda as a Runnable; run just invokes it.
 */
package com.melvilor.english.function.activity

private class InvokeRunnable(private val block: () -> Unit) : Runnable {
    override fun run() = block.invoke()
}
