package alrera.clockmaster.TokanData;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.URL;

import alrera.clockmaster.Subfile.Glob;

/**
 * HTTP calls to the app server. A GET fetches base URL + path and answers through the callback:
 * onSuccess for a 2xx answer, onFailure with the code (-1 when no answer came) otherwise, and
 * onCancelled when the calling thread was interrupted.
 */
public class CallAPI {
    private static final int TIMEOUT_MS = 15000;

    public interface ResultCallBack {
        void onSuccess(int code, String responseString);

        void onFailure(int code, String responseString);

        void onCancelled();
    }

    /**
     * @param baseUrl the server to ask; empty means the app server of {@link Glob#baseUrl()}
     * @param async   true runs the request on a new thread, false on the calling one
     */
    public static void callGet(final String baseUrl, final String path, boolean async,
                               final ResultCallBack callBack) {
        Runnable request = new Runnable() {
            @Override
            public void run() {
                get((TextUtils.isEmpty(baseUrl) ? Glob.baseUrl() : baseUrl) + path, callBack);
            }
        };
        if (async) {
            new Thread(request).start();
        } else {
            request.run();
        }
    }

    private static void get(String url, ResultCallBack callBack) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int code = connection.getResponseCode();
            boolean ok = code >= 200 && code < 300;
            InputStream in = ok ? connection.getInputStream() : connection.getErrorStream();
            String body = in == null ? "" : read(in);
            if (ok) {
                callBack.onSuccess(code, body);
            } else {
                callBack.onFailure(code, body);
            }
        } catch (InterruptedIOException e) {
            if (Thread.currentThread().isInterrupted()) {
                callBack.onCancelled();
            } else {
                callBack.onFailure(-1, e.toString());
            }
        } catch (IOException e) {
            callBack.onFailure(-1, e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
