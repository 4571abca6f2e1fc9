// Stand-in for okhttputils' FileCallBack: writes the reply body to destDir/destFileName.
package com.zhy.http.okhttp.callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

public abstract class FileCallBack extends Callback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, int id) throws Exception {
        long total = response.body().contentLength(), done = 0;
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, destFileName);
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                done += n;
                // Unlike okhttputils, which posts inProgress after each read, this posts it only
                // when the whole percentage changes.
                progress(done, total, id);
            }
        }
        return file;
    }
}
