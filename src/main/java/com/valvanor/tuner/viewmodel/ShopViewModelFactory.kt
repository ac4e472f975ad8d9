/*
 * Builds ShopViewModel with the application and the CDAClient it holds, for any requested class
 * that ShopViewModel can be assigned to.
 */
package com.valvanor.tuner.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.contentful.java.cda.CDAClient

class ShopViewModelFactory(private val app: Application, private val client: CDAClient) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ShopViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return ShopViewModel(app, client) as T
        }
        // Any other class fails fast rather than returning a wrong type.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
