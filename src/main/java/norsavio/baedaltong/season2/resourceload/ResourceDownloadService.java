/*
 * Downloads one resource file per intent into a folder under the app's files directory.
 * onHandleIntent reads the ResourceLoadItem extra and rejects paths that would leave the files
 * directory. It skips the download when the file on disk and its info.txt record, read through
 * ResourceLoadUtil, already match the item; otherwise it fetches into a ".temp" file through
 * downloadFile. Only a complete download replaces the target, after which saveInfoFileContent
 * records the new name, size and date. As an IntentService it handles queued intents one at a time
 * on a worker thread.
 */
package norsavio.baedaltong.season2.resourceload;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;

import norsavio.baedaltong.season2.BdtApplication;
import norsavio.baedaltong.season2.log.BLog;

public class ResourceDownloadService extends IntentService {
    private static final String TAG = "ResourceDownloadService";

    public ResourceDownloadService() {
        super("ResourceDownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ResourceLoadItem resourceLoadItem = intent.getParcelableExtra(ResourceLoadItem.class.getName());
        if (resourceLoadItem != null) {
            BLog.d(TAG, resourceLoadItem.mUrl);

            // Items without a folder or category are ignored; the category is also needed for the
            // info.txt key.
            if (!TextUtils.isEmpty(resourceLoadItem.mFolder) && !TextUtils.isEmpty(resourceLoadItem.mCategory)) {
                //디렉토리가 없으면 생성
                String dirPath = BdtApplication.getContext().getFilesDir().getPath() + "/" + resourceLoadItem.mFolder + "/";
                File dir = new File(dirPath);
                File filesDir = BdtApplication.getContext().getFilesDir();
                // Both checks are needed: the folder must stay inside the files directory, and the
                // file name must stay inside that folder. Values such as "../x" in either field
                // are refused before anything is created.
                if (!isWithin(filesDir, dir) || !isWithin(dir, new File(dirPath + resourceLoadItem.mFileName))) {
                    BLog.d(TAG, "invalid path : " + resourceLoadItem.mFolder + "/" + resourceLoadItem.mFileName);
                    return;
                }
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                //이미 받은 적이 있는 파일인지 체크,
                // 카테고리 + 서브 카테고리가 같고, 파일이름과 파일크기(이걸로 변경유무 판단), 날짜와 size 가 저장된 값과 같으면 다시 받지 않음
                String strNewFilePath = dirPath + resourceLoadItem.mFileName;
                File newFIle = new File(strNewFilePath);
                // A matching size alone does not skip the download. The saved record must also
                // have the same file name, date and size; otherwise the file is fetched again.
                if (newFIle.exists() && newFIle.length() == resourceLoadItem.mFileSize) {
                    BLog.d(TAG, "\ud30c\uc77c\uc774 \uc774\ubbf8 \uc788\uc74c : " + resourceLoadItem.mCategory + resourceLoadItem.mCategorySub);
                    ResourceLoadItem savedResourceItem = ResourceLoadUtil.loadInfoFileContent(resourceLoadItem.mFolder, resourceLoadItem.mCategory, resourceLoadItem.mCategorySub);
                    if (savedResourceItem != null && resourceLoadItem.mFileName.equals(savedResourceItem.mFileName) && resourceLoadItem.mDate == savedResourceItem.mDate && resourceLoadItem.mFileSize == savedResourceItem.mFileSize) {
                        BLog.d(TAG, "\ud30c\uc77c \ub2e4\uc6b4\ub85c\ub4dc\ud558\uc9c0 \uc54a\uc74c : " + resourceLoadItem.mCategory + resourceLoadItem.mCategorySub);
                        return;
                    }
                }

                //임시 파일로 다운로드
                File tempFile = new File(strNewFilePath + ".temp");
                if (!downloadFile(tempFile, resourceLoadItem)) {
                    BLog.d(TAG, "\ud30c\uc77c \ub2e4\uc6b4\ub85c\ub4dc\uc5d0 \uc2e4\ud328\ud568 : " + resourceLoadItem.mCategory + resourceLoadItem.mCategorySub);
                } else { //다운로드 성공한 파일 적용
                    // The old file is removed so the rename can take its place. Because &&
                    // short-circuits, the info record is written only when the rename succeeded,
                    // and result is true only if both steps worked.
                    newFIle.delete();
                    boolean result = tempFile.renameTo(newFIle) && ResourceLoadUtil.saveInfoFileContent(resourceLoadItem);
                    if (result) {
                        BLog.d(TAG, "\ud30c\uc77c \ub2e4\uc6b4\ub85c\ub4dc \uc791\uc5c5 \uc644\ub8cc : " + resourceLoadItem.mCategory + resourceLoadItem.mCategorySub);
                    }
                }
            }
        }
    }

    /**
     * Compares canonical paths, so "." and ".." are resolved first. The separator suffix stops
     * sibling prefixes from matching: with base "/f", "/f/a" and "/f" pass, but "/f2/a" fails. An
     * I/O error while resolving counts as outside.
     */
    private static boolean isWithin(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.equals(basePath) || filePath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            BLog.printStackTrace(TAG, e);
            return false;
        }
    }

    /**
     * Makes up to two attempts and returns true only when the server answers 200 and the written
     * temp file is exactly mFileSize bytes; an empty URL returns false at once. Any other
     * response, a size mismatch or an I/O exception is logged, and the loop moves on to the next
     * attempt.
     */
    private boolean downloadFile(File tempFile, ResourceLoadItem resourceLoadItem) {
        if (TextUtils.isEmpty(resourceLoadItem.mUrl)) {
            return false;
        }

        int maxCount = 2;
        for (int i = 0; i < maxCount; i++) {
            HttpURLConnection connection = null;
            try {
                // Clears the previous attempt's output before a new request is made.
                if (tempFile.exists()) {
                    tempFile.delete();
                }

                URL mUrl = new URL(resourceLoadItem.mUrl);
                connection = (HttpURLConnection) mUrl.openConnection();

                connection.setRequestMethod("GET");
                connection.setUseCaches(false);
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                int resCode = connection.getResponseCode();
                if (HttpURLConnection.HTTP_OK == resCode) {
                    InputStream inputStream = connection.getInputStream();
                    try {
                        FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
                        try {
                            int read;
                            byte[] mByteBuffer = new byte[512];

                            while ((read = inputStream.read(mByteBuffer)) != -1) {
                                fileOutputStream.write(mByteBuffer, 0, read);
                            }
                            fileOutputStream.flush();
                        } finally {
                            fileOutputStream.close();
                        }
                    } finally {
                        inputStream.close();
                    }

                    // A short or oversized body is not accepted: 900 bytes written against an
                    // mFileSize of 1000 fall through to the log below and another attempt.
                    if (tempFile.length() == resourceLoadItem.mFileSize) {
                        return true;
                    }
                }
                BLog.d(TAG, "\ud30c\uc77c \ub2e4\uc6b4\ub85c\ub4dc resCode : " + resCode + ", ResponseMessage : " + connection.getResponseMessage() + ", tempFile : " + tempFile.length() + ", mFileSize : " + resourceLoadItem.mFileSize);
            } catch (SocketTimeoutException e) {
                BLog.printStackTrace(TAG, e);
            } catch (MalformedURLException e) {
                BLog.printStackTrace(TAG, e);
            } catch (ProtocolException e) {
                BLog.printStackTrace(TAG, e);
            } catch (FileNotFoundException e) {
                BLog.printStackTrace(TAG, e);
            } catch (IOException e) {
                BLog.printStackTrace(TAG, e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                    connection = null;
                }
            }
        }
        return false;
    }
}
