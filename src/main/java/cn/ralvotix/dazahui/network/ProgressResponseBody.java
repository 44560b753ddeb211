/*
 * Wraps an OkHttp response body so that reading it reports progress. source wraps the inner body's
 * source once, and each read through it updates a running byte count and notifies the listener.
 * Length and type come straight from the inner body.
 */
package cn.ralvotix.dazahui.network;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import cn.ralvotix.dazahui.callback.ProgressListener;

public final class ProgressResponseBody extends ResponseBody {

    private ResponseBody body;
    private ProgressListener listener;
    /**
     * Built on the first source call and reused after that, so all reads share one counter.
     */
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public BufferedSource source() {
        if(bufferedSource==null){
            bufferedSource= Okio.buffer(wrapSource(body.source()));
        }
        return bufferedSource;
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    private Source wrapSource(Source source){
        return new ForwardingSource(source) {
            long bytesRead=0;
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytes=super.read(sink, byteCount);
                // A read of -1 marks the end of the stream and adds nothing, so the count stays
                // the true total.
                bytesRead+=bytes==-1?0:bytes;
                if(listener!=null){
                    // contentLength is -1 when the length is unknown, so listeners cannot assume a
                    // positive total until the end of stream, where the total is the count read.
                    listener.onProgress(bytes==-1?bytesRead:body.contentLength(),bytesRead);
                }
                return bytes;
            }
        };
    }

}
