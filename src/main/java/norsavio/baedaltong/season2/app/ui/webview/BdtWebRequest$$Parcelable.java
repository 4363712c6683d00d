/*
 * Wraps a BdtWebRequest for Android Parcel transport. After an identity integer it writes the url,
 * the method name, the parameters as a Serializable and the URL postfix. The identity, tracked in
 * an IdentityCollection, lets a request already written in the same pass be written as its id
 * alone and read back as that same object. read must consume values in exactly the order write
 * produces them.
 */
package norsavio.baedaltong.season2.app.ui.webview;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

import norsavio.baedaltong.season2.network.ApiManager;

public class BdtWebRequest$$Parcelable
    implements Parcelable, ParcelWrapper<BdtWebRequest>
{
    public static final Parcelable.Creator<BdtWebRequest$$Parcelable> CREATOR = new Parcelable.Creator<BdtWebRequest$$Parcelable>()
    {
        @Override
        public BdtWebRequest$$Parcelable createFromParcel(Parcel parcel)
        {
            return new BdtWebRequest$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public BdtWebRequest$$Parcelable[] newArray(int size)
        {
            return new BdtWebRequest$$Parcelable[size];
        }
    };
    private BdtWebRequest bdtWebRequest;

    public BdtWebRequest$$Parcelable(BdtWebRequest request)
    {
        bdtWebRequest = request;
    }

    public static BdtWebRequest read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();
        // A reserved identity means this request is still being built further up the stack, so the
        // loop is reported rather than returning an incomplete object.
        if(identityMap.containsKey(identity))
        {
            if(identityMap.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (BdtWebRequest)identityMap.get(identity);
        } else
        {
            int reservation = identityMap.reserve();
            String url = parcel.readString();
            BdtWebRequest.Method method = null;
            String methodName = parcel.readString();
            // A null name gives a null method, not the GET default. A name matching no constant
            // makes Enum.valueOf throw.
            if(methodName != null)
                method = Enum.valueOf(BdtWebRequest.Method.class, methodName);
            // Java evaluates these arguments left to right, so the Serializable params are read
            // before the postfix string, matching write.
            BdtWebRequest request = new BdtWebRequest(url, method, (ApiManager.Params)parcel.readSerializable(), parcel.readString());
            identityMap.put(reservation, request);
            identityMap.put(identity, request);
            return request;
        }
    }

    public static void write(BdtWebRequest request, Parcel parcel, int flags, IdentityCollection identityMap)
    {
        int identity = identityMap.getKey(request);
        if(identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            parcel.writeInt(identityMap.put(request));
            parcel.writeString(request.getUrl());
            BdtWebRequest.Method method = request.getMethod();
            String methodName;
            if(method == null)
                methodName = null;
            else
                methodName = method.name();
            parcel.writeString(methodName);
            // Params go through Java serialization, so every object they hold must itself be
            // serializable or writing throws.
            parcel.writeSerializable(request.getParams());
            // getUrlPostfix turns a blank postfix into an empty string, so a read-back request
            // holds "" where the original held a blank value.
            parcel.writeString(request.getUrlPostfix());
            return;
        }
    }

    public int describeContents()
    {
        return 0;
    }

    public BdtWebRequest getParcel()
    {
        return bdtWebRequest;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        write(bdtWebRequest, parcel, flags, new IdentityCollection());
    }
}
