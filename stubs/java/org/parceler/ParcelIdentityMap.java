/*
 * Stand-in for Parceler's older ParcelIdentityMap, which no served Parceler version holds. It keeps
 * the instances of one parcel write or read by id, handing on to the served IdentityCollection.
 */
package org.parceler;

public class ParcelIdentityMap {

    private final IdentityCollection identities = new IdentityCollection();

    public int getId(Object instance) {
        return identities.getKey(instance);
    }

    public int put(Object instance) {
        return identities.put(instance);
    }

    public void put(int id, Object instance) {
        identities.put(id, instance);
    }

    public boolean containsId(int id) {
        return identities.containsKey(id);
    }

    public boolean isInProgress(int id) {
        return identities.isReserved(id);
    }

    public <T> T get(int id) {
        return identities.get(id);
    }

    public int reserveId() {
        return identities.reserve();
    }
}
