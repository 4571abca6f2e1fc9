/*
 * Uploads one file to an object-storage bucket in fixed-size parts on a single background thread,
 * signing every request itself. startUpload checks the file and queues upload. upload opens a
 * multipart upload if none is pending, PUTs each remaining part, then POSTs the collected part
 * ETags to complete it. uploadId and etags survive a failed or interrupted run, so the next
 * startUpload resumes after the last finished part. stopCall sets the stop flag and cancels the
 * request in flight; pauseUpload and release then queue abort on the same thread, which DELETEs
 * the pending upload once the upload task has ended.
 */
package com.raltevik.stumusic.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raltevik.stumusic.bean.BaiduKey;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * 作业文件上传到百度对象存储（BOS）：分块上传，中断后可续传。
 * 请求即 bce-java-sdk 的分块上传调用（bce-auth-v1 签名），经 OkHttp 发出：该 SDK 的 Apache HttpClient 4.x
 * 与 Android 自带的 org.apache.http 类冲突（连接超时时 NoSuchMethodError）。
 */
public class BosUploadManager {

    /**
     * onProgress2 is posted to the main thread. The other callbacks run on the thread that
     * triggers them: status 4 and 5 on the caller of startUpload, and 1, 2, 3 and 6 on the
     * executor thread.
     */
    public interface UploadListener {
        void onFileNameChanged(String fileName);

        /** 主线程回调 */
        void onProgress2(int percent);

        /** 1 完成，2 失败/中断（可续传），3 服务端拒绝后重置，4 开始，5 文件不可读，6 已取消 */
        void onStatusChanged(int type);
    }

    /**
     * A 12 MiB file becomes 3 parts at offsets 0, 5 and 10 MiB, the last one 2 MiB long.
     */
    private static final long PART_SIZE = 5 * 1024 * 1024;
    private static final MediaType OCTET = MediaType.parse("application/octet-stream");
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Values of stop: 0 lets requests go out. CANCELLED and PAUSED both block them, but only
     * PAUSED suppresses status 2, because pauseUpload reports 6 itself.
     */
    private static final int CANCELLED = 1, PAUSED = 2;

    private final String homeworkId;
    private final BaiduKey key;
    private final boolean debug;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * The single thread runs upload, abort and their requests in submission order, so an abort
     * never overlaps a part PUT.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UploadListener listener;
    private String objectKey, filePath;
    private int uploadType;
    private String uploadId;            // 未完成的分块上传，只在 executor 线程里读写
    private JSONArray etags;            // 该上传已传完的块
    private volatile boolean running;
    /**
     * Written by stopCall from any thread and checked in call before each request; startUpload and
     * abort reset it to 0.
     */
    private volatile int stop;
    private Call currentCall;
    /**
     * Progress inputs: total is the file length, done is the start offset of the part in flight,
     * and partSent is the number of bytes of that part written so far.
     */
    private long total, done, partSent;
    private int lastPercent;
    private String lastEtag;            // 最近一次应答的 ETag

    public BosUploadManager(Context context, String homeworkId, BaiduKey key, boolean debug) {
        this.homeworkId = homeworkId;
        this.key = key;
        this.debug = debug;
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    public void setFileName(String fileName) {
        UploadListener l = listener;
        if (l != null) l.onFileNameChanged(fileName);
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    public int getUploadType() {
        return uploadType;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /** 开始上传；已有未完成的分块上传时从已传完的块之后续传 */
    public void startUpload() {
        if (running) return;
        final File file = filePath == null ? null : new File(filePath);
        // A missing, non-regular or unreadable file reports 5 without touching the executor or the
        // pending upload.
        if (file == null || !file.isFile() || !file.canRead()) {
            setFileName(null);
            notifyStatus(5);
            return;
        }
        running = true;
        stop = 0;
        lastPercent = -1;
        notifyStatus(4);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    upload(file);
                    Logger.info("homework " + homeworkId + " uploaded " + objectKey);
                    notifyStatus(1);
                } catch (ServiceException e) {
                    Logger.error("bos refused: " + e.getMessage());
                    uploadId = null;
                    setFileName(null);
                    notifyStatus(3);
                } catch (IOException e) {
                    Logger.info("upload stopped: " + e);
                    // Network failures and CANCELLED report 2 and keep uploadId and etags for
                    // resuming; after PAUSED, the queued abort task reports 6 instead.
                    if (stop != PAUSED) notifyStatus(2);
                } finally {
                    running = false;
                }
            }
        });
    }

    /** 取消上传：停止传输，放弃服务端的分块，清空所选文件 */
    public void pauseUpload() {
        // Stopping first makes the running task fail fast. The abort task is queued behind it, so
        // it sees the final uploadId.
        stopCall(PAUSED);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                abort();
                setFileName(null);
                notifyStatus(6);
            }
        });
    }

    /** 中断正在进行的传输，已传的块保留，可再 startUpload 续传 */
    public void cancelUpload() {
        if (running) stopCall(CANCELLED);
    }

    /**
     * Clearing the listener silences progress posts still queued on the main thread; shutdown
     * still lets the queued abort run.
     */
    public void release() {
        stopCall(CANCELLED);
        listener = null;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                abort();
            }
        });
        executor.shutdown();
    }

    /**
     * Synchronized with the check in call: either call sees the new stop value and refuses to
     * send, or the call it has just created is cancelled here.
     */
    private synchronized void stopCall(int how) {
        stop = how;
        if (currentCall != null) currentCall.cancel();
    }

    private void upload(File file) throws IOException {
        // A POST with the bare uploads parameter starts the upload and returns its id.
        if (uploadId == null) {
            uploadId = JSON.parseObject(call("POST", query("uploads", ""), RequestBody.create(null, new byte[0])))
                    .getString("uploadId");
            etags = new JSONArray();
        }
        total = file.length();
        // Ceiling division with a minimum of one part, so an empty file still sends one
        // zero-length PUT; 12 MiB gives 3 parts.
        int parts = (int) Math.max(1, (total + PART_SIZE - 1) / PART_SIZE);
        // Resuming relies on etags holding one entry per finished part, in order: the loop
        // restarts at part etags.size()+1.
        for (int n = etags.size() + 1; n <= parts; n++) {
            long offset = (n - 1) * PART_SIZE;
            // Progress counts from this part's start, so a part that is sent again after an
            // interruption restarts its share of the bar.
            done = offset;
            TreeMap<String, String> q = query("partNumber", String.valueOf(n));
            q.put("uploadId", uploadId);
            call("PUT", q, partBody(file, offset, Math.min(PART_SIZE, total - offset)));
            // Adding the ETag only after the PUT succeeds keeps etags.size() equal to the number
            // of finished parts.
            etags.add(new JSONObject().fluentPut("partNumber", n).fluentPut("eTag", lastEtag));
        }
        // uploadId is cleared only after completion succeeds. If completion fails, every part is
        // already listed, so the next start goes straight to this POST.
        call("POST", query("uploadId", uploadId), RequestBody.create(JSON_TYPE, new JSONObject().fluentPut("parts", etags).toJSONString()));
        uploadId = null;
    }

    /**
     * A failed DELETE is only logged, and uploadId is dropped either way, so the next start opens
     * a new upload.
     */
    private void abort() {
        if (uploadId == null) return;
        stop = 0; // 传输已结束（单线程 executor），放行这次 DELETE
        try {
            call("DELETE", query("uploadId", uploadId), null);
        } catch (IOException e) {
            Logger.info("abort failed: " + e);
        }
        uploadId = null;
    }

    /**
     * Streams one part straight from the file, so no part is held in memory; partSent restarts at
     * 0 on every write, so a repeated writeTo doesn't count bytes twice.
     */
    private RequestBody partBody(final File file, final long offset, final long length) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return OCTET;
            }

            @Override
            public long contentLength() {
                return length;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                partSent = 0;
                RandomAccessFile in = new RandomAccessFile(file, "r");
                try {
                    in.seek(offset);
                    byte[] buf = new byte[8192];
                    for (long left = length; left > 0; ) {
                        // Reads at most 8 KiB and never past the part's end. A file that shrank
                        // raises EOFException, which surfaces as an IOException and status 2.
                        int n = in.read(buf, 0, (int) Math.min(buf.length, left));
                        if (n < 0) throw new EOFException(file.getPath());
                        sink.write(buf, 0, n);
                        left -= n;
                        partSent += n;
                        progress();
                    }
                } finally {
                    in.close();
                }
            }
        };
    }

    /**
     * Runs on the executor thread inside writeTo. For example, done 5 MiB, partSent 2.5 MiB and
     * total 10 MiB give 75; total 0 is treated as 100.
     */
    private void progress() {
        final int percent = total == 0 ? 100 : (int) ((done + partSent) * 100 / total);
        if (percent == lastPercent) return;
        lastPercent = percent;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                UploadListener l = listener;
                if (l != null) l.onProgress2(percent);
            }
        });
    }

    private void notifyStatus(int type) {
        UploadListener l = listener;
        if (l != null) l.onStatusChanged(type);
    }

    /**
     * TreeMap keeps parameters sorted by name, which is the order the signed canonical query is
     * built in.
     */
    private static TreeMap<String, String> query(String name, String value) {
        TreeMap<String, String> q = new TreeMap<>();
        q.put(name, value);
        return q;
    }

    /** 发出一个带 bce-auth-v1 签名的 BOS 请求，返回应答正文；路径为 /v1/{bucket}/{objectKey} */
    private String call(String method, TreeMap<String, String> query, RequestBody body) throws IOException {
        String endpoint = key.getEndPoint().contains("://") ? key.getEndPoint() : "http://" + key.getEndPoint();
        // Leading slashes on the key are stripped, so a key of /a/b gives the path
        // /v1/{bucket}/a/b.
        String path = "/v1/" + key.getBucket_name() + "/" + objectKey.replaceFirst("^/+", "");
        HttpUrl.Builder url = HttpUrl.get(endpoint).newBuilder().encodedPath(encode(path, true));
        StringBuilder canonicalQuery = new StringBuilder();
        for (Map.Entry<String, String> e : query.entrySet()) {
            String value = encode(e.getValue(), false);
            // An empty value is sent as a bare name (?uploads), while the canonical string still
            // signs it as uploads=.
            url.addEncodedQueryParameter(e.getKey(), value.isEmpty() ? null : value);
            if (canonicalQuery.length() > 0) canonicalQuery.append('&');
            canonicalQuery.append(encode(e.getKey(), false)).append('=').append(value);
        }
        HttpUrl httpUrl = url.build();
        // The port is included only when it isn't the scheme's default; the same text is sent as
        // the Host header and signed.
        String host = httpUrl.host() + (httpUrl.port() == HttpUrl.defaultPort(httpUrl.scheme()) ? "" : ":" + httpUrl.port());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String date = format.format(new Date());
        String authPrefix = "bce-auth-v1/" + key.getACCESS_KEY_ID() + "/" + date + "/1800";
        String canonical = method + "\n" + encode(path, true) + "\n" + canonicalQuery + "\nhost:" + encode(host, false)
                + "\nx-bce-date:" + encode(date, false);
        // The signing key is the hex HMAC-SHA256 of the auth prefix under the secret key; the
        // signature is the hex HMAC of the canonical request under that key. The prefix carries a
        // validity of 1800 seconds.
        String signature = hmacHex(hmacHex(key.getSECRET_ACCESS_KEY(), authPrefix), canonical);
        // Only Host and x-bce-date are signed, as named in the Authorization value, so both
        // headers must carry exactly the signed text.
        Request request = new Request.Builder().url(httpUrl).method(method, body)
                .header("Host", host)
                .header("x-bce-date", date)
                .header("Authorization", authPrefix + "/host;x-bce-date/" + signature)
                .build();
        Call call;
        synchronized (this) {
            // This is a plain IOException, so a stop lands in the resume branch of startUpload,
            // not the refusal branch.
            if (stop != 0) throw new IOException("Canceled");
            call = currentCall = client.newCall(request);
        }
        Response response = call.execute();
        try {
            // The body is read in full before the status check, so a refusal's text reaches both
            // the log and the ServiceException.
            String text = response.body() == null ? "" : response.body().string();
            if (debug) Logger.debug(method + " " + httpUrl + " -> " + response.code() + " " + text);
            if (!response.isSuccessful()) throw new ServiceException(response.code() + " " + text);
            String etag = response.header("ETag");
            // Every successful reply overwrites lastEtag, so upload must read it right after each
            // part PUT.
            lastEtag = etag == null ? null : etag.replace("\"", "");
            return text;
        } finally {
            response.close();
        }
    }

    /** BCE 的 URI 编码：除 A-Z a-z 0-9 - . _ ~（及路径中的 /）外都编码为 %XX */
    private static String encode(String s, boolean keepSlash) {
        StringBuilder sb = new StringBuilder();
        for (byte b : s.getBytes(java.nio.charset.Charset.forName("UTF-8"))) {
            char c = (char) (b & 0xFF);
            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
                    || c == '-' || c == '.' || c == '_' || c == '~' || (keepSlash && c == '/')) {
                sb.append(c);
            } else {
                sb.append(String.format("%%%02X", b & 0xFF));
            }
        }
        return sb.toString();
    }

    /**
     * Returns lowercase hex, which call feeds back in as the next key's text; crypto errors are
     * wrapped so they fit the IOException throws clause.
     */
    private static String hmacHex(String key, String data) throws IOException {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(data.getBytes("UTF-8"))) sb.append(String.format("%02x", b & 0xFF));
            return sb.toString();
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** BOS 以非 2xx 应答拒绝了请求 */
    private static class ServiceException extends IOException {
        ServiceException(String message) {
            super(message);
        }
    }
}
