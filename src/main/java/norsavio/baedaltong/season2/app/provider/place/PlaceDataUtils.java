/*
 * Static helpers that build address strings from a PlaceItem and its Place parts, treating a null
 * input as an empty string. Each helper appends the non-blank parts it uses with single spaces and
 * trims the result, so missing parts leave no stray spaces. getLawAddress builds on toFullAddress.
 * getRoadAddress builds on getDongRiDetail, which in turn builds on getDongRiAddress.
 */
package norsavio.baedaltong.season2.app.provider.place;

import android.content.Context;

import norsavio.baedaltong.season2.app.helper.SecureUtils;
import norsavio.baedaltong.season2.app.model.PlaceResult.Place;
import norsavio.baedaltong.season2.app.model.PlaceResult.PlaceItem;
import norsavio.baedaltong.season2.util.StringUtils;

public class PlaceDataUtils {

    private PlaceDataUtils() {
    }

    /**
     * Decrypts the embedded string with SecureUtils, using the application context and the BIT256
     * setting, and returns whatever decrypt produces.
     */
    public static String getSecretKey(Context context) {
        return SecureUtils.decrypt(context.getApplicationContext(),
            "5kFlKwEOczWAu5/VsRr0cAkUkiaLpoNFZces2JV0BGfLUd7LUrQ+0A==",
            SecureUtils.SecureBit.BIT256);
    }

    public static Place getAdminPlace(PlaceItem placeItem) {
        if (placeItem == null) {
            return null;
        }
        return placeItem.getAdmin();
    }

    /**
     * Example: a place whose toString is "A B", with ri " C " and detail "D", gives "A B C D".
     */
    public static String toFullAddress(Place place) {
        if (place == null) {
            return "";
        }

        String address = place.toString();
        String ri = place.getRi();

        if (!StringUtils.isBlank(ri)) {
            address += " " + ri.trim();
        }

        String detail = place.getDetail();

        if (!StringUtils.isBlank(detail)) {
            address += " " + detail.trim();
        }

        return address.trim();

    }

    public static String getLawAddress(PlaceItem placeItem) {
        if (placeItem == null) {
            return "";
        }

        // The item's own detail is appended only when the law place yields text; a blank law
        // address returns the empty string even if the item detail is set. This string is also the
        // database row key.
        String ret = toFullAddress(placeItem.getLaw());

        if (StringUtils.isBlank(ret)) {
            return "";
        }

        String detail = placeItem.getDetail();

        if (!StringUtils.isBlank(detail)) {
            // Unlike the place's detail, the item detail is not trimmed before it is appended;
            // only the final trim removes trailing spaces.
            ret += " " + detail;
        }

        return ret.trim();
    }

    static String getDongRiAddress(Place place) {
        if (place == null) {
            return "";
        }

        String address = "";
        if (!StringUtils.isBlank(place.getDongmyun())) {
            // Only dongmyun is trimmed, and ri is appended as is. With a blank dongmyun the
            // leading space is removed by the final trim, so a ri of "X" alone gives "X".
            address = address + place.getDongmyun().trim();
        }

        if (!StringUtils.isBlank(place.getRi())) {
            address = address + " " + place.getRi();
        }

        return address.trim();
    }

    public static String getDongRiDetail(Place place) {
        if (place == null) {
            return "";
        }

        String dongRi = getDongRiAddress(place);

        String detail = place.getDetail();

        if (!StringUtils.isBlank(detail)) {
            dongRi = dongRi + " " + detail.trim();
        }

        return dongRi.trim();
    }

    /**
     * Uses the road place. Unlike getLawAddress, the item's detail is appended even when the road
     * part is empty, so an item with only detail "D" gives "D".
     */
    public static String getRoadAddress(PlaceItem placeItem) {
        if (placeItem == null) {
            return "";
        }

        String dongRiDetail = getDongRiDetail(placeItem.getRoad());
        String detail = placeItem.getDetail();
        if (!StringUtils.isBlank(detail)) {
            dongRiDetail = dongRiDetail + " " + detail;
        }

        return dongRiDetail.trim();
    }
}
