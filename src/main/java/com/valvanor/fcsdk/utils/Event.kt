package com.valvanor.fcsdk.utils

/**
 * A value handed out once: later reads of getContentIfNotHandled give null.
 */
class Event<out T>(private val content: T) {
    private var handled = false

    fun getContentIfNotHandled(): T? = if (handled) null else content.also { handled = true }
}
