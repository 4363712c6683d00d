/*
 * Appends timestamped text lines to one log file whose path is fixed at construction, and prunes
 * sibling files in the same directory. The constructor builds the path from LOG_PATH, a directory
 * name, a base name, an optional day suffix and an extension. It then creates the directory,
 * deletes other empty files and trims matching files down to max. write() puts a device header
 * into an empty file before the line; each write opens and closes the file through writeOnFile.
 */
package norsavio.baedaltong.season2.log;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

/**
 * log를 파일로 기록하는 클래스이며, 가능한 비용이 크지 않도록 하기위한 구조와 기능이 필요합니다.
 * 
 * 
 * 기능은 다음과 같습니다.
 * 
 * 1. log를 기록할 경로 및 diredtory 생성 (by new File(), new File.mkdirs())
 * 2. log를 기록 (by new FileOutputStream(File))
 * 3. 오래된 log는 지정된 최대 개수까지만 유지합니다.
 * 
 * 
 * 구성은 다음과 같습니다.
 * 
 * 1. File.listFiles()로 file list를 얻고
 * 2. Comparator를 구현하여 오래된 파일 순서로 정렬하여 오래된 파일을 삭제하여 고정된 갯수만 유지합니다.
 */
public class FileLog {
	private static final String TAG = "FileLog";
	
	private final File mFile;
	private String mFilename;
	
	private final int mMax;
	/**
	 * Buffer size for writeOnFile: 100 × 1024 = 102400 bytes.
	 */
	private static final int BUFFER_MAX = 100 * 1024;
	
	/**
	 * @param dirname log를 기록할 dirftory name이며, LOG_PATH 경로를 기준으로 합니다.
	 * @param filename log를 기록할 파일명으로, augument filename 값이 eclipse_fmw면, eclipse_fmw_date.txt 형태로 파일을 생성합니다.
	 * @param fileExtName log 파일의 확장자를 지정하며, .txt, *.log가 가능합니다.
	 * @param withDateFormat true이며, 날짜 형식을 파일명 뒤에 붙입니다. 
	 * @param max 생성할 로그파일의 max 수를 의미합니다.
	 */
	protected FileLog(String dirname, String filename, String fileExtName, boolean withDateFormat, int max) {
		StringBuilder pathBuilder = new StringBuilder();

		// Example: LOG_PATH /sdcard/BaeDalTong/, dirname log, filename bdtonglog and ext .txt with
		// the date gives /sdcard/BaeDalTong/log/bdtonglog_yyyy-MM-dd.txt; with withDateFormat
		// false the suffix is left out.
		pathBuilder.append(DebugConstants.LOG_PATH).append(dirname);
		pathBuilder.append(File.separator);
		pathBuilder.append(filename);
		
		if (withDateFormat) {
			SimpleDateFormat dateForm = new SimpleDateFormat("yyyy-MM-dd");
			String dateStr = dateForm.format(new Date());
			pathBuilder.append("_").append(dateStr);
		}
		
		pathBuilder.append(fileExtName);
		
		BDTongConsoleLog.i(TAG, "FileLog() path:" + pathBuilder.toString());
		
		mFile = new File(pathBuilder.toString());
		mFilename = filename;
		
		mMax = max;
		
		// Order matters: the directory must exist before it is listed, and empty files go first so
		// they are not counted against the maximum.
		createDirs();
		deleteEmptyFiles();
		deleteOldFiles();
	}

	private void createDirs() {
		File parent = mFile.getParentFile();
		
		if (parent != null && parent.exists() == false) {
			parent.mkdirs();
		}
	}
	
	private void deleteEmptyFiles() {
		File parent = mFile.getParentFile();
		
		if (parent != null) {
			File[] files = parent.listFiles();
			
			if (files != null) {
				String name = mFile.getName();
				
				for (File file : files) {
					// The current log file is kept even when it is empty.
					if (file.getName().equals(name) == false && file.length() == 0) {
						BDTongConsoleLog.i(TAG, "deleteEmptyFiles() path:" + file.getName());
						file.delete();
					}
				}
			}
		}
	}
	
	private void deleteOldFiles() {
		File parent = mFile.getParentFile();
		
		if (parent != null) {
			FileFilter filter = new FileFilter() {
				@Override
				public boolean accept(File pathname) {
					// Matches any name containing the base name, including the current file.
					if (pathname.getName().contains(mFilename)) {
						return true;
					}
					
					return false;
				}
			};
			
			File files[] = parent.listFiles(filter);
			
			if (files != null) {
				// Sorts by last-modified time, oldest first, so the loop below deletes the oldest
				// files.
				Arrays.sort(files, new Comparator<File>() {
					@Override
					public int compare(File lhs, File rhs) {
						long lhsModified = lhs.lastModified();
						long rhsModified = rhs.lastModified();
						return lhsModified < rhsModified ? -1 : (lhsModified == rhsModified ? 0 : 1);
					}
				});
				
				int fileCount = files.length;
				int deleteCount = fileCount;
				// A negative max deletes every matching file. Otherwise, for example, max 5 with 7
				// files deletes the 2 oldest, and 5 or fewer files deletes none.
				if (mMax >= 0) {
					deleteCount = fileCount - mMax;
				}
				
				for (File file : files) {
					if (deleteCount <= 0) {
						break;
					}
					
					BDTongConsoleLog.i(TAG, "deleteEmptyFiles() path:" + file.getName());
					
					file.delete();
					deleteCount--;
				}
			}
		}
	}
	
	private String getDeviceInfo() {
		StringBuilder stringBuilder = new StringBuilder();
		
		stringBuilder.append("MODEL:").append(Build.MODEL).append("\n");
		stringBuilder.append(", RELEASE:").append(Build.VERSION.RELEASE).append("\n");
		stringBuilder.append(", APPVER:").append("6.1.5").append("\n");
		
		return stringBuilder.toString();
	}
	
	public void write(String time, String in) {
		if (mFile != null) {
			// An empty file gets the device header as its first entry, before the caller's line.
			if (mFile.length() == 0) {
				writeImpl("", getDeviceInfo());
			}
			
			writeImpl(time, in);
		}
	}
	
	private void writeImpl(String time, String in) {
		// Null or empty text writes nothing.
		if (TextUtils.isEmpty(in) == false) {
			SimpleDateFormat deteForm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String dateStr = deteForm.format(new Date());
			
			// Keeps the first 19 characters, the length of the pattern.
			dateStr = dateStr.substring(0, "yyyy-MM-dd HH:mm:ss".length());

			StringBuilder stringBuilder = new StringBuilder();
			
			// Line layout: the current date and time, a space, the caller's time text, a space,
			// the text, then a newline.
			stringBuilder.append(dateStr).append(" ").append(time).append(" ").append(in).append("\n");
			
			try {
				FileLog.writeOnFile(mFile.getCanonicalPath(), stringBuilder.toString(), false);
			} catch (IOException e) {
				// nothing
			}
		}
	}
	
    /**
     * Returns null only for a null or empty path. Otherwise it returns the File even when creation
     * fails, and an existing file is left as it is.
     */
    public static File createNewFile(String fullPath, boolean mkdirs) {
    	File ret = null;
    	
		if (TextUtils.isEmpty(fullPath)) {
			BDTongConsoleLog.w(TAG, "createNewFile() - invalid filename");
		} else {
			ret = new File(fullPath);

			if (mkdirs) {
				File dir = ret.getParentFile();

				if (dir != null && dir.exists() == false) {
					dir.mkdirs();
				}
			}

			try {
				ret.createNewFile();
			} catch (IOException e) {
				BDTongConsoleLog.e(TAG, "createNewFile() - invalid filename");
			}
		}
		
		return ret;
	}
	
	/**
	 * Returns in unchanged on every path; a null in writes nothing.
	 */
	public static String writeOnFile(String fullPath, String in, boolean mkdirs) {
		if (in == null) {
			return in;
		}
		
		OutputStream out = null;
		
		try {
			File file = createNewFile(fullPath, mkdirs);
			
			if (file == null) {
				BDTongConsoleLog.w(TAG, "writeOnFile() fail to create file");
				
				return in;
			}
			
			// Opens in append mode, so existing content stays and each call adds to the end; the
			// text is encoded as UTF-8.
			out = new BufferedOutputStream(new FileOutputStream(file, true), BUFFER_MAX);

			out.write(in.getBytes("UTF-8"));
			out.flush();
		} catch (IOException e) {
			BDTongConsoleLog.w(TAG, "writeOnFile() " + e);
		} catch (SecurityException e) {
			BDTongConsoleLog.w(TAG, "writeOnFile() " + e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
					// nothing
                }
			}
		}

		return in;
	}
}
