/*
 * Wraps a BdtWebOptions so it can travel in an Android Parcel, writing and reading its seven
 * fields in one fixed order. The static write and read put an identity integer first and record it
 * in an IdentityCollection. An instance already written is then emitted as just its id and read
 * back as that same object. writeToParcel and CREATOR each start a fresh IdentityCollection, and
 * any change to the field order in write must be made in read as well.
 */
package norsavio.baedaltong.season2.app.ui.webview;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class BdtWebOptions$$Parcelable
    implements Parcelable, ParcelWrapper<BdtWebOptions>
{

    /**
     * Holds the options passed in; getParcel hands the same reference back.
     */
    public BdtWebOptions$$Parcelable(BdtWebOptions options)
    {
        bdtWebOptions = options;
    }

    public static BdtWebOptions read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();
        // A seen identity returns the earlier object. If it is still only reserved, that object is
        // mid-construction, so the read fails rather than hand out a half-built instance.
        if(identityMap.containsKey(identity))
        {
            if(identityMap.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (BdtWebOptions)identityMap.get(identity);
        } else
        {
            // Reserving before reading fields marks this identity as in progress for any nested
            // read. After construction the object is stored under both the reservation and the
            // incoming identity.
            int reservation = identityMap.reserve();
            BdtWebOptions.BackButtonStyle backButtonStyle = null;
            String backButtonStyleName = parcel.readString();
            // A null name restores a null style. A name matching no constant makes Enum.valueOf
            // throw IllegalArgumentException, so renaming a constant breaks reading parcels that
            // hold the old name.
            if(backButtonStyleName != null)
                backButtonStyle = Enum.valueOf(BdtWebOptions.BackButtonStyle.class, backButtonStyleName);
            boolean useZoomControl;
            boolean useSaveRightItem;
            int rightItemLayoutResId;
            String screenType;
            String screenName;
            String title;
            BdtWebOptions options;
            // Only exactly 1 reads as true; 0 or any other value gives false.
            if(parcel.readInt() == 1)
                useZoomControl = true;
            else
                useZoomControl = false;
            if(parcel.readInt() == 1)
                useSaveRightItem = true;
            else
                useSaveRightItem = false;
            rightItemLayoutResId = parcel.readInt();
            screenType = parcel.readString();
            screenName = parcel.readString();
            title = parcel.readString();
            options = new BdtWebOptions(backButtonStyle, useZoomControl, useSaveRightItem, rightItemLayoutResId, screenType, screenName, title);
            identityMap.put(reservation, options);
            identityMap.put(identity, options);
            return options;
        }
    }

    public static void write(BdtWebOptions options, Parcel parcel, int flags, IdentityCollection identityMap)
    {
        // getKey gives -1 for an object not yet in this collection. Otherwise only its id is
        // written, and read later returns the shared instance.
        int identity = identityMap.getKey(options);
        if(identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            parcel.writeInt(identityMap.put(options));
            BdtWebOptions.BackButtonStyle backButtonStyle = options.getBackButtonStyle();
            String backButtonStyleName;
            // A null style is written as a null string, which read turns back into null rather
            // than the ARROW default.
            if(backButtonStyle == null)
                backButtonStyleName = null;
            else
                backButtonStyleName = backButtonStyle.name();
            parcel.writeString(backButtonStyleName);
            int useZoomControl;
            if(options.isUseZoomControl())
                useZoomControl = 1;
            else
                useZoomControl = 0;
            parcel.writeInt(useZoomControl);
            int useSaveRightItem;
            if(options.isUseSaveRightItem())
                useSaveRightItem = 1;
            else
                useSaveRightItem = 0;
            parcel.writeInt(useSaveRightItem);
            parcel.writeInt(options.getRightItemLayoutResId());
            parcel.writeString(options.getScreenType());
            parcel.writeString(options.getScreenName());
            parcel.writeString(options.getTitle());
            return;
        }
    }

    public int describeContents()
    {
        return 0;
    }

    public BdtWebOptions getParcel()
    {
        return bdtWebOptions;
    }

    /**
     * A new IdentityCollection per call means shared identities only span objects written within
     * this one call.
     */
    public void writeToParcel(Parcel parcel, int flags)
    {
        write(bdtWebOptions, parcel, flags, new IdentityCollection());
    }

    public static final Parcelable.Creator<BdtWebOptions$$Parcelable> CREATOR = new Parcelable.Creator<BdtWebOptions$$Parcelable>()
    {
        @Override
        public BdtWebOptions$$Parcelable createFromParcel(Parcel parcel)
        {
            return new BdtWebOptions$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public BdtWebOptions$$Parcelable[] newArray(int size)
        {
            return new BdtWebOptions$$Parcelable[size];
        }
    };
    private BdtWebOptions bdtWebOptions;

}
