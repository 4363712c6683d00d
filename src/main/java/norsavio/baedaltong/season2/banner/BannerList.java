/*
 * Holds two process-wide lists of string-keyed maps, a default banner list and a category banner
 * list, and every method picks one of them by a TYPE_ constant. Callers fill a list with clear
 * then add, and readers such as BannerView query hasList, size and getItem by index. All members
 * are static, so every caller shares the same two lists. An unrecognized type is ignored by clear
 * and add, counts as empty in size and hasList, and gets the default list from getList.
 */
package norsavio.baedaltong.season2.banner;

import java.util.ArrayList;
import java.util.HashMap;

import norsavio.baedaltong.season2.log.BLog;

public class BannerList {
    private static final String TAG = "BannerList";

    /**
     * Both lists are created once in the static initializer and never reassigned in this class, so
     * its own code does not reach the null branches below.
     */
    private static ArrayList<HashMap<String, String>> sBannerList = null;
    private static ArrayList<HashMap<String, String>> sCatagoryBannerList = null;

    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_CATAGORY = 2;

    static {
        sBannerList = new ArrayList<HashMap<String, String>>();
        sCatagoryBannerList = new ArrayList<HashMap<String, String>>();
    }

    public static void clear(int type) {
        if (type == TYPE_DEFAULT) {
            if (sBannerList == null) {
                BLog.v(TAG, "sBannerList is null");
            } else {
                sBannerList.clear();
            }
        } else if (type == TYPE_CATAGORY) {
            if (sCatagoryBannerList == null) {
                BLog.v(TAG, "sCatagoryBannerList is null");
            } else {
                sCatagoryBannerList.clear();
            }
        }
    }

    /**
     * Null maps are logged and dropped, so every stored item is non-null.
     */
    public static void add(int type, HashMap<String, String> item) {
        if (type == TYPE_DEFAULT) {
            if (sBannerList == null) {
                BLog.v(TAG, "sBannerList is null");
            } else if (item == null) {
                BLog.v(TAG, "sBannerList - HashMap is null");
            } else {
                sBannerList.add(item);
            }
        } else if (type == TYPE_CATAGORY) {
            if (sCatagoryBannerList == null) {
                BLog.v(TAG, "sCatagoryBannerList is null");
            } else if (item == null) {
                BLog.v(TAG, "sCatagoryBannerList - HashMap is null");
            } else {
                sCatagoryBannerList.add(item);
            }
        }
    }

    /**
     * Unlike the other methods, any type other than TYPE_CATAGORY, including an unknown one,
     * returns the default list. The live list is returned, so changes the caller makes show up in
     * every later call.
     */
    public static ArrayList<HashMap<String, String>> getList(int type) {
        return type == TYPE_CATAGORY ? sCatagoryBannerList : sBannerList;
    }

    public static int size(int type) {
        int size = 0;
        if (type == TYPE_DEFAULT) {
            if (sBannerList != null) {
                size = sBannerList.size();
            }
        } else if (type == TYPE_CATAGORY) {
            if (sCatagoryBannerList != null) {
                size = sCatagoryBannerList.size();
            }
        }

        return size;
    }

    public static boolean hasList(int type) {
        boolean hasList = false;
        if (type == TYPE_DEFAULT) {
            if (sBannerList != null) {
                hasList = sBannerList.size() > 0 ? true : false;
            }
        } else if (type == TYPE_CATAGORY) {
            if (sCatagoryBannerList != null) {
                hasList = sCatagoryBannerList.size() > 0 ? true : false;
            }
        }

        return hasList;
    }

    /**
     * Returns null both when the list is empty and when position is outside 0 to size-1. For
     * example, with three items position 2 returns the last map, while position 3 logs an index
     * error and yields null.
     */
    public static HashMap<String, String> getItem(int type, int position) {
        HashMap<String, String> item = null;

        if (!hasList(type)) {
            BLog.v(TAG, "sBannerList hasn't item");
        } else {

            int size = size(type);
            if (position >= 0 && position < size) {
                if (type == TYPE_DEFAULT) {
                    item = sBannerList.get(position);
                } else if (type == TYPE_CATAGORY) {
                    item = sCatagoryBannerList.get(position);
                }
            } else {
                BLog.v(TAG, "index error! position : " + position + " , size : " + size);
            }
        }

        return item;
    }


}
