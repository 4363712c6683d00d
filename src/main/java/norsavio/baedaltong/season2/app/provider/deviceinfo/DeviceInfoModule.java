/*
 * Supplies device facts from the injected context: screen width and density from the display
 * metrics, a phone number through ContextHelper, and a device identifier chosen by fallback. The
 * identifier comes first from the telephony service when READ_PHONE_STATE is granted. Below API 23
 * it then falls back to the Wi-Fi MAC address, and after that to Settings.Secure.ANDROID_ID. It is
 * never returned as null.
 */
package norsavio.baedaltong.season2.app.provider.deviceinfo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import timber.log.Timber;

import norsavio.baedaltong.season2.app.helper.ContextHelper;
import norsavio.baedaltong.season2.app.provider.ContextProvider;
import norsavio.baedaltong.season2.app.provider.Injectable;
import norsavio.baedaltong.season2.app.provider.Injector;
import norsavio.baedaltong.season2.util.StringUtils;

@Injectable(shared = true)
public class DeviceInfoModule extends ContextProvider implements DeviceInfo {
    @Injector
    public DeviceInfoModule(Context context) {
        super(context);
    }

    @Override
    public int getWidthPixels() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public float getDensity() {
        return getContext().getResources().getDisplayMetrics().density;
    }

    @SuppressLint("HardwareIds")
    @Override
    public String getDeviceId() {
        // API 23(Marshmallow)에 부여된 신규 권한 처리 대비(android.permission.READ_PHONE_STATE 권한을 받지 않은 경우 특정 API 사용 불가)
        Context applicationContext = getContext().getApplicationContext();
        //noinspection MissingPermission
        String deviceId = readDeviceId(applicationContext);

        // API 23(Marshmallow) 미만은 Wi-Fi MAC으로 UID 생성
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && StringUtils.isBlank(deviceId)) {
            // Runs only below API 23 and only when the telephony lookup gave a blank value. A
            // missing WifiManager leaves deviceId unchanged.
            WifiManager wifiManager = (WifiManager) applicationContext.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                deviceId = wifiInfo.getMacAddress();
            }
        }

        // Reached when no earlier source produced a value, including on API 23 and above after a
        // telephony miss.
        if (StringUtils.isBlank(deviceId)) {
            deviceId = Settings.Secure.getString(applicationContext.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }

        // Blank results collapse to the empty string, so callers always get a non-null value.
        return StringUtils.isBlank(deviceId) ? "" : deviceId;
    }

    @SuppressLint("HardwareIds")
    private String readDeviceId(Context context) {
        // Without the permission the telephony service is not queried and null is returned. An
        // exception during the lookup is logged under the DeviceInfo tag and also ends in null.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    // Below API 26 the single getDeviceId call is used. From API 26 the IMEI is
                    // tried first and the MEID only when the IMEI is blank.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        return telephonyManager.getDeviceId();
                    } else {
                        String deviceId = telephonyManager.getImei();
                        if (StringUtils.isBlank(deviceId)) {
                            deviceId = telephonyManager.getMeid();
                        }
                        return deviceId;
                    }
                }
            } catch (Exception e) {
                Timber.tag(DeviceInfo.class.getSimpleName()).e(e);
            }
        }

        return null;
    }

    @SuppressLint("HardwareIds")
    @Override
    public String getPhoneNumber() {
        return ContextHelper.getFormattedPhoneNumber(getContext());
    }
}
