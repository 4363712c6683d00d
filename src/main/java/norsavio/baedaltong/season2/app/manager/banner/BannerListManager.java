/*
 * Holds one shared list of ad banners, created lazily through the holder-class idiom. setBanners
 * stores the given list reference directly and turns null into an empty list, so getBanners never
 * returns null. Callers receive the live list, so changes they make show up for every other
 * caller.
 */
package norsavio.baedaltong.season2.app.manager.banner;

import java.util.ArrayList;
import java.util.List;

import norsavio.baedaltong.season2.app.model.PromotionListData;

// 배너 목록을 보관하는 싱글턴
public class BannerListManager {

    private List<PromotionListData.AdData> banners;

    private BannerListManager(){
        banners = new ArrayList<>();
    }

    public static BannerListManager getInstance(){
        return BannerListHolder.INSTANCE;
    }

    /**
     * The JVM initializes this holder on the first getInstance call and does so in a thread-safe
     * way.
     */
    private static class BannerListHolder{
        static final BannerListManager INSTANCE = new BannerListManager();
    }

    public void clear() {
        if(banners == null) return;
        banners.clear();
    }

    public void setBanners(List<PromotionListData.AdData> banners){
        this.banners = banners;
        if(this.banners == null) this.banners = new ArrayList<>();
    }

    public List<PromotionListData.AdData> getBanners() {
        return banners;
    }

}
