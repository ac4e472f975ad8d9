// Stand-in for the Iterable SDK's in-app message manager (see IterableApi): no messages arrive
// here, so it only keeps whether automatic display is paused.
package com.iterable.iterableapi;

public class IterableInAppManager {
    private boolean autoDisplayPaused;

    public void setAutoDisplayPaused(boolean paused) {
        autoDisplayPaused = paused;
    }
}
