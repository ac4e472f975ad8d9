package com.valvanor.tuner.utils;

/**
 * Small checks the presenters share.
 */
public final class Helper {

    private Helper() {
    }

    public static boolean isNotEmptyArray(int[] array) {
        return array != null && array.length > 0;
    }
}
