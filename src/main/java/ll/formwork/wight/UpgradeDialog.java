/*
 * Offers an app update and, once confirmed, downloads the APK through the system DownloadManager,
 * shows its progress and hands the finished file to the package installer. An observer registered
 * in the constructor fires on any change under the app's downloads. updateView then queries the
 * enqueued download and posts bytes done, total bytes and status to the handler, which updates the
 * text and progress bar. On success the handler reads the file's local URI and installs it only if
 * the archive carries this app's package name and signatures. Cancel, Back and onStop unregister
 * the observer.
 */
package ll.formwork.wight;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quasavia.yqjf.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;

public class UpgradeDialog extends Dialog {
	TextView content;
	Button cancle;
	ProgressBar progress_info;
	/**
	 * Parsed as a Uri and handed to DownloadManager when the download starts.
	 */
	public final String apkUrlInfo;
	/**
	 * Exactly "1" hides the cancel button. It must not be null, since onCreate calls equals on it.
	 */
	public final String mandatoryUpdate;//是否强制更新

	/**
	 * Observed together with its descendants, so a change to any of the app's downloads triggers
	 * updateView, not only this one.
	 */
	private final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");
	/**
	 * -1 means nothing has been enqueued yet: updateView ignores changes, and cancel or back
	 * skip remove().
	 */
	private long downloadId = -1;
	private DownloadManager downloadManager;
	private DownloadChangeObserver downloadObserver;

	/**
	 * True from confirm until a failure; while true, Back is swallowed.
	 */
	private boolean isUpgradeing = false;

	/**
	 * Created with the current thread's Looper, so both messages and observer callbacks run on the
	 * thread that built the dialog. arg1 is bytes so far, arg2 is total bytes and obj is the
	 * status.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			System.out.println("Progress:" + msg.arg1);
			System.out.println("Total:" + msg.arg2);
			int state = Integer.parseInt(msg.obj + "");
			System.out.println("State:" + state);
			// For example, 512 of 2048 bytes gives 25.0, formatted as "25". A total of -1 with 0
			// bytes gives negative zero, which formats as "-0" and is skipped.
			double progress = (double) msg.arg1 / (double) msg.arg2 * 100;
			DecimalFormat df = new DecimalFormat("0");
			progress_info.setVisibility(View.VISIBLE);
			if (!df.format(progress).equals("-0")) {
				content.setText("正在更新...(" + df.format(progress) + "%)");
				progress_info.setProgress(Integer.parseInt(df.format(progress)));
			}
			// Installs only when the status is successful and every byte has arrived. The loop
			// takes the local_uri column, and if several rows are returned the last one wins.
			if (state == DownloadManager.STATUS_SUCCESSFUL && msg.arg1 == msg.arg2) {

				DownloadManager.Query query = new DownloadManager.Query();
				query.setFilterById(downloadId);
				Cursor cursor = downloadManager.query(query);
				int colunms = cursor.getColumnCount();
				String url = null;
				while (cursor.moveToNext()) {
					for (int j = 0; j < colunms; j++) {
						String columnName = cursor.getColumnName(j);
						String value = cursor.getString(j);
						if (columnName.equals("local_uri")) {
							url = value;
							break;
						}
					}
				}
				cursor.close();

				System.out.println("下载文件地址为：" + url);

				// dismiss runs even when installBySystem returns without starting the installer.
				installBySystem(getContext(), url);
				dismiss();
			}
			if (state == DownloadManager.STATUS_FAILED) {
				// 下载失败：恢复按钮，可重试或取消
				content.setText("更新失败，请重试");
				findViewById(R.id.buttonslayout).setVisibility(View.VISIBLE);
				// With the buttons shown again, confirm can enqueue a new download, which replaces
				// downloadId.
				isUpgradeing = false;
			}
		}
	};

	/**
	 * Forwards every change notification to updateView. Passing handler to the superclass makes
	 * onChange run on the handler's thread.
	 */
	class DownloadChangeObserver extends ContentObserver {

		public DownloadChangeObserver() {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			updateView();
		}
	}

	/**
	 * Registers the observer before onCreate and before any download exists; updateView ignores
	 * these notifications until downloadId is set.
	 */
	public UpgradeDialog(Context context, String url, String mandatoryUpdate) {
		super(context, R.style.default_dialog);
		this.apkUrlInfo = url;
		this.mandatoryUpdate=mandatoryUpdate;
		downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		downloadObserver = new DownloadChangeObserver();
		context.getContentResolver().registerContentObserver(CONTENT_URI, true, downloadObserver);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upgrade_dialog);
		content = (TextView) findViewById(R.id.content);
		cancle = (Button) findViewById(R.id.cancle);
		progress_info = (ProgressBar) findViewById(R.id.progress_info);

		//Title

		View topPanel = findViewById(R.id.title_panel);
		topPanel.setVisibility(View.VISIBLE);

		((TextView)topPanel.findViewById(R.id.dialog_title_text)).setText("温馨提示");
		((ImageView)topPanel.findViewById(R.id.dialog_icon)).setImageResource(R.drawable.dialog_image);

		if(mandatoryUpdate.equals("1")){
			cancle.setVisibility(View.GONE);
		}else{
			cancle.setVisibility(View.VISIBLE);
		}

		findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops observing, then removes any enqueued download (DownloadManager also
				// deletes its file) before closing.
				getContext().getContentResolver().unregisterContentObserver(downloadObserver);
				if (downloadId != -1) {
					downloadManager.remove(downloadId);
				}
				dismiss();
			}
		});
		findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the buttons so confirm cannot be pressed again while the download runs.
				findViewById(R.id.buttonslayout).setVisibility(View.INVISIBLE);
				content.setText("正在更新...(0%)");
				progress_info.setVisibility(View.VISIBLE);
				progress_info.setProgress(0);
				download();
				isUpgradeing = true;
			}
		});

	}

	void download() {

		String apkUrl = apkUrlInfo;
		System.out.println("下载路径＝＝" + apkUrl);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
		request.setMimeType("application/vnd.android.package-archive");
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
		// The file goes to the public Downloads directory under one fixed name, with a
		// notification visible while it runs.
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "holamax.apk");
		downloadId = downloadManager.enqueue(request);

	}

	// 通过downloadId查询下载的字节数、总字节数和状态
	public int[] getBytesAndStatus(long downloadId) {
		// When the query finds no row, for example after the download was removed, the defaults
		// are returned: -1 bytes, -1 total and status 0.
		int[] bytesAndStatus = new int[] { -1, -1, 0 };
		DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
		Cursor c = null;
		try {
			c = downloadManager.query(query);
			if (c != null && c.moveToFirst()) {
				// 下载的文件到目前为止
				bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				// 下载的文件保存在手机总字节数
				bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				// 将要下载的文件的当前状态
				bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return bytesAndStatus;
	}

	/**
	 * Queries on the calling thread, then posts the result to the handler for the view updates.
	 */
	public void updateView() {
		if (downloadId == -1)
			return;
		int[] bytesAndStatus = getBytesAndStatus(downloadId);
		handler.sendMessage(handler.obtainMessage(0, bytesAndStatus[0], bytesAndStatus[1], bytesAndStatus[2]));
	}

	@Override
	protected void onStop() {
		super.onStop();
		getContext().getContentResolver().unregisterContentObserver(downloadObserver);
		// Drops queued progress messages, so none reach the views after the dialog stops.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Acts on the key-up of Back. During a download it consumes the event so the dialog stays
		// open. Otherwise it stops observing and removes any download before Dialog's default
		// handling.
		if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (isUpgradeing)
				return true;
			getContext().getContentResolver().unregisterContentObserver(downloadObserver);
			if (downloadId != -1) {
				downloadManager.remove(downloadId);
			}
		}
		return super.dispatchKeyEvent(event);
	}

	public static void installBySystem(Context context, String fileName) {
		if (context == null || fileName == null)
			return;

		// 去掉 "file://" 前缀得到本地路径
		String url = fileName.subSequence(fileName.indexOf(":") + 3, fileName.length()).toString();
		System.out.println("url is " + url);

		// Mode 644 gives read access to all users. The length printed next is 0 if no file exists
		// at the path.
		chmodPath("644", url);
		File f = new File(url);
		System.out.println("length=" + f.length());
		// The install starts only for an archive of this same package signed with the same
		// certificates.
		if (!matchesInstalledPackage(context, url))
			return;
		Uri apkUri = Uri.fromFile(f);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * Returns false when the file is not a parseable archive, has no signatures, names another
	 * package, or this app's own package info is not found. Arrays.equals compares the two
	 * signature arrays element by element, in order.
	 */
	public static boolean matchesInstalledPackage(Context context, String path) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || !context.getPackageName().equals(archive.packageName))
			return false;
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Runs chmod recursively as a separate process without waiting for it, so the change may not
	 * be applied yet when the caller continues. Any failure only prints a stack trace.
	 */
	public static void chmodPath(String permission, String path) {
		try {
			String command = "chmod -R " + permission + " " + path;
			Runtime runtime = Runtime.getRuntime();
			runtime.exec(command);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
