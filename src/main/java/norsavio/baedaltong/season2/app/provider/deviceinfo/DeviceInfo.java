package norsavio.baedaltong.season2.app.provider.deviceinfo;

/**
 * 디바이스 정보를 제공하기 위한 interface
 */

public interface DeviceInfo {
    int getWidthPixels();

    float getDensity();

    /**
     * The module returns "" rather than null when every source is blank.
     */
    String getDeviceId();

    String getPhoneNumber();
}
