/*
 * Serializes a RestaurantsOrder, with its nested Item, Flavor and Items objects, into a Parcel and
 * rebuilds the same tree. One IdentityCollection, created by writeToParcel or the CREATOR, is
 * threaded through write, writeItem, writeFlavor and writeItems and through their read
 * counterparts, so an object reachable twice is written once and comes back as one shared
 * instance. Each level writes an identity int, its scalar fields, then a size-prefixed list of the
 * next level, and each read method consumes exactly that order. The shop ad type travels as its
 * enum constant name.
 */
package norsavio.baedaltong.season2.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import norsavio.baedaltong.season2.app.model.RestaurantsOrder.Flavor;
import norsavio.baedaltong.season2.app.model.RestaurantsOrder.Item;
import norsavio.baedaltong.season2.app.model.RestaurantsOrder.Items;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parceler wrapper for RestaurantsOrder and its nested Item, Flavor and Items: an identity int, then the fields in a fixed order; a null list is written as -1 and read back as null.
 */
public class RestaurantsOrder$$Parcelable implements Parcelable, ParcelWrapper<RestaurantsOrder> {

    /**
     * The order returned by getParcel; set once by the constructor.
     */
    private RestaurantsOrder restaurantsOrder;

    public RestaurantsOrder$$Parcelable(RestaurantsOrder restaurantsOrder) {
        this.restaurantsOrder = restaurantsOrder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(restaurantsOrder, parcel, flags, new IdentityCollection());
    }

    @Override
    public RestaurantsOrder getParcel() {
        return restaurantsOrder;
    }

    public static final Parcelable.Creator<RestaurantsOrder$$Parcelable> CREATOR = new Parcelable.Creator<RestaurantsOrder$$Parcelable>() {
        @Override
        public RestaurantsOrder$$Parcelable createFromParcel(Parcel parcel) {
            return new RestaurantsOrder$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public RestaurantsOrder$$Parcelable[] newArray(int size) {
            return new RestaurantsOrder$$Parcelable[size];
        }
    };

    public static void write(RestaurantsOrder restaurantsOrder, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(restaurantsOrder);
        // An order already written in this parcel is sent as its identity only.
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // The fields follow only when the instance is new to this parcel.
            parcel.writeInt(identityMap.put(restaurantsOrder));
            parcel.writeString(restaurantsOrder.getShopCode());
            parcel.writeString(restaurantsOrder.getClickedCategory());
            parcel.writeString(restaurantsOrder.getStandoutYn());
            // The enum is sent as its name(), and a null type as a null string; read maps it back
            // with Enum.valueOf.
            parcel.writeString(restaurantsOrder.getShopAdType() == null ? null : restaurantsOrder.getShopAdType().name());
            // A null list is written as -1 and an empty one as 0, so read can tell the two apart.
            // Example: a list of two items writes 2, then each item's identity and fields.
            if (restaurantsOrder.getItem() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(restaurantsOrder.getItem().size());
                for (Item element : restaurantsOrder.getItem()) {
                    writeItem(element, parcel, flags, identityMap);
                }
            }
        }
    }

    public static RestaurantsOrder read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A known identity returns the order built earlier. If that slot is only reserved, the
        // stream points back into this order while it is being read, and reading stops with an
        // exception.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected while building Parcelable and deserialization cannot continue.");
            }
            return identityMap.get(identity);
        }
        // The bare order takes a reserved slot before any field or item is read. It is stored
        // under the stream's identity only after the list is complete.
        int reservation = identityMap.reserve();
        RestaurantsOrder restaurantsOrder = new RestaurantsOrder();
        identityMap.put(reservation, restaurantsOrder);
        restaurantsOrder.setShopCode(parcel.readString());
        restaurantsOrder.setClickedCategory(parcel.readString());
        restaurantsOrder.setStandoutYn(parcel.readString());
        String shopAdTypeName = parcel.readString();
        // Enum.valueOf throws IllegalArgumentException if the name is not a constant of
        // ShopAdType, so the constant names must match between the writing and the reading side.
        restaurantsOrder.setShopAdType(shopAdTypeName == null ? null : Enum.valueOf(ShopAdType.class, shopAdTypeName));
        int itemSize = parcel.readInt();
        // A negative size restores null; 0 gives an empty list.
        if (itemSize < 0) {
            restaurantsOrder.setItem(null);
        } else {
            // Items are read in the written order, each through readItem with the same identity
            // map, so the list order is kept.
            List<Item> itemList = new ArrayList<>(itemSize);
            for (int index = 0; index < itemSize; index++) {
                itemList.add(readItem(parcel, identityMap));
            }
            restaurantsOrder.setItem(itemList);
        }
        identityMap.put(identity, restaurantsOrder);
        return restaurantsOrder;
    }

    /**
     * Writes one Item: identity, shop code, sequence number, name, price, quantity, then its
     * Flavor list with the same -1 null marker.
     */
    private static void writeItem(RestaurantsOrder.Item item, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(item);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // The fields follow only when the instance is new to this parcel.
            parcel.writeInt(identityMap.put(item));
            parcel.writeString(item.getShopCode());
            parcel.writeString(item.getMenuSequenceNo());
            parcel.writeString(item.getMenuName());
            parcel.writeInt(item.getMenuPrice());
            parcel.writeInt(item.getMenuQuantity());
            if (item.getFlavor() == null) {
                parcel.writeInt(-1);
            } else {
                // The size goes first so readItem knows how many flavors to read; the flavor
                // writes follow right after it.
                parcel.writeInt(item.getFlavor().size());
                for (Flavor element : item.getFlavor()) {
                    writeFlavor(element, parcel, flags, identityMap);
                }
            }
        }
    }

    /**
     * Mirrors writeItem. A repeated identity returns the Item already read, so two list entries
     * that were one object stay one object.
     */
    private static RestaurantsOrder.Item readItem(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected while building Parcelable and deserialization cannot continue.");
            }
            return identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        RestaurantsOrder.Item item = new RestaurantsOrder.Item();
        identityMap.put(reservation, item);
        item.setShopCode(parcel.readString());
        item.setMenuSequenceNo(parcel.readString());
        item.setMenuName(parcel.readString());
        item.setMenuPrice(parcel.readInt());
        item.setMenuQuantity(parcel.readInt());
        // The same size rule applies as for the order's item list: negative gives null, otherwise
        // that many flavors are read in order.
        int flavorSize = parcel.readInt();
        if (flavorSize < 0) {
            item.setFlavor(null);
        } else {
            List<Flavor> flavorList = new ArrayList<>(flavorSize);
            for (int index = 0; index < flavorSize; index++) {
                flavorList.add(readFlavor(parcel, identityMap));
            }
            item.setFlavor(flavorList);
        }
        identityMap.put(identity, item);
        return item;
    }

    /**
     * Writes one Flavor: identity, name, slug, then its list of selected options, or -1 when that
     * list is null.
     */
    private static void writeFlavor(RestaurantsOrder.Flavor flavor, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(flavor);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // The fields follow only when the instance is new to this parcel.
            parcel.writeInt(identityMap.put(flavor));
            parcel.writeString(flavor.getName());
            parcel.writeString(flavor.getSlug());
            if (flavor.getItems() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(flavor.getItems().size());
                for (Items element : flavor.getItems()) {
                    writeItems(element, parcel, flags, identityMap);
                }
            }
        }
    }

    /**
     * Reads a Flavor in writeFlavor's order; a reserved identity here means the data points back
     * into a flavor still being read.
     */
    private static RestaurantsOrder.Flavor readFlavor(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected while building Parcelable and deserialization cannot continue.");
            }
            return identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        RestaurantsOrder.Flavor flavor = new RestaurantsOrder.Flavor();
        identityMap.put(reservation, flavor);
        flavor.setName(parcel.readString());
        flavor.setSlug(parcel.readString());
        int itemsSize = parcel.readInt();
        if (itemsSize < 0) {
            flavor.setItems(null);
        } else {
            List<Items> itemsList = new ArrayList<>(itemsSize);
            for (int index = 0; index < itemsSize; index++) {
                itemsList.add(readItems(parcel, identityMap));
            }
            flavor.setItems(itemsList);
        }
        identityMap.put(identity, flavor);
        return flavor;
    }

    /**
     * Leaf level: identity, name, slug, price and quantity, with no nested list.
     */
    private static void writeItems(RestaurantsOrder.Items items, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(items);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // The fields follow only when the instance is new to this parcel.
            parcel.writeInt(identityMap.put(items));
            parcel.writeString(items.getName());
            parcel.writeString(items.getSlug());
            parcel.writeInt(items.getPrice());
            parcel.writeInt(items.getQuantity());
        }
    }

    /**
     * Reads one option in writeItems' order; a repeated identity returns the shared instance.
     */
    private static RestaurantsOrder.Items readItems(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected while building Parcelable and deserialization cannot continue.");
            }
            return identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        RestaurantsOrder.Items items = new RestaurantsOrder.Items();
        identityMap.put(reservation, items);
        items.setName(parcel.readString());
        items.setSlug(parcel.readString());
        items.setPrice(parcel.readInt());
        items.setQuantity(parcel.readInt());
        identityMap.put(identity, items);
        return items;
    }
}
