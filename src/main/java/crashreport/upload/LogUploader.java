/*
 * Sends JSON POST requests through a TaskRunner and reports the outcome through a Callback. The
 * list and map overloads wrap their parameters in a BodyProvider that serializes them with Gson,
 * or pass null when there is nothing to send, and both hand off to the BodyProvider version. That
 * version wraps the encoded body under a data key and reads a JSON reply whose data field is
 * decoded into the result. Failures are returned as Throwables rather than thrown, and
 * onPostExecute maps the result onto onSuccess or onError after onPrepare.
 */
package crashreport.upload;

import android.text.TextUtils;

import com.evsarel.sdk.duotsdk.DUOTSDK;
import com.evsarel.sdk.duotsdk.model.ArrayLogParamsHolder;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import sdk.core.common.base.util.Logger;
import sdk.core.common.base.util.DataReporter;
import sdk.core.common.base.util.JsonCodec;
import sdk.core.common.base.task.TaskRunner;
import sdk.core.common.base.upload.UploadConfig;

public class LogUploader {


    /**
     * Gson runs inside the provider lambda, so the list is serialized only when the body is
     * written, wrapped in ArrayLogParamsHolder; a null or empty list sends a POST with no body.
     */
    public static void upload(String url, Map<String, String> header, List<Map<String, String>> param, Callback callback) {
        upload(url, header, param != null && !param.isEmpty() ? () -> new Gson().toJson(new ArrayLogParamsHolder(param)) : null, callback);
    }

    /**
     * Same as the list form, except that the map itself is serialized as the JSON object.
     */
    public static void upload(String url, Map<String, String> header, Map<String, String> param, Callback callback) {
        upload(url, header,  param != null && !param.isEmpty() ? () -> new Gson().toJson(param) : null, callback);
    }


    /**
     * 以 POST 方式发送 JSON 数据，结果通过回调返回
     */
    public synchronized static void upload(String url, Map<String, String> header, BodyProvider bodyProvider, Callback callback) {
        new TaskRunner<Void, Void, Object>() {
            @Override
            public void onPreExecute() {
                // With a null callback the request still runs, but its outcome is dropped.
                if (null != callback) {
                    callback.onStart();
                }
            }

            @Override
            public Object doInBackground(Void... params) {
                HttpURLConnection connection = null;
                InputStream is = null;
                OutputStream os = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();

                    // 基本设置, get 和 Post 都有
                    connection.setConnectTimeout(5000);
                    // A connect taking over 5 s or a read taking over 10 s raises an exception,
                    // which is caught below and reported through onError.
                    connection.setReadTimeout(10000);
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setRequestMethod("POST");   // Post 必须设置为大写
                    connection.setUseCaches(false);
                    connection.setInstanceFollowRedirects(true);

                    // 设置报文头，key value
                    connection.setRequestProperty("Content-Type", "application/json");
                    // Custom headers are applied after Content-Type, so a header map with a
                    // Content-Type key replaces the JSON default.
                    if (null != header && !header.isEmpty()) {
                        for (Map.Entry<String, String> headerItem : header.entrySet()) {
                            connection.setRequestProperty(headerItem.getKey(), headerItem.getValue());
                        }
                    }

                    // 连接
                    if (null != bodyProvider) {
                        // Reached only when there is a body; without one, getResponseCode opens
                        // the connection and sends the request.
                        connection.connect();
                        os = connection.getOutputStream();
                        JSONObject requestJson = new JSONObject();
                        // The provider's string goes through JsonCodec.encode and is sent as the
                        // value of data, as in {"data":"<encoded>"}, in UTF-8.
                        requestJson.put("data", JsonCodec.encode(bodyProvider.getBody()));
                        os.write(requestJson.toString().getBytes("utf-8"));
                    }
                    int responseCode = connection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) { // 请求成功
                        is = connection.getInputStream();
                        String data =  LogUploader.readStream(is);
                        JSONObject json = new JSONObject(data);
                        // A 200 reply must be a JSON object with a string data field; any other
                        // shape throws JSONException, which the catch returns as the error.
                        String body = json.getString("data");
                        // For the report endpoint, the still-encoded data string is also passed to
                        // DataReporter before it is decoded.
                        if (UploadConfig.REPORT_URL.equals(url)) {
                            DataReporter.report(DUOTSDK.getApplication(), body);
                        }
                        String result = JsonCodec.decode(body);
                        Logger.log(String.format("url:%s\n,response : %s\n", url, result));
                        return result;
                    }
                    is = connection.getErrorStream();
                    // getErrorStream may be null, in which case readStream returns null and the
                    // message carries an empty errorMsg; the exception is returned, not thrown, so
                    // it reaches onError.
                    String errorMsg = LogUploader.readStream(is);
                    return new Exception(String.format("httpResponseCode:%d,errorMsg:%s",
                            responseCode, TextUtils.isEmpty(errorMsg) ? "" : errorMsg));
                } catch (Exception e) {
                    // Any failure, whether from the URL, I/O or JSON parsing, becomes the result
                    // value instead of propagating.
                    e.printStackTrace();
                    return e;
                } finally {
                    // Each stream is closed separately and the connection is dropped on every
                    // path, with close errors only printed.
                    if (null != is) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (null != os) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (null != connection) {
                        connection.disconnect(); // 断开连接
                    }
                }
            }

            @Override
            public void onPostExecute(Object result) {
                if (null == callback) {
                    return;
                }
                // onPrepare always comes before exactly one of onSuccess or onError; url and
                // response are passed as null in both error cases.
                callback.onPrepare();
                // A null result is reported with a generic exception.
                if (null == result) {
                    callback.onError(null, null, new Exception("无法读取接口数据"));
                } else if (result instanceof Throwable) {
                    callback.onError(null, null, (Throwable) result);
                } else {
                    callback.onSuccess((String) result);
                }
            }
        }.execute();
    }

    public static String readStream(InputStream is) throws IOException {
        // A null stream, such as an absent error stream, yields null rather than an empty string.
        if (null == is) return null;
        byte[] buffer = new byte[8192];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            int len = -1;
            // Stops at the first read that returns no bytes or -1; the bytes are decoded once at
            // the end, so UTF-8 characters split across 8192-byte chunks stay intact.
            while ((len = is.read(buffer)) > 0) {
                baos.write(buffer, 0, len);
            }
            return new String(baos.toByteArray(), "utf-8");
        } finally {
            baos.close();
        }

    }

    /**
     * Lets the body be built lazily inside the task rather than on the calling thread.
     */
    public interface BodyProvider {
        String getBody();
    }

    /**
     * onStart and onPrepare have empty defaults; only onSuccess and onError must be implemented.
     */
    public static abstract class Callback {
        public void onStart() {}
        public void onPrepare() {}
        public abstract void onSuccess(String response);
        public abstract void onError(String url, String response, Throwable throwable);
    }

}
