// Stand-in for Groupie 2.x (com.xwray.groupie, not served): a working replacement. A group's
// parent (another group or the GroupAdapter) hears of row changes through this; positions are
// relative to the reporting group.
package com.xwray.groupie;

public interface GroupDataObserver {
    /** Anything may have changed. */
    void onChanged(Group group);

    void onItemRangeInserted(Group group, int positionStart, int itemCount);

    void onItemRangeRemoved(Group group, int positionStart, int itemCount);

    void onItemRangeChanged(Group group, int positionStart, int itemCount);
}
