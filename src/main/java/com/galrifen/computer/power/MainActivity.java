/*
 * Hosts a bundled HTML page in a WebView and bridges it to native features: adController is
 * exposed to page scripts, navigations whose URL contains "toast" are turned into native toasts,
 * and the page's file-upload requests open a camera or gallery chooser. A file request stores the
 * page's callback in a field and launches an activity with REQUEST_CODE. onActivityResult then
 * delivers the picked or captured Uri through chooseBelow or chooseAbove, and each clears its
 * callback afterwards. onResume copies the reward, code and tradeId extras of the launching intent
 * into adController. callAndCallBackFunction pushes text back into the page only while home.html
 * is shown.
 */
package com.galrifen.computer.power;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.ArrayMap;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.evsarel.sdk.duotsdk.DUOTSDK;
import com.evsarel.sdk.duotsdk.ExParams;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * WebView history is kept across activity recreation by saving it in onSaveInstanceState and
 * restoring it in onCreate and onRestoreInstanceState.
 */
public class MainActivity extends AppCompatActivity {

    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Identifies the camera permission answer in onRequestPermissionsResult; receiving it is what
     * triggers the storage permission request.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 100;
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE=101;
    /**
     * Output Uri of the last photo capture, set by takePhoto and cleared by takeVideo. chooseBelow
     * and chooseAbove return it when the result intent has no data, and updatePhotos passes it to
     * the media scan.
     */
    private Uri imageUri;
    /**
     * Photo and video requests both use REQUEST_CODE, and onActivityResult acts only on that code.
     */
    private int REQUEST_CODE=1000, REQUEST_CODE_LOLLIPOP=1;
    /**
     * Built at field initialization with this activity. The same instance is registered as the
     * page's adController object and refreshed in every onResume.
     */
    private AdController adController=new AdController(this);
    private WebView webview;
    private FrameLayout overlayLayout;
    //多文件选择回调
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    //单文件选择回调
    private ValueCallback<Uri> mUploadCallbackBelow;
    private ValueCallback<Uri[]> mFilePathCallback=null;
    /**
     * Written by gotoChooseFile as "file:" plus the planned camera output path; it stays empty
     * until then.
     */
    private String mCameraPhotoPath="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The permission request is asynchronous, so onCreate carries on with the layout and
        // WebView setup whatever the user answers.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            // 申请摄像头权限
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
        } else {
            // 已经获得了摄像头权限
            Log.d(TAG, "已经获得了摄像头权限");
        }

        setContentView(R.layout.activity_main);

        // 查找布局文件中定义的WebView
        webview = findViewById(R.id.web_view);
        overlayLayout = findViewById(R.id.overlayLayout);

        // 配置WebView的基本设置
        WebSettings webSettings = webview.getSettings();
        // 启用JavaScript
        webSettings.setJavaScriptEnabled(true);
        //开启DOM storage API功能
        webSettings.setDomStorageEnabled(true);
        //关闭WebView中缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDatabaseEnabled(true);
        //设置是否允许WebView使用File协议
        webSettings.setAllowFileAccess(true);
        //设置是否允许加载Content URL
        webSettings.setAllowContentAccess(true);
        // 允许自动播放视频而无需用户手势
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // If any setter in this block throws, the setters after it are skipped and only the stack
        // trace is printed.
        try {
            // 本地页面的脚本不能跨域读取文件
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            //允许混合内容
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            //本地页面的脚本不能读取其他本地文件
            webSettings.setAllowFileAccessFromFileURLs(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 设置WebViewClient，用于处理WebView中的请求和加载页面的事件
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // SSL证书错误时按默认处理取消加载
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The toast check below is a plain substring test on the whole URL, so "toast" in
                // a host or path also matches.
                String url = request.getUrl().toString();
                // 页面的toast请求：显示提示，不加载
                if (url.contains("toast")) {
                    // Example: for a URL ending in toast?data=%7B%22data%22%3A%22hi%22%7D,
                    // getParamsMap returns the encoded text after "data=". parseCode decodes it to
                    // {"data":"hi"} and shows "hi".
                    parseCode("toast", (String) getParamsMap(url, "toast").get("data"));
                    return true;
                }
                // 非本地（file）的网址交给外部应用打开，不在带有adController的WebView中加载
                if (!"file".equals(request.getUrl().getScheme())) {
                    startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                    return true;
                }
                // 在WebView中加载本地URL
                view.loadUrl(url);
                // Returning true stops the WebView from loading the URL by itself; the explicit
                // loadUrl above does it instead.
                return true;
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {


            @Override
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                Log.e("WangJ", "运行方法 onShowFileChooser");
                // The callback is held until onActivityResult routes the result to chooseAbove,
                // which answers it once and then nulls the field.
                mUploadCallbackAboveL = filePathCallback;
                if (fileChooserParams != null) {
                    String[] acceptTypes = fileChooserParams.getAcceptTypes();
                    String acceptType = acceptTypes[0];
                    //是视频
                    if(acceptType.equals("video/*")) {
                        takeVideo();
                    }else {
                        takePhoto();
                    }
                }
                // Returning true tells the WebView the app will call filePathCallback itself.
                return true;
            }

            // Not an override of a public method. It keeps the single-Uri callback that
            // chooseBelow answers and always opens the photo chooser.
            public void openFileChooser(ValueCallback<Uri> uploadCallback) {
                Log.e("WangJ", "运行方法 openFileChooser-1");
                //记录文件上传结果
                mUploadCallbackBelow = uploadCallback;
                takePhoto();
            }

            // Ignores acceptType and forwards to the one-argument form.
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                Log.e("WangJ", "运行方法 openFileChooser-2 (acceptType: " + acceptType + ")");
                openFileChooser(valueCallback);
            }

            // Ignores both acceptType and capture and forwards to the one-argument form.
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                Log.e("WangJ", "运行方法 openFileChooser-3 (acceptType: " + acceptType + "; capture: " + capture + ")");
                openFileChooser(valueCallback);
            }
        });


        // 添加JavaScript接口
        webview.addJavascriptInterface(adController, "adController");
        // A restored WebView reuses its saved history instead of reloading index.html. The
        // settings, clients and JavaScript interface above are applied again in either case.
        if (savedInstanceState != null) {
            // 如果savedInstanceState不为null，说明Activity是被重新创建的，
            // 在这种情况下，WebView按上面重新配置，其内容从保存的状态中恢复
            webview.restoreState(savedInstanceState);
        } else {
            // 加载本地HTML文件
            webview.loadUrl("file:///android_asset/web/index.html");
        }

        //竖屏启动
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // 创建一个横幅广告
        DUOTSDK.createNativeExpressAdLoader().setADLifeCycle(new ADLifeCycleEmptyImpl())
                .loadAndShowNativeExpressAd(this, "YOUR_BANNER_PLACEMENT_ID", overlayLayout,
                        new ExParams().setExpressViewAcceptedPxWidth(getResources().getDisplayMetrics().widthPixels));
    }

    // 调起摄像机
    private void takeVideo() {
        // No EXTRA_OUTPUT is given, so the recorder reports the video's location in the result
        // intent's data.
        Intent video = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // 录像不用上一张照片的Uri
        imageUri = null;
        this.startActivityForResult(video, REQUEST_CODE);
    }

    //监听返回
    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history and only leaves the activity once the page
        // has nothing to go back to.
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            // 在WebView中没有可返回的页面，继续处理Activity的默认返回行为
            super.onBackPressed();
        }
    }

    //请求权限后回调的方法
    //参数： requestCode  是我们自己定义的权限请求码
    //参数： permissions  是我们请求的权限名称数组
    //参数： grantResults 是我们在弹出页面后是否允许权限的标识数组，数组的长度对应的是权限名称数组的长度，数组的数据0表示允许权限，-1表示我们点击了禁止权限
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera code is handled here; other request codes go only to super.
        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST_CODE:
                // grantResults can be empty when the request is interrupted, which is why the
                // length is checked before reading index 0.
                if (grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    // 用户授权了摄像头权限
                    Log.d(TAG, "用户授权了摄像头权限");
                } else {
                    // 用户拒绝了摄像头权限
                    Log.d(TAG, "用户拒绝了摄像头权限");
                }
                // 同一时间只能有一个申请，摄像头权限的对话框关闭后再申请存储权限
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                break;
        }
    }

    // 启动拍照或选择图片
    private void takePhoto() {
        // The target directory is the Pictures folder at the root of shared external storage.
        String imageFilePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator;
        // The name has the form IMG_yyyyMMdd_hhmmss.jpg, using the Chinese locale's calendar.
        String imageFileName = "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
        // 存放照相后的图片文件
        File imageFile = new File(imageFilePath + imageFileName);
        // Android 7起不能把file://的Uri交给其他应用，用FileProvider的content://
        imageUri = fileProviderUri(imageFile);
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // The chooser's main option picks an existing image from the gallery, and the capture
        // intent is added as an extra option. A pick returns its Uri in data, while a capture
        // writes to imageUri.
        Intent chooserIntent = Intent.createChooser(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), "Image Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{captureIntent});
        MainActivity.this.startActivityForResult(chooserIntent, REQUEST_CODE);
    }

    private Intent gotoChooseFile() {
        String photoPath = Environment.getExternalStorageDirectory().getPath() + "/" +Environment.DIRECTORY_DCIM + "/Camera/";

        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (camera.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = new File(photoPath + randomFileName() + ".jpg");
            //  Continue only if the File does not exist yet
            if (!photoFile.exists()) {
                mCameraPhotoPath = "file:"+photoFile.getAbsolutePath();
                camera.putExtra(MediaStore.EXTRA_OUTPUT, fileProviderUri(photoFile));

            } else {
                // With camera null, the chooser below gets an empty extra-options array and offers
                // only the content picker.
                camera = null;
            }
        }


        Intent[] mIntentArray;
        if (camera != null){
            mIntentArray = new Intent[]{camera};
        } else {
            mIntentArray = new Intent[0];
        }

        Intent mSourceIntent = new Intent(Intent.ACTION_GET_CONTENT);
        mSourceIntent.addCategory(Intent.CATEGORY_OPENABLE);
        mSourceIntent.setType("image/*");

        Intent mChooser = new Intent(Intent.ACTION_CHOOSER);
        mChooser.putExtra(Intent.EXTRA_INTENT, mSourceIntent);
        mChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, mIntentArray);
        return mChooser;
    }

    // 清单中FileProvider的authority（包名.fileprovider）下的content:// Uri
    private Uri fileProviderUri(File file) {
        // The authority must match the manifest provider entry. getUriForFile throws
        // IllegalArgumentException for a file outside that provider's configured paths.
        return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
    }

    private String randomFileName() {
        return UUID.randomUUID().toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getIntent returns the launching intent, so every resume pushes the same three extras
        // again. A missing extra is passed on as null.
        Intent intent = getIntent();
        String adState = intent.getStringExtra("reward");
        String code = intent.getStringExtra("code");
        String tradeId = intent.getStringExtra("tradeId");
        adController.setAdState(adState);
        adController.setCode(code);
        adController.setTradeId(tradeId);
    }

    /**
     * Returns keys in lowercase, with "" for a segment that has no '='. For a "data=" segment, the
     * value runs from the first "data=" to the end of the string. Example: for
     * toast?a=1&data=x&b=2 it gives a=1, data="x&b=2" and b=2.
     */
    private Map getParamsMap(String url, String functionName) {
        Map params = new ArrayMap();
        if (url.contains(functionName)) {
            String paramUrl = url.substring(url.indexOf(functionName) + functionName.length() + 1);
            String[] split = paramUrl.split("&");
            for (String s : split) {
                if (s.toLowerCase().startsWith("data=")) {
                    int start = paramUrl.indexOf("data=") + 5;
                    params.put("data", paramUrl.substring(start));
                } else {
                    String[] split2 = s.split("=");
                    String value = split2.length > 1 ? split2[1] : "";
                    params.put(split2[0].toLowerCase(), value);
                }
            }
        }
        return params;
    }

    /**
     * Only "toast" is acted on. The value is URL-decoded, parsed as a JSON object, and its "data"
     * member is shown. Any failure, such as null input, malformed JSON or a missing member, is
     * caught and printed, and no toast appears.
     */
    private void parseCode(String function, String jsonStr) {
        if (function.equals("toast")) {
            try {
                String json = URLDecoder.decode(jsonStr, "UTF-8");
                JsonObject jsonObject = new Gson().fromJson(json, JsonObject.class);
                String msg = jsonObject.get("data").getAsString();
                Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    // 调用JS中的函数
    public void callAndCallBackFunction(String data) {
        // The call happens only when "/home.html" appears after the first character of the current
        // URL. Backslashes are escaped first, so the backslashes added for quotes and line breaks
        // are not doubled. Like any WebView call, this must run on the main thread.
        if(webview !=null && webview.getUrl()!=null && webview.getUrl().indexOf("/home.html")>0) {
            // 转义后放入JS字符串字面量
            String safeData = data == null ? null : data.replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r");
            // Example: data a'b produces window.andCallBack('a\'b');, and null data is sent as the
            // text null.
            String callJS = "window.andCallBack('" + safeData + "');";
            webview.loadUrl("javascript:"+callJS);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // 当Activity将要被销毁并且需要保存状态时，将WebView的状态保存到outState中
        super.onSaveInstanceState(outState);
        // Saves the WebView's back/forward list into the same bundle the activity state uses, to
        // be read by restoreState.
        webview.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        // Called only when a saved bundle exists, after onStart, so the bundle already applied in
        // onCreate is applied again.
        super.onRestoreInstanceState(savedInstanceState);
        // 恢复Activity时，将WebView的状态恢复
        webview.restoreState(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The single-Uri callback takes priority when both callbacks are pending. With neither
        // pending, only an error toast is shown.
        if(requestCode == REQUEST_CODE){
            if(mUploadCallbackBelow!=null){
                chooseBelow(resultCode,data);
            }else if(mUploadCallbackAboveL!=null){
                chooseAbove(resultCode, data);
            }else{
                Toast.makeText(MainActivity.this,"发生错误",Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void chooseBelow(int resultCode, Intent data) {
        Log.e("WangJ","返回调用方法--chooseBelow");
        // On success the media scan runs first. The result intent's Uri, or null, is then
        // delivered; with no result intent at all, the capture target imageUri is used. Clearing
        // the callback afterwards keeps the next request from answering a stale one.
        if(RESULT_OK == resultCode){
            //执行刷新媒体仓库
            updatePhotos();
            if(data!=null){
                Uri uri = data.getData();
                if(uri!=null){
                    Log.e("WangJ","系统返回URI："+uri.toString());
                    mUploadCallbackBelow.onReceiveValue(uri);
                }else{
                    mUploadCallbackBelow.onReceiveValue(null);
                }
            }else{
                Log.e("WangJ","自定义结果："+imageUri.toString());
                mUploadCallbackBelow.onReceiveValue(imageUri);
            }

        }else{
            mUploadCallbackBelow.onReceiveValue(null);
        }
        mUploadCallbackBelow = null;
    }

    private void chooseAbove(int resultCode, Intent data) {
        Log.e("WangJ","返回调用方法--chooseAbove");
        // Same flow as chooseBelow, wrapping the single Uri in a one-element array as the
        // multi-file callback expects.
        if(RESULT_OK == resultCode) {
            updatePhotos();
            if(data!=null){
                Uri result = data.getData();
                if(result!=null){
                    Uri[] results = new Uri[]{result};
                    Log.e("WangJ","系统返回URI："+result.toString());
                    mUploadCallbackAboveL.onReceiveValue(results);
                }else {
                    mUploadCallbackAboveL.onReceiveValue(null);
                }
            }else{
                // 录像没有返回数据时imageUri为null，交回null
                Log.e("WangJ","自定义结果："+imageUri);
                mUploadCallbackAboveL.onReceiveValue(imageUri == null ? null : new Uri[]{imageUri});
            }

        }else {
            mUploadCallbackAboveL.onReceiveValue(null);
        }
        // Cleared so that the next onShowFileChooser starts with a fresh callback and this one is
        // never answered twice.
        mUploadCallbackAboveL = null;
    }

    //内存相册添加图片
    private void updatePhotos(){
        // Asks the media scanner to index imageUri so a new photo shows up in the gallery. After a
        // video, the data is null.
        Intent intent  = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(imageUri);
        this.sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        // Child views are removed before destroy releases the WebView, and the WebView must not be
        // touched after this call.
        webview.removeAllViews();
        webview.destroy();
        super.onDestroy();
    }

}
