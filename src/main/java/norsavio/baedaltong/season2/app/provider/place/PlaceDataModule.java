/*
 * Keeps the current PlaceItem in memory and mirrors it as JSON in a preferences file, restoring it
 * with Gson when the module is constructed. Setting an item updates both copies, while the getters
 * read only the in-memory one. The getters derive coordinates and administrative address parts,
 * falling back to 0 or an empty string when pieces are missing. Two boolean preferences start out
 * true and are switched to false by their mark methods.
 */
package norsavio.baedaltong.season2.app.provider.place;

import android.content.Context;

import com.google.gson.Gson;

import norsavio.baedaltong.season2.app.model.PlaceResult.Place;
import norsavio.baedaltong.season2.app.model.PlaceResult.PlaceItem;
import norsavio.baedaltong.season2.app.provider.Injectable;
import norsavio.baedaltong.season2.app.provider.Injector;
import norsavio.baedaltong.season2.app.provider.config.PrefixedKeyPreferencesProvider;
import norsavio.baedaltong.season2.util.StringUtils;

@Injectable(shared = true)
public class PlaceDataModule extends PrefixedKeyPreferencesProvider<PlaceDataModule> implements PlaceData {
    private Gson gson = new Gson();
    private PlaceItem placeItem;

    @Injector
    public PlaceDataModule(Context context) {
        super(context);
        // If no JSON was saved, the null default reaches Gson, whose fromJson returns null for a
        // null string. placeItem then stays null until setPlaceItem is called.
        String placeContent = getString("placeItem", null);
        placeItem = gson.fromJson(placeContent, PlaceItem.class);
    }

    @Override
    protected String getFileName() {
        return "place_data";
    }

    @Override
    protected String getKeyPrefix() {
        return "place";
    }

    @Override
    public void setPlaceItem(PlaceItem placeItem) {
        // A null item is ignored, so the stored item can be replaced but not cleared through this
        // method.
        if (placeItem == null) {
            return;
        }
        this.placeItem = placeItem;
        // Writing the JSON keeps the persisted copy equal to the field, and it is what the
        // constructor restores next time.
        putString("placeItem", gson.toJson(placeItem));
    }

    @Override
    public PlaceItem getPlaceItem() {
        return this.placeItem;
    }

    public Place getLawPlace() {
        return placeItem != null ? placeItem.getLaw() : null;
    }

    @Override
    public boolean isAddressEmpty() {
        // Empty means there is no item, or none of the admin, law and road places has a non-blank
        // sido. For example, an item whose only filled place is road, with sido set, is not empty.
        return placeItem == null
                || (isPlaceEmpty(placeItem.getAdmin())
                && isPlaceEmpty(placeItem.getLaw())
                && isPlaceEmpty(placeItem.getRoad()));
    }

    @Override
    public double getLatitude2() {
        // Both a missing item and a missing point give 0.
        return placeItem != null && placeItem.getPoint() != null
                ? placeItem.getPoint().getLatitude() : 0;
    }

    @Override
    public double getLongitude2() {
        return placeItem != null && placeItem.getPoint() != null
                ? placeItem.getPoint().getLongitude() : 0;
    }

    @Override
    public String getSido2() {
        // These getters read the admin place, not law or road. A missing item or admin place gives
        // an empty string; otherwise whatever the place's getter returns is passed through.
        return PlaceDataUtils.getAdminPlace(placeItem) == null
                ? "" : PlaceDataUtils.getAdminPlace(placeItem).getSido();
    }

    @Override
    public String getSigugun2() {
        return PlaceDataUtils.getAdminPlace(placeItem) == null
                ? "" : PlaceDataUtils.getAdminPlace(placeItem).getSigugun();
    }

    @Override
    public String getDongmyun2() {
        return PlaceDataUtils.getAdminPlace(placeItem) == null
                ? "" : PlaceDataUtils.getAdminPlace(placeItem).getDongmyun();
    }

    @Override
    public String getAddressText() {
        // The text is the admin Place's toString, the same base that PlaceDataUtils.toFullAddress
        // starts from.
        return PlaceDataUtils.getAdminPlace(placeItem) == null
                ? ""
                : PlaceDataUtils.getAdminPlace(placeItem).toString();
    }

    private boolean isPlaceEmpty(Place place) {
        // Only sido is checked, so a place with a blank sido counts as empty even if its
        // lower-level fields are filled.
        return place == null || StringUtils.isBlank(place.getSido());
    }

    @Override
    public String getLawDetailText() {
        // Unlike the admin-based getters, this uses the law place, joining its dongmyun and ri
        // with a space.
        return PlaceDataUtils.getDongRiAddress(getLawPlace());
    }

    @Override
    public void markFirstPermissionDone() {
        // Storing false marks the step done. isFirstPermission defaults to true, so it stays true
        // until this is called once.
        putBoolean("place_first_permission", false);
    }

    @Override
    public boolean isFirstPermission() {
        return getBoolean("place_first_permission", true);
    }

    @Override
    public void markFirstMapTooltipDone() {
        // Same pattern as the permission flag: true by default, false once this has run.
        putBoolean("place_first_map_tooltip", false);
    }

    @Override
    public boolean isFirstMapTooltip() {
        return getBoolean("place_first_map_tooltip", true);
    }

}
