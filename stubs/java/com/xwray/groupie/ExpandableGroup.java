// Stand-in for Groupie 2.x (com.xwray.groupie, not served): a working replacement. A parent group
// (always shown) and child groups shown only while expanded; an ExpandableItem parent is handed
// this group so it can toggle it.
package com.xwray.groupie;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Keeps a parent group that is always row 0 and a list of children that count as rows only while
 * expanded. Toggling compares the row count before and after the flag flips and reports the
 * difference as one range at the end: a one-row parent with two two-row children goes from 1 to 5
 * rows, inserting 4 at position 1. Changes from collapsed children are dropped; the others go up
 * through NestedGroup with their offsets added.
 */
public class ExpandableGroup extends NestedGroup {
    private boolean isExpanded = false;
    private final Group parent;
    private final List<Group> children = new ArrayList<>();

    public ExpandableGroup(Group expandableItem) {
        this(expandableItem, false);
    }

    public ExpandableGroup(Group expandableItem, boolean isExpanded) {
        this.parent = expandableItem;
        this.isExpanded = isExpanded;
        expandableItem.registerGroupDataObserver(this);
        if (expandableItem instanceof ExpandableItem) {
            ((ExpandableItem) expandableItem).setExpandableGroup(this);
        }
    }

    @Override
    public void add(Group group) {
        super.add(group);
        if (isExpanded) {
            int positionStart = getItemCount();
            children.add(group);
            notifyItemRangeInserted(positionStart, group.getItemCount());
        } else {
            children.add(group);
        }
    }

    @Override
    public void addAll(Collection<? extends Group> groups) {
        for (Group group : groups) {
            add(group);
        }
    }

    @Override
    public void remove(Group group) {
        if (!children.contains(group)) {
            return;
        }
        if (isExpanded) {
            int positionStart = getItemCountBeforeGroup(group);
            int itemCount = group.getItemCount();
            super.remove(group);
            children.remove(group);
            notifyItemRangeRemoved(positionStart, itemCount);
        } else {
            super.remove(group);
            children.remove(group);
        }
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    /** Shows the children if hidden, hides them if shown. */
    public void onToggleExpanded() {
        int oldSize = getItemCount();
        isExpanded = !isExpanded;
        int newSize = getItemCount();
        if (oldSize > newSize) {
            notifyItemRangeRemoved(newSize, oldSize - newSize);
        } else {
            notifyItemRangeInserted(oldSize, newSize - oldSize);
        }
    }

    @Override
    public int getGroupCount() {
        return 1 + (isExpanded ? children.size() : 0);
    }

    @Override
    public Group getGroup(int position) {
        if (position == 0) {
            return parent;
        }
        if (!isExpanded || position > children.size()) {
            throw new IndexOutOfBoundsException("Wanted group at " + position + " but there are only " + getGroupCount() + " groups");
        }
        return children.get(position - 1);
    }

    @Override
    public int getPosition(Group group) {
        if (group == parent) {
            return 0;
        }
        int index = children.indexOf(group);
        return index >= 0 && isExpanded ? index + 1 : -1;
    }

    // Changes inside hidden children are not rows of the list.
    private boolean isHiddenChild(Group group) {
        return !isExpanded && group != parent;
    }

    @Override
    public void onChanged(Group group) {
        if (!isHiddenChild(group)) {
            super.onChanged(group);
        }
    }

    @Override
    public void onItemRangeInserted(Group group, int positionStart, int itemCount) {
        if (!isHiddenChild(group)) {
            super.onItemRangeInserted(group, positionStart, itemCount);
        }
    }

    @Override
    public void onItemRangeRemoved(Group group, int positionStart, int itemCount) {
        if (!isHiddenChild(group)) {
            super.onItemRangeRemoved(group, positionStart, itemCount);
        }
    }

    @Override
    public void onItemRangeChanged(Group group, int positionStart, int itemCount) {
        if (!isHiddenChild(group)) {
            super.onItemRangeChanged(group, positionStart, itemCount);
        }
    }
}
