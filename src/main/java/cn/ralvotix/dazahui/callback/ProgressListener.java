package cn.ralvotix.dazahui.callback;

/**
 * Reports progress as the bytes handled so far against the total content length.
 */
public interface ProgressListener {
    /**
     * 进度监听
     * @param currentBytes 当前进度
     * @param contentLength 总进度
     */
    void onProgress(long currentBytes, long contentLength);
}
