/*
 * A process-wide singleton that builds the sort options once, in a fixed order, as
 * SortingDialog.SortData entries. The selection state lives in the entries of the shared list.
 * getSortDataList hands that list out directly, so any changes made through it are what the
 * getSelected methods see.
 */
package norsavio.baedaltong.season2.constant;

import java.util.ArrayList;
import java.util.List;

import norsavio.baedaltong.season2.app.common.dialog.SortingDialog;

public class SortType {
    private List<SortingDialog.SortData> sortDataList = new ArrayList<>();
    private SortType() {
        sortDataList.add(new SortingDialog.SortData("모바일결제 우수업체순", "모바일결제우수순", "8", true));
        sortDataList.add(new SortingDialog.SortData("거리순", "5"));
        sortDataList.add(new SortingDialog.SortData("업체지수순", "9"));
        sortDataList.add(new SortingDialog.SortData("평점순", "3"));
        sortDataList.add(new SortingDialog.SortData("주문누적순", "4"));
        sortDataList.add(new SortingDialog.SortData("최소주문금액순", "20"));
    }

    public static SortType getInstance() {
        return SortTypeHolder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM initializes this class, and so builds INSTANCE, on the first
     * getInstance call, exactly once and thread-safely.
     */
    private static class SortTypeHolder {
        private static final SortType INSTANCE = new SortType();
    }

    public List<SortingDialog.SortData> getSortDataList() {
        return sortDataList;
    }

    private SortingDialog.SortData getSelectedSortData() {
        for (int i = 0; i < sortDataList.size(); i++) {
            SortingDialog.SortData sortData = sortDataList.get(i);

            if (sortData.isSelected()) {
                return sortDataList.get(i);

            }
        }

        // If no entry is marked selected, the first entry is returned. The constructor fills the
        // list with six entries.
        return sortDataList.get(0);
    }

    public String getSelectedName() {
        return getSelectedSortData().getValue();
    }

    public String getSelectedValue() {
        return getSelectedSortData().getKey();
    }

    /** the title of the sort whose code (value) is type, as the older screens name it; "" if none */
    public static String getSortTypeName(int type) {
        // type is compared as a string, so 5 becomes "5" and is checked against each entry's
        // getValue. The matching entry's getKey is returned, and an unmatched code gives "".
        for (SortingDialog.SortData sortData : getInstance().getSortDataList()) {
            if (String.valueOf(type).equals(sortData.getValue())) {
                return sortData.getKey();
            }
        }
        return "";
    }
}
