/*
 * One song with title, singer, album and file path; the values are set only by the constructor,
 * since there are no setters.
 */
package cn.ralvotix.dazahui.bean;

/**
 * 本地音乐
 */
public class Music {
    private String title;
    private String singer;
    private String album;
    private String path;

    public Music(String title, String singer, String album, String path) {
        this.title = title;
        this.singer = singer;
        this.album = album;
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public String getSinger() {
        return singer;
    }

    public String getPath() {
        return path;
    }
}
