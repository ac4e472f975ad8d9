package com.valvanor.tuner.utils

import androidx.navigation.NavController
import androidx.navigation.NavDirections

object NavigationUtils {

    /**
     * Navigates only while [currentDestinationId] is still the current destination, so a second tap
     * during a transition does nothing.
     */
    @JvmStatic
    fun navigateSafely(navController: NavController, currentDestinationId: Int, directions: NavDirections) {
        if (navController.currentDestination?.id == currentDestinationId) navController.navigate(directions)
    }

    @JvmStatic
    fun navigateSafely(navController: NavController, currentDestinationId: Int, destinationId: Int) {
        if (navController.currentDestination?.id == currentDestinationId) navController.navigate(destinationId)
    }
}
