/*
 * Pages shop lists by food category: each page is a MainShopListFragment for the category at that
 * position, and the tab title is the category name. As a state pager adapter, it may hand back a
 * fragment restored from saved state, so instantiateItem sets the category code again on any page
 * that implements ShopList.
 */
package norsavio.baedaltong.season2.app.ui.shop.list.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

import norsavio.baedaltong.season2.app.model.FoodCategory;
import norsavio.baedaltong.season2.app.ui.shop.list.main.MainShopListFragment;

/**
 * 매장 리스트 어댑터 - 카테고리별 구분위함.
 */

public class ShopListPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Kept by reference, and the page count, titles and codes are all read from it by position.
     */
    private List<FoodCategory> foodCategories;

    public ShopListPagerAdapter(FragmentManager fm, List<FoodCategory> foodCategories) {
        super(fm);
        this.foodCategories = foodCategories;
    }

    @Override
    public Fragment getItem(int position) {
        return MainShopListFragment.newInstance(getCategoryCode(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object obj = super.instantiateItem(container, position);
        // Only fragments that implement ShopList get the code; others are returned unchanged.
        if (obj instanceof ShopList) {
            ShopList shopListFragment = (ShopList) obj;
            shopListFragment.setCategoryCode(getCategoryCode(position));
        }
        return obj;
    }

    @Override
    public int getCount() {
        return foodCategories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getCategoryName(position);
    }

    public interface ShopList {
        void setCategoryCode(String category);
    }

    public String getCategoryName(int position) {
        return foodCategories.get(position).getName();
    }

    private String getCategoryCode(int position) {
        return foodCategories.get(position).getCode();
    }
}
