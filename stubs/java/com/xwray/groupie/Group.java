// Stand-in for Groupie 2.x (com.xwray.groupie, not served): a working replacement written from the
// app's callers. A Group is a run of list rows (Items) that reports its changes to an observer.
package com.xwray.groupie;

public interface Group {
    int getItemCount();

    Item getItem(int position);

    /** Position of the item among this group's rows, or -1. */
    int getPosition(Item item);

    void registerGroupDataObserver(GroupDataObserver observer);

    void unregisterGroupDataObserver(GroupDataObserver observer);
}
