/*
 * Downloads category range data from the server on a background thread and writes it to rang.xml
 * in the app's package directory. It then reports success or failure through OnSavedXMLData on the
 * thread whose looper the handler was bound to. The expected order is to construct the object on a
 * looper thread, set the listener, then call start. The worker thread writes errorCode before it
 * sends the FAILED message, and the handler reads it when that message is handled.
 */
package norsavio.baedaltong.season2.util;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import norsavio.baedaltong.season2.AppDefaultCenter;
import norsavio.baedaltong.season2.BdtApplication;
import norsavio.baedaltong.season2.log.BLog;

public class GetRangeData {
    private static final String TAG = "GetRangeData";

    public interface OnSavedXMLData {
        public void didSaveXmlData(String parsedVer);
        public void didFailToSaveXmlData(int errorCode);
    }

    public GetRangeData() {
    }

    /**
     * parsedVer is only stored so it can be handed back in didSaveXmlData.
     */
    public GetRangeData(String parsedVer) {
        this.parsedVer = parsedVer;
    }

    public void setOnSavedXMLData(OnSavedXMLData cb) {
        this.mOnSaveXmlListener = cb;
    }

    private OnSavedXMLData mOnSaveXmlListener;
    /**
     * Message what values. errorCode is 0 for a malformed URL and 1 for any IOException.
     */
    int SUCCESS = 0;
    int FAILED = 1;
    int errorCode;
    /**
     * Because this Handler is created as a field initializer, it binds to the looper of the thread
     * that constructs GetRangeData.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The listener is called without a null check, so setOnSavedXMLData must come before
            // start.
            if (msg.what == SUCCESS) {
                mOnSaveXmlListener.didSaveXmlData( parsedVer );
            } else if (msg.what == FAILED) {
                mOnSaveXmlListener.didFailToSaveXmlData(errorCode);
            }
            return true;
        }
    });
    String parsedVer;


    public void start() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                AppDefaultCenter adc = AppDefaultCenter.defaultCenter();
                final SharedPreferences logininfo = BdtApplication.getInstance().getLoginInfo();

                // Only the two checked exceptions below are caught. A runtime exception, such as
                // the one from substring, ends the thread and no callback is sent.
                try {
                    // The query combines the base URL, the device id, a fixed device kind and
                    // m_usrcode from the login preferences, which is "" when that value is not
                    // stored.
                    String url = BdtApplication.getBaseUrl() +
                            "Store_List_Category_Range.aspx?" +
                            "identifier=" + BdtApplication.getDeviceId_2() +
                            "&device_kind=D02" +
                            "&m_usrcode=" + logininfo.getString("m_usrcode", "");

                    URL text = new URL(url);
                    BLog.d(TAG,"getRangeData url : " + url);

                    // openConnection does not contact the server; the request goes out at
                    // getInputStream below.
                    URLConnection conn = text.openConnection();


                    String filePath = adc.getFilesDir().getAbsolutePath();

                    String pkg = "norsavio.baedaltong.season2";
                    // The path is cut at the package name and the name is re-appended. For
                    // example, /data/data/norsavio.baedaltong.season2/files becomes
                    // /data/data/norsavio.baedaltong.season2/. If the name is absent, lastIndexOf
                    // gives -1 and substring throws.
                    filePath = filePath.substring(0, filePath.lastIndexOf(pkg));
                    filePath += pkg + "/";

                    // The old file is deleted before the request is made, so a failed download
                    // leaves no previous copy, only whatever part was already written.
                    File f = new File(filePath + "rang.xml"); // file 삭제
                    if( f.isFile() ) {
                        f.delete();
                    }

                    BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
                    try {
                    // The copy buffer is 100 * 1024 = 102400 bytes.
                    byte[] b = new byte[100*1024];

                    int count;
                    FileOutputStream out = new FileOutputStream( f );
                    // The nested finally blocks close the output and then the input even when a
                    // read or write throws; the IOException still reaches the catch below.
                    try {
                    while ((count = bis.read(b)) != -1) {
                        out.write(b, 0, count);
                        out.flush();
                    }

                    } finally {
                    out.close();
                    }
                    } finally {
                    bis.close();
                    }
                    // SUCCESS is sent only after both streams have closed without error.
                    handler.sendEmptyMessage(SUCCESS);
                } catch (MalformedURLException e) {
                    errorCode = 0;
                    handler.sendEmptyMessage(FAILED);

                } catch (IOException e) {
                    errorCode = 1;
                    handler.sendEmptyMessage(FAILED);
                }

            }
        }).start();
    }
}
