/*
 * Holds a promotion response that Gson fills from JSON, as a subclass of BaseData. Its item
 * carries three lists: main ad banners, main popups and opt-in popups. Every field is private and
 * has only a getter, so the values come only from the matching JSON keys named in SerializedName.
 * A key missing from the JSON leaves its field null, or for AdData's image size at its initial
 * value.
 */
package norsavio.baedaltong.season2.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import norsavio.baedaltong.season2.network.api.mapping.BaseData;

public class PromotionListData extends BaseData {

    /**
     * Null when the response has no item key, so callers must check it before reading the lists.
     */
    @SerializedName( "item" ) private Item item;


    public Item getItem() {
        return item;
    }


    public static class Item {
        /**
         * Each list is null rather than empty when its key is absent from the response.
         */
        @SerializedName( "mainad" ) private List< AdData > mainAdList;
        @SerializedName( "mainpopup" ) private List< PopupData > mainPopupList;
        @SerializedName( "optinpopup" ) private List< PopupData > optInPopupList;

        public List< AdData > getMainAdList() {
            return mainAdList;
        }

        public List< PopupData > getMainPopupList() {
            return mainPopupList;
        }

        public List< PopupData > getOptInPopupList() {
            return optInPopupList;
        }
    }


    public static class PopupData {
        @SerializedName( "noti_type" ) private String notiType;
        @SerializedName( "type" ) private String type;
        @SerializedName( "title" ) private String title;
        /**
         * image_3 maps to the small image and image_1 to the large one, the reverse of the key
         * numbers.
         */
        @SerializedName( "image_3" ) private String imageSmall;
        @SerializedName( "image_2" ) private String imageMedium;
        @SerializedName( "image_1" ) private String imageLarge;
        @SerializedName( "linkurl" ) private String linkUrl;
        @SerializedName( "closeDay" ) private String closeDay;

        public String getNotiType() {
            return notiType;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getImageSmall() {
            return imageSmall;
        }

        public String getImageMedium() {
            return imageMedium;
        }

        public String getImageLarge() {
            return imageLarge;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getCloseDay() {
            return closeDay;
        }
    }


    public static class AdData {
        @SerializedName( "m_ad_subject" ) private String adSubject;
        @SerializedName( "m_ad_small_image" ) private String adSmallImage;
        @SerializedName( "m_ad_linkurl" ) private String adLinkUrl;
        /**
         * Gson builds AdData through its implicit no-argument constructor. These initial values of
         * 160 and 640 therefore remain when the response omits the height or width key.
         */
        @SerializedName( "m_ad_height" ) private int adImageHeight = 160;
        @SerializedName( "m_ad_width" ) private int adImageWidth = 640;

        public String getAdSubject() {
            return adSubject;
        }

        public String getAdSmallImage() {
            return adSmallImage;
        }

        public String getAdLinkUrl() {
            return adLinkUrl;
        }

        public int getAdImageHeight() {
            return adImageHeight;
        }

        public int getAdImageWidth() {
            return adImageWidth;
        }
    }
}
