// Stand-in for Groupie 2.x (com.xwray.groupie, not served): a working replacement. The parent row of
// an ExpandableGroup is handed its group so it can toggle it.
package com.xwray.groupie;

public interface ExpandableItem {
    void setExpandableGroup(ExpandableGroup onToggleListener);
}
