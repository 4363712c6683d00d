/*
 * Defines category code strings and turns a category code, or a raw index, into a display name
 * taken from the category_name string-array resource. The code-based lookup is a fixed chain of
 * comparisons that map codes to array positions, with index 0 as the fallback name.
 */
package norsavio.baedaltong.season2.constant;

import norsavio.baedaltong.season2.BdtApplication;
import norsavio.baedaltong.season2.R;

public class ConstantCategoryCode {

    public static final String C01 = "C01";
    public static final String C02 = "C02";
    public static final String C03 = "C03";
    public static final String C04 = "C04";

    public static final String C05 = "C05";
    public static final String C06 = "C06";
    public static final String C07 = "C07";
    public static final String S01 = "S01";
    public static final String S02 = "S02";
    public static final String C08 = "C08";

    public static final String C10 = "C10";
    public static final String C11 = "C11";
    public static final String C12 = "C12";
    public static final String C13 = "C13";
    public static final String C14 = "C14";
    public static final String C16 = "C16";
    public static final String C17 = "C17";
    public static final String C19 = "C19";

    public static final String G01 = "G01";

    /**
     * Only C07 looks at strSubCategory: S01 gives index 5, S02 gives index 6, and any other sub
     * code falls back to index 0. C11 through C17 and G01 all share index 12. A null or unknown
     * category matches no equals call and yields index 0. Every branch indexes the array directly,
     * so an array with fewer than 13 entries throws ArrayIndexOutOfBoundsException for the later
     * codes.
     */
    public static String getCategoryName(String strCategory, String strSubCategory) {
        String strCategoryName = "";

        String[] strCategoryNameArray = BdtApplication.getContext().getResources().getStringArray(R.array.category_name);

        if (C02.equals(strCategory)) {
            strCategoryName = strCategoryNameArray[1];
        } else if (C01.equals(strCategory)) {
            strCategoryName = strCategoryNameArray[2];
        } else if (C03.equals(strCategory)) {
            strCategoryName = strCategoryNameArray[3];
        } else if (C04.equals(strCategory)) {
            strCategoryName = strCategoryNameArray[4];
        } else if (C07.equals(strCategory)) {
            if (S01.equals(strSubCategory)) {
                return strCategoryNameArray[5];
            } else if (S02.equals(strSubCategory)) {
                return strCategoryNameArray[6];
            }
            strCategoryName = strCategoryNameArray[0];
        } else if (C08.equals(strCategory)) {
            return strCategoryNameArray[7];
        } else if (C06.equals(strCategory)) {
            return strCategoryNameArray[8];
        } else if (C05.equals(strCategory)) {
            return strCategoryNameArray[9];
        } else if (C10.equals(strCategory)) {
            return strCategoryNameArray[10];
        } else if (C19.equals(strCategory)) {
            return strCategoryNameArray[11];
        } else if (C11.equals(strCategory)) {
            return strCategoryNameArray[12];
        } else if (C12.equals(strCategory)) {
            return strCategoryNameArray[12];
        } else if (C13.equals(strCategory)) {
            return strCategoryNameArray[12];
        } else if (C14.equals(strCategory)) {
            return strCategoryNameArray[12];
        } else if (C16.equals(strCategory)) {
            return strCategoryNameArray[12];
        } else if (C17.equals(strCategory)) {
            return strCategoryNameArray[12];
        } else if (G01.equals(strCategory)) {
            return strCategoryNameArray[12];
        } else {
            strCategoryName = strCategoryNameArray[0];
        }

        return strCategoryName;
    }

    /**
     * Returns the entry at the given index, or null when the index is negative or not below the
     * array length. For example, 12 returns the entry that C11 through G01 share, while -1 returns
     * null.
     */
    public static String getCategoryName(int category) {
        String strCategoryName = null;
        String[] strCategoryNameArray = BdtApplication.getContext().getResources().getStringArray(R.array.category_name);
        if (strCategoryNameArray != null) {
            if (category >= 0 && category < strCategoryNameArray.length) {
                strCategoryName = strCategoryNameArray[category];
            }
        }

        return strCategoryName;
    }
}
