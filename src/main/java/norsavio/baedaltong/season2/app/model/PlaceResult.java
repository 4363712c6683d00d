/*
 * Holds a place search result as a list of PlaceItem. Each PlaceItem is made of a detail line, a
 * zipcode, three Place addresses and a PlacePoint coordinate. The nested classes are plain beans
 * marked for Parceler, and PlaceItem's Parcel wrapper writes Place and PlacePoint inline through
 * the getters and setters here, using PlacePoint.getInstanceFromLatLng to rebuild the point.
 * Place.toString gives the short region text of an address.
 */
package norsavio.baedaltong.season2.app.model;

import android.arch.persistence.room.Embedded;
import android.text.TextUtils;

import org.parceler.Parcel;

import java.util.List;

/**
 * The place API's answer: the places found for a query or a point. Each PlaceItem carries its
 * administrative, legal and road addresses, and Room flattens it into columns with the prefixes
 * admin_, law_ and road_.
 */
public class PlaceResult {

    /**
     * There is no setter; getItems returns whatever list the field holds, null if nothing set it.
     */
    private List<PlaceItem> items;

    public List<PlaceItem> getItems() {
        return items;
    }

    @Parcel
    public static class PlaceItem {

        private String detail;

        private String zipcode;

        /**
         * The prefixes keep the three Place column sets apart. Without them, admin, law and road
         * would each map sido, sigugun, dongmyun, ri and detail to the same column names, and
         * Place.detail would also clash with this item's own detail.
         */
        @Embedded(prefix = "admin_")
        private Place admin;

        @Embedded(prefix = "law_")
        private Place law;

        @Embedded(prefix = "road_")
        private Place road;

        /**
         * With no prefix, the point's latitude and longitude become columns under their own names.
         */
        @Embedded
        private PlacePoint point;

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getZipcode() {
            return zipcode;
        }

        public void setZipcode(String zipcode) {
            this.zipcode = zipcode;
        }

        public Place getAdmin() {
            return admin;
        }

        public void setAdmin(Place admin) {
            this.admin = admin;
        }

        public Place getLaw() {
            return law;
        }

        public void setLaw(Place law) {
            this.law = law;
        }

        public Place getRoad() {
            return road;
        }

        public void setRoad(Place road) {
            this.road = road;
        }

        public PlacePoint getPoint() {
            return point;
        }

        public void setPoint(PlacePoint point) {
            this.point = point;
        }
    }

    @Parcel
    public static class Place {

        private String sido;

        private String sigugun;

        private String dongmyun;

        private String ri;

        private String detail;

        public String getSido() {
            return sido;
        }

        public void setSido(String sido) {
            this.sido = sido;
        }

        public String getSigugun() {
            return sigugun;
        }

        public void setSigugun(String sigugun) {
            this.sigugun = sigugun;
        }

        public String getDongmyun() {
            return dongmyun;
        }

        public void setDongmyun(String dongmyun) {
            this.dongmyun = dongmyun;
        }

        public String getRi() {
            return ri;
        }

        public void setRi(String ri) {
            this.ri = ri;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        /**
         * sido, sigugun and dongmyun joined by single spaces, blank parts skipped.
         */
        @Override
        public String toString() {
            // Example: sido " A ", sigugun "" and dongmyun "B" give "A B". Each part is trimmed,
            // and a space is added only once something precedes it. ri and detail never appear.
            // All three parts blank or null give an empty string.
            StringBuilder builder = new StringBuilder();
            for (String part : new String[]{sido, sigugun, dongmyun}) {
                if (part != null && !TextUtils.isEmpty(part.trim())) {
                    if (builder.length() > 0) {
                        builder.append(' ');
                    }
                    builder.append(part.trim());
                }
            }
            return builder.toString();
        }
    }

    @Parcel
    public static class PlacePoint {

        private double latitude;

        private double longitude;

        /**
         * Builds a point from a coordinate pair; PlaceItem's Parcel read uses it to restore the
         * point in latitude, longitude order.
         */
        public static PlacePoint getInstanceFromLatLng(double latitude, double longitude) {
            PlacePoint point = new PlacePoint();
            point.setLatitude(latitude);
            point.setLongitude(longitude);
            return point;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }
}
