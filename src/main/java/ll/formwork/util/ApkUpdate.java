/*
 * Offers the user an update and, once they confirm, downloads an APK and launches the system
 * installer for it. CheckUpdate shows a dialog with the update text; OK starts a thread that only
 * posts UPDATA_CLIENT to the handler. The handler then runs downLoadApk on its own thread, which
 * shows a progress dialog and downloads in a second thread into the app's external files
 * directory. Installation happens only if the progress dialog is still showing after the download
 * and a 3-second pause, and only if the package matches the installed app. Cancels and failures
 * call the listener with false, which is the only value passed to it in this class.
 */
package ll.formwork.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.quasavia.yqjf.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import ll.formwork.wight.CustomizeDialog;
import ll.formwork.wight.CustomizeToast;
import ll.formwork.wight.ProgressCustomizeDialog;
import ll.formwork.wight.UpgradeDialog;

/**
 * 自动更新功能
 */
public class ApkUpdate {
	private static final int UPDATA_CLIENT = 0;
	private static final int GET_UNDATAINFO_ERROR = 1;
	private static final int DOWN_ERROR = 2;
	protected CustomizeDialog m_updateDlg = null;
	/**
	 * The handler is created with the no-argument constructor, so it binds to the Looper of the
	 * thread that built this object; that thread needs a Looper, such as the main thread.
	 */
	private Handler handler = null;
	private UpdateListener listener = null;
	private Context context;
	private String updateURL;
	private String versionId;
	private String contentstr;
	private int id;
	private CustomizeToast customizeToast;

	/**
	 * 自动更新功能，包含的方法的简介和参数的含义
	 * 
	 * @param cont
	 *            context
	 * @param updateURL
	 *            服务器上文件URL
	 * @param versionId
	 *            服务器上文件版本
	 * @param contentstr
	 *            更新内容
	 * @param id
	 *            安装包id
	 */
	public ApkUpdate(Context cont, String updateURL, String versionId,
					 String contentstr, int id) {
		this.context = cont;
		this.updateURL = updateURL; // 服务器上文件下载路径
		this.versionId = versionId;// 服务器上文件版本
		this.contentstr = contentstr;// 更新内容
		this.id = id;// 下载包的id
		this.customizeToast = new CustomizeToast(this.context);
		intialData();
	}

	public void setUpdateListener(UpdateListener listener) {
		this.listener = listener;
	}

	/**
	 * The message codes are dispatched here: UPDATA_CLIENT starts the download, and the two error
	 * codes both report false to the listener if one is set.
	 */
	private void intialData() {

		handler = new Handler() {

			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {

				case UPDATA_CLIENT:
					downLoadApk();
					break;
				case GET_UNDATAINFO_ERROR:
					if (listener != null) {
						listener.updateResult(false);
					}
					break;
				case DOWN_ERROR:
					// 下载apk失败
					if (listener != null) {
						listener.updateResult(false);
					}
					break;
				}
			}
		};
	}

	/**
	 * This is the entry point; nothing is downloaded until the user presses the left button.
	 */
	public void CheckUpdate() {

		m_updateDlg = new CustomizeDialog(context);
		m_updateDlg.setTitle(R.string.warm_prompt);
		m_updateDlg.setMessage(contentstr);
		m_updateDlg.setLeftButton(R.string.common_ok_new,
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						m_updateDlg.dismiss();
						Update();
					}
				});
		m_updateDlg.setRightButton(R.string.common_cancel_new,
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						m_updateDlg.dismiss();
						if (listener != null) {
							listener.updateResult(false);
						}
					}
				});

		// Dismissing with back or a touch outside is treated like the cancel button.
		m_updateDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				if (listener != null) {
					listener.updateResult(false);
				}
			}
		});

		m_updateDlg.FullWithCostomizeShow();

	}

	private void Update() {
		Runnable checkVersionTask = new CheckVersionTask();
		Thread thread = new Thread(checkVersionTask);
		thread.start();
	}

	protected class CheckVersionTask implements Runnable {
		public void run() {
			try {
				// No version comparison happens here; the message only moves control onto the
				// handler's thread so downLoadApk can create its dialog there.
				Message msg = new Message();
				msg.what = UPDATA_CLIENT;
				handler.sendMessage(msg);

			} catch (Exception e) {
				Message msg = new Message();
				msg.what = GET_UNDATAINFO_ERROR;
				handler.sendMessage(msg);
				e.printStackTrace();
			}
		}
	}

	private void downLoadApk() {
		final ProgressCustomizeDialog pd;
		pd = new ProgressCustomizeDialog(context);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载最新版本");
		// A cancelled progress dialog stops showing, which also makes the download loop break and
		// makes the install step skip.
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (listener != null) {
					listener.updateResult(false);
				}
			}
		});

		pd.FullWithCostomizeShow();
		new Thread() {
			@Override
			public void run() {
				try {
					File file = getFileFromServer(updateURL, pd);
					// After the download, the thread waits 3000 ms; if the user dismissed the
					// dialog in that time, the installer is not started.
					sleep(3000);
					if (pd.isShowing()) {
						installApk(file);
					}
					pd.dismiss();
				} catch (Exception e) {
					System.out.println(e.getMessage() + "");
					Message msg = new Message();
					msg.what = DOWN_ERROR;
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	private File getFileFromServer(String path, ProgressCustomizeDialog pd)
			throws Exception {
		// Without mounted external storage, the method returns null and opens no connection.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(20 * 1000);
			// 获取到文件的大小
			pd.setMax(conn.getContentLength());
			InputStream is = conn.getInputStream();
			File file = new File(context.getExternalFilesDir(null),
					context.getResources().getString(R.string.apk_name));
			FileOutputStream fos = new FileOutputStream(file);
			BufferedInputStream bis = new BufferedInputStream(is);
			// The file is copied in 1024-byte chunks with a running total; a 3000-byte file reads
			// 1024, 1024 and 952 bytes, setting progress to 1024, 2048 and then 3000.
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			while ((len = bis.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;
				// 获取当前下载量
				if (pd.isShowing()) {
					pd.setProgress(total);
				} else {
					break;
				}
			}
			fos.close();
			bis.close();
			is.close();
			return file;
		} else {
			return null;
		}
	}

	private void installApk(File file) {
		// 只安装包名和签名与本应用一致的安装包
		if (!UpgradeDialog.matchesInstalledPackage(context, file.getPath())) {
			// A mismatched package goes down the same failure path as a download error.
			handler.sendEmptyMessage(DOWN_ERROR);
			return;
		}
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// The file is handed over as a file Uri with the APK MIME type, so the system package
		// installer handles the view intent.
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	public interface UpdateListener {
		/**
		 * @param isUpdate 是否更新
		 */
		boolean updateResult(boolean isUpdate);
	}
}
