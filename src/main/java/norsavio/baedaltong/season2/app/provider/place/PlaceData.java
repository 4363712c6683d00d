/*
 * Exposes the currently selected place item along with coordinates and address parts derived from
 * it. Two one-time flags record whether the first permission step and the first map tooltip have
 * been completed.
 */
package norsavio.baedaltong.season2.app.provider.place;

import norsavio.baedaltong.season2.app.model.PlaceResult.PlaceItem;

public interface PlaceData {
    void setPlaceItem(PlaceItem placeItem);

    PlaceItem getPlaceItem();

    boolean isAddressEmpty();

    double getLatitude2();

    double getLongitude2();

    String getSido2();

    String getSigugun2();

    String getDongmyun2();

    String getAddressText();

    String getLawDetailText();

    void markFirstPermissionDone();

    boolean isFirstPermission();

    void markFirstMapTooltipDone();

    boolean isFirstMapTooltip();
}
