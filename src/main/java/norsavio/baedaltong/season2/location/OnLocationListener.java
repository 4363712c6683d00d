/*
 * Receives a location fix, or null, with the caller's request type.
 */
package norsavio.baedaltong.season2.location;

import android.location.Location;

public interface OnLocationListener {
	void onLocationFind(int nRequestType, Location location);
}
