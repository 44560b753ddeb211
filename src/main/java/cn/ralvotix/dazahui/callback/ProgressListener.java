package cn.ralvotix.dazahui.callback;

/**
 * Reports progress as the total content length and the bytes handled so far.
 */
public interface ProgressListener {
    /**
     * 进度监听
     * @param contentLength 总进度
     * @param currentBytes 当前进度
     */
    void onProgress(long contentLength, long currentBytes);
}
