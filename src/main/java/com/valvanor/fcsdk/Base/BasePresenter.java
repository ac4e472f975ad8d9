/*
 * Empty marker interface that the presenter contracts extend.
 */
package com.valvanor.fcsdk.Base;

public interface BasePresenter {
}
