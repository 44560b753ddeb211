/*
 * Immutable event carrying one flag, which the music screen reads to pick its play or pause icon.
 */
package cn.ralvotix.dazahui.bean.event;

public class PlayEvent {
    private boolean playing;

    public PlayEvent(boolean playing) {
        this.playing = playing;
    }

    public boolean isPlaying() {
        return playing;
    }
}
