/*
 * Static storage and image helpers. The path getters build a folder tree on the external storage
 * root when it is mounted, or under the app's data directory when it is not. Each getter creates
 * its folder if it is missing and logs the path. The other helpers download an image over HTTP GET
 * with a 5-second connect timeout, save bitmaps as PNG, decode downsampled bitmaps, report free
 * space and delete the files in a folder. The only shared state is the public static filecache
 * path; every other member is a constant or works on its arguments alone.
 */
package ll.formwork.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

public class SdcardUtil {

	private final static String CONTENTIMAGEFOLDERNAME = "/content";
	private final static String DATASTR = "/data/";
	private final static String FOLDERNAME_AUTO = "/auto";
	private final static String FOLDERNAME_CACHE = "/cache";
	public final static String TAGREGISTER = "register_";
	public final static String TAGRELEASE = "release_";
	public final static String TAGUPDATE = "update_";
	private final static String UPLOADFOLDERNAME = "/upload";
	private final static String WISHFLODERNAME = "/planningcomm";
	private final static String nameLast = ".jpg";
	// 随机文件名的长度
	private final static int nameLength = 8;
	private final static String sourceStr = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	/**
	 * Computed once when the class loads, from the public Downloads directory plus a subfolder,
	 * and ending in a separator. It is public and non-final, so callers may replace it.
	 */
	public static String filecache = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath()
			+ File.separator + "bj-brother/";
	
	/**
	 * 根据路径判断目录是否存在，如果不存在则创建目录
	 * @param path
	 */
	public static void isExist(String path) {
		// mkdirs also creates every missing parent; its boolean result is not checked.
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
	}
	
	
	

	/**
	 * 获取网络图片
	 */
	public static Bitmap buildImageBitmapFromStream(String urlPath)
			throws Exception {
		InputStream is = getImageStream(urlPath);
		Bitmap bitmap = BitmapFactory.decodeStream(is);
		if (is != null) {
			is.close();
		}
		return bitmap;
	}

	/**
	 * 
	 * @param path
	 *            得到图片的二进制数组
	 * @return 结果值
	 * @throws Exception
	 */
	private static byte[] getImage(String path) throws Exception {
		// 创建位置地址
		URL url = new URL(path);
		// 得到http连接
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// 设置超时
		conn.setConnectTimeout(5 * 1000);
		// 设置请求方式
		conn.setRequestMethod("GET");
		// 得到加载流
		InputStream inStream = conn.getInputStream();
		// Only a 200 response yields the bytes; any other status returns null.
		if (conn.getResponseCode() == 200) {
			// 读取流
			return readStream(inStream);
		}
		return null;
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams, so
	 * the caller must not use inStream afterwards.
	 */
	private static byte[] readStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();

		// 创建缓冲区
		byte[] buffer = new byte[1024];
		// 长度
		int len = 0;
		while ((len = inStream.read(buffer)) != -1) {
			// 写入读取到的网络数据
			outStream.write(buffer, 0, len);
		}

		outStream.close();
		inStream.close();
		return outStream.toByteArray();
	}
	/**
	 * 得到图片输入流
	 * */
	private static InputStream getImageStream(String path) throws Exception {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		// Returns the live connection stream, which the caller must close; any status other than
		// 200 gives null.
		if (conn.getResponseCode() == 200) {
			return conn.getInputStream();
		}
		return null;
	}

	
	/**
	 * Uses mkdir rather than mkdirs, so only the last folder is created and path must already
	 * exist; nothing happens when hasSdcard is false.
	 */
	public static void mkdir(boolean hasSdcard, String path, String foldername) {
		if (hasSdcard) {
			File dir = new File(path + "/" + foldername);
			boolean b = dir.mkdir();
			System.out.println("" + b);
		}
	}

	public static boolean checkSdcard() {
		// Only the mounted state counts as available; read-only or removed media returns false.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * When external storage is mounted the root is its top directory; otherwise it is the data
	 * directory plus DATASTR plus the package name. Either way WISHFLODERNAME is appended and the
	 * folder is created if missing.
	 */
	public static String getRootPath(Context context) {
		String rootPath = null;
		if (checkSdcard()) {
			rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			String dataPath = Environment.getDataDirectory().getPath();
			rootPath = dataPath + DATASTR + context.getPackageName();
		}
		rootPath = rootPath + WISHFLODERNAME;
		File cachefile = new File(rootPath);
		if (!cachefile.exists()) {
			cachefile.mkdirs();
		}
		Log.i("IResult", rootPath + "");
		return rootPath;
	}

	public static String getUploadPath(Context context) {
		// Building on getRootPath also creates the root folder, so one call ensures the whole
		// chain exists.
		String uploadPath = getRootPath(context) + UPLOADFOLDERNAME;
		File file = new File(uploadPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		Log.i("IResult", file.getAbsolutePath() + "");
		return file.getAbsolutePath();
	}

	public static String getContentImagePath(Context context) {
		String contentImagePath = getRootPath(context) + CONTENTIMAGEFOLDERNAME;
		File file = new File(contentImagePath);
		if (!file.exists()) {
			file.mkdirs();
		}
		Log.i("IResult", file.getAbsolutePath() + "");
		return file.getAbsolutePath();
	}

	public static String getCropCachePath(Context context) {
		// Nested under the upload folder, giving root + "/upload/cache"; getCameraPath below
		// follows the same pattern with "/auto".
		String cropCachePath = getUploadPath(context) + FOLDERNAME_CACHE;
		File file = new File(cropCachePath);
		if (!file.exists()) {
			file.mkdirs();
		}
		Log.i("IResult", file.getAbsolutePath() + "");
		return file.getAbsolutePath();
	}

	public static String getCameraPath(Context context) {
		String cameraPath = getUploadPath(context) + FOLDERNAME_AUTO;
		File file = new File(cameraPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		Log.i("IResult", file.getAbsolutePath() + "");
		return file.getAbsolutePath();
	}

	/**
	 * 生成随机文件名
	 * 
	 * @param type
	 *            1->发布标示 0->注册标识 其他->更新标识
	 * @return
	 */
	public static String getRandomName(int type) {
		// 生成随机数字和字母,
		StringBuffer source = new StringBuffer(sourceStr);
		StringBuffer name = new StringBuffer();
		// The prefix depends on type: 1 gives "release_", 0 gives "register_", and any other value
		// gives "update_". For example, type 1 can produce "release_7K2Q0ZAB.jpg": the prefix, 8
		// characters drawn from the 36 in sourceStr, then ".jpg".
		if (type == 1) {
			name.append(TAGRELEASE);
		} else if (type == 0) {
			name.append(TAGREGISTER);
		} else {
			name.append(TAGUPDATE);
		}
		Random r = new Random();
		int range = source.length();
		for (int i = 0; i < nameLength; i++) {
			name.append(source.charAt(r.nextInt(range)));
		}
		Log.i("IResult", name.toString() + nameLast);
		return name.toString() + nameLast;
	}

	/**
	 * 清空文件夹或者文件
	 */
	public static void clearCache(String path) {
		File f = new File(path);
		// Deletes only the direct children. File.delete fails on a subfolder that is not empty, so
		// such subfolders stay.
		if (f.isDirectory()) {
			File[] files = f.listFiles();
			for (File file : files) {
				file.delete();
			}
		} else {
			f.delete();
		}
	}
    /**
     * 
     * @param b
     * @param imagePath
     * @throws Exception
     */
	public static void saveIconToSdcard(Bitmap b, String imagePath)
			throws Exception {
		File f = new File(imagePath);
		FileOutputStream fOut = null;
		try {
			// createNewFile does nothing if the file already exists, and opening the
			// FileOutputStream truncates it. For PNG the quality argument 80 has no effect because
			// the format is lossless.
			f.createNewFile();
			fOut = new FileOutputStream(f);
			// quality表示压缩的质量,最小取值为0,最高为100
			b.compress(Bitmap.CompressFormat.PNG, 80, fOut);
			fOut.flush();
			fOut.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}

	}
	
	/**
	 * 保存个人头像
	 * @param bitmap
	 * @param imagePath
	 * @throws Exception
	 */
	public static void saveImage(Bitmap bitmap,String imagePath) throws Exception{
		// Creates the file first if it is absent; a failure there is only printed, and the
		// FileOutputStream below then raises its own exception.
		isExistsFilePath(imagePath);
		File file = new File(imagePath);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			if(fos!=null){
				bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
				fos.flush();
				fos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	}

	private static void isExistsFilePath(String imagePath) {
		File file = new File(imagePath);
		if(!file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 使用BitmapFactory.Options的inSampleSize参数来缩放
	 * @param imagePath
	 * @return
	 */
	public static Bitmap compressImage(String imagePath) {
		BitmapFactory.Options options = null;
		File file = new File(imagePath);
		// Decodes twice: first only the bounds, to read the size, then the real image with
		// inSampleSize set. When the file is missing, options stays null and the final decode runs
		// without options.
		if(file.exists()){
			options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, options);
			// 这里一定要将其设置回false，因为之前我们将其设置成了true
			options.inJustDecodeBounds = false;
			int w = options.outWidth;
			int h = options.outHeight;
			float hh = 640f;
			float ww = 360f;
			int be = 1;
			// A landscape image is scaled by width against 360, and a portrait one by height
			// against 640. For example, 1440x1080 gives be = 1440/360 = 4, and 1080x1920 gives be
			// = 1920/640 = 3; the decoder rounds the factor down to a power of two, so the second
			// image is sampled by 2.
			if (w >= h && w > ww) {
				be = (int) (options.outWidth / ww);
			} else if (w < h && h > hh) {
				be = (int) (options.outHeight / hh);
			}
			if (be <= 0)
				be = 1;
			options.inSampleSize = be;
		}
		return BitmapFactory.decodeFile(imagePath, options);
	}
	
	/**
	 * 获取指定路径的可用空间
	 * @return
	 */
	public static long getAvailSpace(String path){
		long size = 0;
		StatFs statFs = new StatFs(path);
		statFs.getBlockCount();
		int blockSize = statFs.getBlockSize();
		int availableBlocks = statFs.getAvailableBlocks();
		// The cast to long comes before the multiply, so the product does not overflow int; for
		// example, 1,000,000 blocks of 4096 bytes is 4,096,000,000.
		size = (long) availableBlocks * blockSize;
		return size;
	}
	
	
	/**
	 * 删除缓存图片
	 * @param directory
	 */
	public static void deleteFilesByDirectory(File directory){
		// Deletes only the direct children of an existing directory; a null, missing or
		// non-directory argument is ignored.
		if(directory!=null&&directory.exists()&&directory.isDirectory()){
			File[] files = directory.listFiles();
			for(File item : files){
				item.delete();
			}
		}
	}
}
