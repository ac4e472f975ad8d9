/*
 * Receives the tips presenter's outcome: refresh once tips are added, tipsFailed when loading
 * fails.
 */
package com.valvanor.tuner.mvp.view;

public interface TipsMenuView {

    void refresh();

    void tipsFailed();

}
