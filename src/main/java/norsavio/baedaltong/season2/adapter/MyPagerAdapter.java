/*
 * Supplies the tabs of a fragment pager, where one tab position indexes three parallel arrays
 * giving the tab's title, category code and icon selector. getItem builds a category fragment for
 * the first tab and a store list fragment for every other tab, passing each its code, position and
 * mode flag. The mobile-pay-shop flag set by the second constructor turns the first tab into a
 * store list with its own title and icon. getPageIndex maps a category code back to its tab
 * position.
 */
package norsavio.baedaltong.season2.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.StoreCategory;
import norsavio.baedaltong.season2.StoreListView;
import norsavio.baedaltong.season2.uikit.PagerSlidingTabStrip;

public class MyPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.IconTabProvider {
    private static final String TAG = "MyPagerAdapter";

    /**
     * TITLES, CATEGORY and TITLE_IDS each hold 13 entries and must keep the same length and order,
     * because one position indexes all three.
     */
    public String TITLES[] = new String[]{"홈", "치킨", "중식", "피자", "족발/보쌈",
            "야식", "찜/탕", "한식/분식", "돈가스/일식/회", "도시락/죽/패스트푸드", "꽃배달", "배달대행", "생활편의"};
    public String CATEGORY[] = new String[]{"C00", "C02", "C01", "C03", "C04", "C07S01", "C07S02",
            "C08", "C06", "C05", "C10", "C19", "G01"};

    public int TITLE_IDS[] = new int[]{
            R.drawable.main_category_tab_selector_c00,
            R.drawable.main_category_tab_selector_c02,
            R.drawable.main_category_tab_selector_c01,
            R.drawable.main_category_tab_selector_c03,
            R.drawable.main_category_tab_selector_c04,
            R.drawable.main_category_tab_selector_c07s01,
            R.drawable.main_category_tab_selector_c07s02,
            R.drawable.main_category_tab_selector_c08,
            R.drawable.main_category_tab_selector_c06,
            R.drawable.main_category_tab_selector_c05,
            R.drawable.main_category_tab_selector_c10,
            R.drawable.main_category_tab_selector_c19,
            R.drawable.main_category_tab_selector_g01,
    };
    /**
     * The page count is cached from TITLES, and notifyDataSetChanged re-reads it, so a replaced
     * TITLES array only changes the count after that call.
     */
    int count = TITLES.length;
    private boolean isMobilePayShop = false;

    public MyPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public MyPagerAdapter(FragmentManager fm, boolean isMobilePayShop) {
        super(fm);
        this.isMobilePayShop = isMobilePayShop;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Only the first tab in mobile pay shop mode swaps its title for the literal "전체". Every
        // other position reads TITLES directly.
        if (isMobilePayShop && position == 0)
            return "전체";
        return TITLES[position];
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public void notifyDataSetChanged() {
        count = TITLES.length;
        super.notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // In mobile pay shop mode even position 0, code C00, gets a store list instead of the
        // category fragment.
        if (position == 0 && !isMobilePayShop)
            return StoreCategory.newInstance(CATEGORY[position]);
        else
            return StoreListView.newInstance(CATEGORY[position], position, isMobilePayShop);
    }


    @Override
    public int getPageIconResId(int position) {
        if (position == 0) {
            // The first tab only has an icon ("all") in mobile pay shop mode
            if (isMobilePayShop) {
                return R.drawable.main_category_tab_selector_all;
            } else {
                return 0;
            }
        } else {
            return TITLE_IDS[position];
        }
    }

    /**
     * This is a linear search where the first match wins. A code that is absent or null falls back
     * to 0, the first tab. For example, "C03" gives 3 and an unknown code gives 0.
     */
    public int getPageIndex(String str) {
        int len = CATEGORY.length;
        int idx = 0;
        for (int i = 0; i < len; i++) {
            String temp_str = CATEGORY[i];
            if (temp_str.equals(str)) {
                idx = i;
                break;
            }
        }
        return idx;
    }
}
