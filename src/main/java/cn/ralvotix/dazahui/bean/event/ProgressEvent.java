/*
 * Immutable event holding a single int position, set once in the constructor and only read
 * afterward.
 */
package cn.ralvotix.dazahui.bean.event;

public class ProgressEvent {
    private int currentPosition;

    public ProgressEvent(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }
}
