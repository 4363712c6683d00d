/*
 * Adds nothing to NMapPlacemark; serves as the stored location type.
 */
package norsavio.baedaltong.season2.location;

import com.nhn.android.maps.nmapmodel.NMapPlacemark;

public class LocationInfo extends NMapPlacemark {

}
