/*
 * Runs doInBackground on the IO dispatcher between onPreExecute and onPostExecute on the main
 * thread, all launched in GlobalScope. The computed value is kept in result, which onPostExecute
 * also receives.
 */
package com.valvanor.tuner.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Replacement for AsyncTask coroutine counterpart
 */
abstract class AsyncTaskCoroutine<I, O> {

    var result: O? = null

    abstract fun doInBackground(vararg params: I): O

    fun <T> execute(vararg input: I) {

        GlobalScope.launch(Dispatchers.Main) {

            onPreExecute()

            callAsync(*input)
        }
    }

    private suspend fun callAsync(vararg input: I) {

        val job = GlobalScope.async(Dispatchers.IO) {

            result = doInBackground(*input)
        }

        // Suspends until the background work finishes, so onPostExecute never runs before result
        // is set.
        job.await()

        GlobalScope.launch(Dispatchers.Main) {

            onPostExecute(result)
        }
    }

    open fun onPreExecute() {}

    open fun onPostExecute(result: O?) {}
}
