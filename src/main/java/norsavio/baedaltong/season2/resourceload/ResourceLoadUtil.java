/*
 * Keeps, for each resource folder, an info.txt file holding a JSON object that records which file
 * was saved for each category. saveInfoFileContent merges one item's name, size and date into that
 * object under a key built from category plus subcategory. loadInfoFileContent reads a record back
 * by the same key, and getResourceBitmap uses that record to decode the saved image only when the
 * file on disk still has the recorded size. All paths lie under the app's files directory.
 */
package norsavio.baedaltong.season2.resourceload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import norsavio.baedaltong.season2.BdtApplication;
import norsavio.baedaltong.season2.log.BLog;

public class ResourceLoadUtil {
    private static final String TAG = "ResourceLoadUtil";

    /**
     * Returns null when there is no record or no file name, or when the file is missing,
     * unreadable or not the recorded length, such as a 900-byte file against a recorded 1000.
     * BitmapFactory also yields null if decoding fails.
     */
    public static Bitmap getResourceBitmap(String dirName, String strCategory, String strSubCategory) {
        ResourceLoadItem savedResourceItem = loadInfoFileContent(dirName, strCategory, strSubCategory);
        if (savedResourceItem != null && !TextUtils.isEmpty(savedResourceItem.mFileName)) {
            File imageFile = new File(BdtApplication.getContext().getFilesDir().getPath() + "/" + dirName + "/" + savedResourceItem.mFileName);
            BLog.d(TAG, imageFile.getPath() + ", exists : " + imageFile.exists() + ", isFile : " + imageFile.isFile() + ", canRead : " + imageFile.canRead() + ", length : " + imageFile.length());
            if (imageFile.exists() && imageFile.isFile() && imageFile.canRead() && imageFile.length() == savedResourceItem.mFileSize) {
                return BitmapFactory.decodeFile(imageFile.getPath());
            }
        }
        return null;
    }

    /**
     * Reads only file_name, file_size and date, so url, folder and categories stay unset on the
     * result. Returns null when info.txt is absent, when the key is missing, or when reading or
     * parsing fails.
     */
    public static ResourceLoadItem loadInfoFileContent(String dirName, String mainCategory, String subCategory) {
        ResourceLoadItem resourceLoadItem = null;
        String infoPath = BdtApplication.getContext().getFilesDir().getPath() + "/" + dirName + "/info.txt";
        try {
            JSONObject infoObject = getJsonObjectFromInfoFile(infoPath);
            if (infoObject != null) {
                // The key joins the two names with no separator: "bg" and "01" give "bg01", and an
                // empty or null subcategory gives "bg". It must match the key built in
                // saveInfoFileContent.
                String category = mainCategory;
                if (!TextUtils.isEmpty(subCategory)) {
                    category += subCategory;
                }

                if (infoObject.has(category)) {
                    JSONObject categoryObject = infoObject.getJSONObject(category);
                    resourceLoadItem = new ResourceLoadItem();
                    resourceLoadItem.mFileName = categoryObject.getString("file_name");
                    resourceLoadItem.mFileSize = categoryObject.getLong("file_size");
                    resourceLoadItem.mDate = categoryObject.getLong("date");
                    return resourceLoadItem;
                }
            }
        } catch (FileNotFoundException e) {
            BLog.printStackTrace(TAG, e);
        } catch (JSONException e) {
            BLog.printStackTrace(TAG, e);
        } catch (IOException e) {
            BLog.printStackTrace(TAG, e);
        }
        return null;
    }

    /**
     * Returns null without error when the path is not a readable regular file. Otherwise it reads
     * the whole file into memory and parses it, so a damaged file throws JSONException to the
     * caller.
     */
    private static JSONObject getJsonObjectFromInfoFile(String infoPath) throws FileNotFoundException, IOException, JSONException {
        JSONObject infoObject = null;
        File infoFile = new File(infoPath);
        if (infoFile.exists() && infoFile.isFile() && infoFile.canRead()) {
            FileInputStream fileInputStream = new FileInputStream(infoFile);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int read;
            byte[] mByteBuffer = new byte[512];

            while ((read = fileInputStream.read(mByteBuffer)) != -1) {
                byteArrayOutputStream.write(mByteBuffer, 0, read);
            }
            byteArrayOutputStream.flush();
            infoObject = new JSONObject(byteArrayOutputStream.toString());
            byteArrayOutputStream.close();
            fileInputStream.close();
            BLog.d(TAG, "getJsonObjectFromInfoFile : " + infoObject.toString());
        }
        return infoObject;
    }

    /**
     * Works as read, merge, write: the existing object is loaded, this item's entry is added or
     * replaced, and the whole object is written back, so records for other categories in the same
     * folder are kept. Returns false for a null item, a missing folder or category, or any I/O or
     * JSON failure.
     */
    public static boolean saveInfoFileContent(ResourceLoadItem resourceLoadItem) {
        if (resourceLoadItem != null && !TextUtils.isEmpty(resourceLoadItem.mFolder) && !TextUtils.isEmpty(resourceLoadItem.mCategory)) {
            String path = BdtApplication.getContext().getFilesDir().getPath() + "/" + resourceLoadItem.mFolder + "/";
            File dirFile = new File(path);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }

            try {
                JSONObject categoryObject = new JSONObject();
                categoryObject.put("file_name", resourceLoadItem.mFileName);
                categoryObject.put("file_size", resourceLoadItem.mFileSize);
                categoryObject.put("date", resourceLoadItem.mDate);

                path += "info.txt";
                JSONObject infoObject = null;
                try {
                    // Only a parse failure is handled here. A read error propagates to the outer
                    // catch, and the call then returns false without writing.
                    infoObject = getJsonObjectFromInfoFile(path);
                } catch (JSONException e) {
                    // An info file that does not parse (cut off while written) is written anew.
                    BLog.printStackTrace(TAG, e);
                }
                if (infoObject == null) {
                    infoObject = new JSONObject();
                }
                // loadInfoFileContent 와 같은 방식으로 키 생성
                String category = resourceLoadItem.mCategory;
                if (!TextUtils.isEmpty(resourceLoadItem.mCategorySub)) {
                    category += resourceLoadItem.mCategorySub;
                }
                infoObject.put(category, categoryObject);

                File infoFile = new File(path);
                // The old file is deleted and rewritten in full as UTF-8 bytes rather than updated
                // in place.
                infoFile.delete();
                FileOutputStream fileOutputStream = new FileOutputStream(infoFile);

                InputStream inputStream = new ByteArrayInputStream(infoObject.toString().getBytes("UTF-8"));

                int read;
                byte[] mByteBuffer = new byte[512];

                while ((read = inputStream.read(mByteBuffer)) != -1) {
                    fileOutputStream.write(mByteBuffer, 0, read);
                }
                fileOutputStream.flush();
                fileOutputStream.close();

                inputStream.close();

                // true is returned only after the file has been flushed and closed.
                return true;
            } catch (FileNotFoundException e) {
                BLog.printStackTrace(TAG, e);
            } catch (JSONException e) {
                BLog.printStackTrace(TAG, e);
            } catch (IOException e) {
                BLog.printStackTrace(TAG, e);
            }
        }
        return false;
    }
}
