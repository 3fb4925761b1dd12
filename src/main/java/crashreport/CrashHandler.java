/*
 * Captures uncaught exceptions into timestamped log files under the app cache directory and
 * uploads those files later. Constructing the handler installs it as the default uncaught handler.
 * On a crash, uncaughtException runs handleException, then ensureLogDir and writeCrashLog, then
 * passes the formatted text to the listener, and finally delegates to the handler it replaced.
 * uploadCrashLogs collects every non-empty file in the same directory and deletes them once the
 * upload call returns without throwing. The fields logDir and logBuffer and the static
 * crashFileSuffix carry state between these steps.
 */
package crashreport;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import sdk.core.common.base.util.Logger;
import sdk.core.common.base.util.FileUtil;
import sdk.core.common.base.util.DeviceInfo;
import sdk.core.common.base.task.TaskRunner;
import sdk.core.common.base.upload.UploadConfig;

/**
 * Installed as the process-wide default handler when constructed. It writes the crash to a log
 * file, then hands the same text to logListener and the crash to the previous default handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	public interface LogListener {
		void onLogReady(StringBuffer buffer);
	}

	public Context context;
	public static CrashHandler INSTANCE;
	public String logDir;
	public static String crashFileSuffix = "_crash.log";
	public StringBuffer logBuffer;
	public LogListener logListener;
	public Thread.UncaughtExceptionHandler defaultHandler;

	/**
	 * Creates the shared instance on first use; a later call with another context returns the
	 * first instance unchanged.
	 */
	public static CrashHandler getInstance(Context context) {
		if (null == INSTANCE)
			INSTANCE = new CrashHandler(context);
		return INSTANCE;
	}

	public CrashHandler(Context context) {
		this.context = context;
		// Replaces the previous default handler, which is kept and called after the log is written.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		// handleException stores the formatted report in logBuffer before the listener reads it;
		// for a null throwable nothing is written, so the listener then sees whatever logBuffer
		// held before, possibly null.
		handleException(e);
		if (null != this.logListener) {
			this.logListener.onLogReady(logBuffer);
		}
		// The previous handler ends the process as it would have without this one.
		if (null != defaultHandler) {
			defaultHandler.uncaughtException(t, e);
		}
	}

	/**
	 * 上传崩溃日志
	 */
	public void uploadCrashLogs() {
		// Resolves logDir first so the directory exists before it is listed.
		ensureLogDir();
		File dir = new File(logDir);
		Map<String, File> map = new HashMap<>();
		// 过滤器只用于收集非空日志文件
		dir.listFiles(file -> {
			if (file.exists() && file.length() > 0L) {
				map.put(file.getName(), file);
			}
			return false;
		});
		if (map.isEmpty()) {
			return;
		}
		new TaskRunner<Void, Void, String>() {
			@Override
			public String doInBackground(Void... params) {
				try {
					// Files are deleted only after uploadFiles returns; if it throws, the catch
					// skips the deletion so the same logs are picked up again on the next call.
					String r = FileUtil.uploadFiles(UploadConfig.UPLOAD_URL, null, map);
					for (File file : map.values()) {
						if (null != file && file.exists()) {
							file.delete();
						}
					}
					map.clear();
					return r;
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}


			@Override
			public void onPostExecute(String result) {
				// Logs whatever result arrives, with no check for null.
				Logger.log(String.format("update logs success : %s", result));
			}
		}.execute();
	}

	/**
	 * Changes a static suffix, so it affects every later file name from any instance; for example
	 * setLogSuffix("v2") turns a crash at millisecond 12345 into error_12345_v2_crash.log, while
	 * null or empty input keeps the current suffix.
	 */
	public CrashHandler setLogSuffix(String suffix) {
		if (!TextUtils.isEmpty(suffix)) {
			crashFileSuffix = String.format("_%s_crash.log", suffix);
		}
		return this;
	}


	public final void handleException(Throwable e) {
		if (null == e) return;
		ensureLogDir();
		writeCrashLog(e);
	}

	public final void ensureLogDir() {
		// An already set logDir is reused, so the directory is created only on the first call.
		if (!TextUtils.isEmpty(logDir)) return;
		File file = new File(INSTANCE.context.getCacheDir(), "/.duot_sdk_crash_log");
		file.mkdirs();
		logDir = file.getAbsolutePath();
	}

	public final String buildFileName(String prefix, long ts) {
		// Gives names like "error_<millis>_crash.log", with the log's own time.
		return prefix + "_" + ts + crashFileSuffix;
	}

	public final void writeCrashLog(Throwable e) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		// Each cause in the chain is printed again after the top trace, into the same writer,
		// until getCause returns null.
		Throwable cause = e.getCause();
		while (null != cause) {
			cause.printStackTrace(pw);
			cause = cause.getCause();
		}
		String content = sw.toString();
		pw.close();
		// Header lines give time, phone model, app version, available/total memory and IP, each
		// ending in CRLF, followed by the traces and a blank line.
		StringBuffer stringBuffer = new StringBuffer();
		long ctime = System.currentTimeMillis();
		stringBuffer.append(">>>>>>>>>>>>>>时间 ")
				.append(DeviceInfo.formatDate(new Date(ctime), "yyyy-MM-dd HH:mm:ss"))
				.append(">>>>>>>>>>>>>> \r\n")
				.append(">>>>>>>>>>>>>>手机型号 ")
				.append(DeviceInfo.getPhoneModel(context))
				.append(">>>>>>>>>>>>>> \r\n")
				.append(">>>>>>>>>>>>>>应用版本号 ")
				.append(DeviceInfo.getAppVersion(context))
				.append(">>>>>>>>>>>>>> \r\n")
				.append(">>>>>>>>>>>>>>可用/总内存 ")
				.append(DeviceInfo.getAvailableMemory(this.context) + "/" + DeviceInfo.getTotalMemory(this.context))
				.append(">>>>>>>>>>>>>> \r\n")
				.append(">>>>>>>>>>>>>>IP ")
				.append(DeviceInfo.getIp())
				.append(">>>>>>>>>>>>>> \r\n")
				.append(content).append("\r\n\r\n");
		// Kept so that uncaughtException can pass it to the listener after this method returns.
		this.logBuffer = stringBuffer;
		// The same ctime feeds both the header time and the file name, so the two match.
		String fileName = buildFileName("error", ctime);
		DeviceInfo.writeFile(logDir, fileName, stringBuffer.toString(), "utf-8");
		Logger.log(String.format("catched crash log, file name : %s", fileName));
	}

}
