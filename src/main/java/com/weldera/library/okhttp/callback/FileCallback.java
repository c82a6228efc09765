/*
 * Streams a response body into a file and returns that file. The copy runs on OkHttp's background
 * thread, while progress is reported on the main thread. Reports are throttled by time, and one
 * final report always follows the last byte so listeners see completion.
 */
package com.weldera.library.okhttp.callback;

import com.weldera.library.okhttp.help.OkHttpHelp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

/**
 * Description：下载文件到 destFileDir/destFileName，报告进度
 */
public abstract class FileCallback extends BaseCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response) throws Exception {
        // A non-2xx status fails before any file is created, so BaseRequest routes it to onError
        // with the code and message.
        if (!response.isSuccessful()) throw new IOException(response.code() + " " + response.message());
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs()) throw new IOException("mkdirs failed: " + dir);
        // An existing file with this name is overwritten by the FileOutputStream below.
        File file = new File(dir, destFileName);
        // contentLength is -1 when the server sends no length; that case is handled after the
        // loop.
        long totalSize = response.body().contentLength();
        // lastReport starts at 0, so the first chunk always triggers a report.
        long currentSize = 0, lastReport = 0;
        long start = System.currentTimeMillis();
        byte[] buffer = new byte[8192];
        // try-with-resources closes both streams even when a read or write throws, and the
        // exception then reaches onError.
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                currentSize += len;
                long now = System.currentTimeMillis();
                // 每 200ms 报告一次
                if (now - lastReport >= 200) {
                    lastReport = now;
                    postProgress(currentSize, totalSize, start);
                }
            }
        }
        // 结束时报告完成，长度未知时以已下载大小为总大小
        if (totalSize < 0) totalSize = currentSize;
        postProgress(currentSize, totalSize, start);
        return file;
    }

    private void postProgress(final long currentSize, final long totalSize, long start) {
        // Speed is the average since start, not the rate of the latest chunk. The max with 1
        // avoids dividing by zero when a report comes in the same millisecond. For example,
        // 1,048,576 bytes after 2,000 ms gives 524,288 bytes per second.
        final long networkSpeed = currentSize * 1000 / Math.max(1, System.currentTimeMillis() - start);
        OkHttpHelp.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                // The values are captured as finals because this Runnable runs later on the main
                // thread, while the copy loop keeps going.
                downloadProgress(currentSize, totalSize, currentSize * 1.0F / totalSize, networkSpeed);
            }
        });
    }
}
