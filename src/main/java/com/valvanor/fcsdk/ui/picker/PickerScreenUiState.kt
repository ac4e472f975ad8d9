/*
 * Chooses which email screen the picker's buttons open.
 */
package com.valvanor.fcsdk.ui.picker

enum class PickerScreenUiState {
    SIGN_IN,
    SIGN_UP
}
