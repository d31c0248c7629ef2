/*
 * Stateless singleton Runnable whose run does nothing, for places that require one.
 */
package com.norvirex.norvirex.marketplace

object NoOpRunnable : Runnable {
    override fun run() {}
}
