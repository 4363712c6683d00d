/*
 * Moves a PlaceResult.PlaceItem through a Parcel and back. writeToParcel and the CREATOR open a
 * fresh IdentityCollection and call the static write and read, which tag the item with an identity
 * int so a repeated item is sent once. The three Place fields and the PlacePoint are written
 * inline by writePlace and the point branch, each behind a presence flag, and have no identity
 * entry of their own. read and readPlace consume the values in write's order, so a field added on
 * one side must be added at the same spot on the other.
 */
package norsavio.baedaltong.season2.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PlaceResult$PlaceItem$$Parcelable implements Parcelable, ParcelWrapper<PlaceResult.PlaceItem> {

    private PlaceResult.PlaceItem placeItem$$0;

    public PlaceResult$PlaceItem$$Parcelable(PlaceResult.PlaceItem placeItem$$2) {
        placeItem$$0 = placeItem$$2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$2, int flag) {
        write(placeItem$$0, parcel$$2, flag, new IdentityCollection());
    }

    /**
     * Order: detail, zipcode, admin, law, road, point. A null place or point is written as a -1
     * flag, a present one as 1 and its fields. read() takes them in the same order.
     */
    public static void write(PlaceResult.PlaceItem placeItem$$1, Parcel parcel$$3, int flag$$1, IdentityCollection identity$$1) {
        int identity$$2 = identity$$1.getKey(placeItem$$1);
        // A repeat of an item already in this parcel is sent as its identity int only; none of its
        // fields follow.
        if (identity$$2 != -1) {
            parcel$$3.writeInt(identity$$2);
        } else {
            parcel$$3.writeInt(identity$$1.put(placeItem$$1));
            parcel$$3.writeString(placeItem$$1.getDetail());
            parcel$$3.writeString(placeItem$$1.getZipcode());
            writePlace(placeItem$$1.getAdmin(), parcel$$3);
            writePlace(placeItem$$1.getLaw(), parcel$$3);
            writePlace(placeItem$$1.getRoad(), parcel$$3);
            // The point gets the same -1/1 flag scheme as writePlace, then latitude before
            // longitude.
            PlaceResult.PlacePoint point$$0 = placeItem$$1.getPoint();
            if (point$$0 == null) {
                parcel$$3.writeInt(-1);
            } else {
                parcel$$3.writeInt(1);
                parcel$$3.writeDouble(point$$0.getLatitude());
                parcel$$3.writeDouble(point$$0.getLongitude());
            }
        }
    }

    /**
     * Places carry no identity, so if admin and road hold the same Place object, read gives back
     * two equal but separate objects.
     */
    private static void writePlace(PlaceResult.Place place$$0, Parcel parcel$$4) {
        if (place$$0 == null) {
            parcel$$4.writeInt(-1);
        } else {
            parcel$$4.writeInt(1);
            parcel$$4.writeString(place$$0.getSido());
            parcel$$4.writeString(place$$0.getSigugun());
            parcel$$4.writeString(place$$0.getDongmyun());
            parcel$$4.writeString(place$$0.getRi());
            parcel$$4.writeString(place$$0.getDetail());
        }
    }

    @Override
    public PlaceResult.PlaceItem getParcel() {
        return placeItem$$0;
    }

    public static final Creator<PlaceResult$PlaceItem$$Parcelable> CREATOR = new Creator<PlaceResult$PlaceItem$$Parcelable>() {
        @Override
        public PlaceResult$PlaceItem$$Parcelable createFromParcel(Parcel parcel$$5) {
            return new PlaceResult$PlaceItem$$Parcelable(read(parcel$$5, new IdentityCollection()));
        }

        @Override
        public PlaceResult$PlaceItem$$Parcelable[] newArray(int size) {
            return new PlaceResult$PlaceItem$$Parcelable[size];
        }
    };

    public static PlaceResult.PlaceItem read(Parcel parcel$$6, IdentityCollection identity$$3) {
        int identity$$4 = parcel$$6.readInt();
        // A known identity returns the item built earlier; a reserved one means a reference back
        // into an item still being read, which cannot be resolved.
        if (identity$$3.containsKey(identity$$4)) {
            if (identity$$3.isReserved(identity$$4)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identity$$3.get(identity$$4);
        }
        int reservation$$0 = identity$$3.reserve();
        PlaceResult.PlaceItem placeItem$$3 = new PlaceResult.PlaceItem();
        identity$$3.put(reservation$$0, placeItem$$3);
        placeItem$$3.setDetail(parcel$$6.readString());
        placeItem$$3.setZipcode(parcel$$6.readString());
        placeItem$$3.setAdmin(readPlace(parcel$$6));
        placeItem$$3.setLaw(readPlace(parcel$$6));
        placeItem$$3.setRoad(readPlace(parcel$$6));
        // Any flag other than -1 means a point follows. Java evaluates arguments left to right, so
        // the first double read becomes latitude, matching the write order. On -1 setPoint is
        // skipped and point stays null.
        if (parcel$$6.readInt() != -1) {
            placeItem$$3.setPoint(PlaceResult.PlacePoint.getInstanceFromLatLng(parcel$$6.readDouble(), parcel$$6.readDouble()));
        }
        identity$$3.put(identity$$4, placeItem$$3);
        return placeItem$$3;
    }

    /**
     * Reads one Place as writePlace wrote it: the flag -1 gives null, and any other flag is
     * followed by sido, sigugun, dongmyun, ri and detail.
     */
    private static PlaceResult.Place readPlace(Parcel parcel$$7) {
        if (parcel$$7.readInt() == -1) {
            return null;
        }
        PlaceResult.Place place$$1 = new PlaceResult.Place();
        place$$1.setSido(parcel$$7.readString());
        place$$1.setSigugun(parcel$$7.readString());
        place$$1.setDongmyun(parcel$$7.readString());
        place$$1.setRi(parcel$$7.readString());
        place$$1.setDetail(parcel$$7.readString());
        return place$$1;
    }
}
