package jalrebex.computerlaunchers.splashexit.tokandata;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET against the promotion server (Glob.BASE_URL).
 */
public class CallAPI {

    public interface ResultCallBack {
        void onSuccess(int code, String response);

        void onFailure(int code, String response);

        void onCancelled();
    }

    /**
     * Blocks, so call it off the main thread. Gets Glob.BASE_URL + path; the callback runs on the
     * main thread: onSuccess for a 2xx answer, onFailure otherwise (code 0 when there was no
     * answer). The token arguments are unused: the callers send none ("" and false), and this
     * GET is never cancelled.
     */
    public static void callGet(String token, String path, boolean withToken, final ResultCallBack callBack) {
        int code = 0;
        String body;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(Glob.BASE_URL + path).openConnection();
            code = conn.getResponseCode();
            InputStream in = code >= 200 && code < 300 ? conn.getInputStream() : conn.getErrorStream();
            body = in == null ? "" : read(in);
            conn.disconnect();
        } catch (IOException e) {
            body = String.valueOf(e);
        }
        final int resultCode = code;
        final String result = body;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (resultCode >= 200 && resultCode < 300) {
                    callBack.onSuccess(resultCode, result);
                } else {
                    callBack.onFailure(resultCode, result);
                }
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
