/*
 * Fetches the list of resources that suit this screen and starts a download for each one.
 * onStartCommand builds a request URL from the device's ratio, size and density. The ApiConnector
 * listener turns each child element of the returned XML root into a ResourceLoadItem and sends it
 * to ResourceDownloadService. Either callback clears apiConnector and stops this service, and
 * onDestroy aborts a request that is still pending.
 */
package norsavio.baedaltong.season2.resourceload;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;

import norsavio.baedaltong.season2.BdtApplication;
import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.util.ApiConnector;

public class ResourceLoadService extends Service {
    private static final String TAG = "ResourceLoadService";
    /**
     * Non-null only while a request is outstanding; onDestroy uses this to decide whether to
     * abort.
     */
    private ApiConnector apiConnector = null;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The ratio is scaled by 10000 before it is sent, so a ratio of 0.5625 appears in the URL
        // as 5625.0.
        float screenRatio = BdtApplication.getDeviceRatio() * 10000f;
        int deviceWidth = BdtApplication.getDeviceWidth();
        int deviceHeight = BdtApplication.getDeviceHeight();
        float deviceDensity = BdtApplication.getDeviceDensity();
        int deviceDensityDpi = BdtApplication.getDeviceDensityDpi();

        final String url = "http://m.delivery.example/api/StoreDetailBgImg.php?"
                + "ratio=" + screenRatio + "&width=" + deviceWidth + "&height=" + deviceHeight
                + "&density=" + deviceDensity + "&densitydpi=" + deviceDensityDpi;
        apiConnector = new ApiConnector(url);
        apiConnector.setOnCompleteListener(new ApiConnector.OnCompleteListener() {
            @Override
            public void didFinishConnectionWithDoc(Document doc) {
                // Cleared first, so the onDestroy that stopSelf below brings about does not abort
                // a finished request.
                apiConnector = null;
                Element root = doc.getRootElement();
                List<Element> children = root.getChildren();
                for (Element info : children) {
                    try {
                        ResourceLoadItem resourceLoadItem = new ResourceLoadItem();
                        resourceLoadItem.mUrl = info.getChildText("url");
                        String strDate = info.getChildText("date");
                        // The date is expected as yyyyMMddHHmmss and is read in the device's
                        // default time zone. A parse error or a non-numeric file_size skips only
                        // this element, and the loop continues.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                        Date dateDate = simpleDateFormat.parse(strDate);
                        resourceLoadItem.mDate = dateDate.getTime();
                        resourceLoadItem.mCategory = info.getChildText("c_category");
                        resourceLoadItem.mCategorySub = info.getChildText("c_category_sub");
                        resourceLoadItem.mFolder = info.getChildText("folder");
                        resourceLoadItem.mFileName = info.getChildText("file_name");
                        resourceLoadItem.mFileSize = Long.valueOf(info.getChildText("file_size"));

                        Intent downloadService = new Intent(ResourceLoadService.this, ResourceDownloadService.class);
                        downloadService.putExtra(ResourceLoadItem.class.getName(), resourceLoadItem);
                        startService(downloadService);
                    } catch (ParseException e) {
                        BLog.printStackTrace(TAG, e);
                    } catch (NumberFormatException e) {
                        BLog.printStackTrace(TAG, e);
                    }
                }
                // Stopping here ends only this listing service; the downloads started above run in
                // their own service.
                stopSelf();
            }

            @Override
            public void didFailedConnectionWithError(int error) {
                apiConnector = null;
                stopSelf();
            }
        });
        apiConnector.start();

        // If the process is killed, the system does not restart this service to repeat the
        // request.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (apiConnector != null) {
            apiConnector.abort();
            apiConnector = null;
        }
        super.onDestroy();
    }
}
