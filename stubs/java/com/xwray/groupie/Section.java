// Stand-in for Groupie 2.x (com.xwray.groupie, not served): a working replacement. A Section is an
// optional header, a list of groups and an optional footer. With hideWhenEmpty set, the header and
// footer are shown only while the groups hold at least one row. Its groups (getGroup/getGroupCount)
// are the shown header, the children and the shown footer, in that order.
package com.xwray.groupie;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Section extends NestedGroup {
    private Group header;
    private Group footer;
    private final List<Group> children = new ArrayList<>();
    private boolean hideWhenEmpty = false;
    // whether the header and footer are shown now; kept so a change of it can be noticed
    private boolean decorationsShown = true;

    public Section() {
        this(null);
    }

    public Section(Group header) {
        if (header != null) {
            setHeader(header);
        }
    }

    private int childItemCount() {
        int count = 0;
        for (Group child : children) {
            count += child.getItemCount();
        }
        return count;
    }

    private boolean computeDecorationsShown() {
        return !hideWhenEmpty || childItemCount() > 0;
    }

    @Override
    protected boolean onContentChanged() {
        boolean shown = computeDecorationsShown();
        if (shown != decorationsShown) {
            decorationsShown = shown;
            // the header or footer appeared or vanished: every position after it moved
            notifyChanged();
            return true;
        }
        return false;
    }

    private int getHeaderCount() {
        return header != null && decorationsShown ? 1 : 0;
    }

    private int getFooterCount() {
        return footer != null && decorationsShown ? 1 : 0;
    }

    @Override
    public int getGroupCount() {
        return getHeaderCount() + children.size() + getFooterCount();
    }

    @Override
    public Group getGroup(int position) {
        if (position < 0 || position >= getGroupCount()) {
            throw new IndexOutOfBoundsException("Wanted group at " + position + " but there are only " + getGroupCount() + " groups");
        }
        if (getHeaderCount() > 0) {
            if (position == 0) {
                return header;
            }
            position--;
        }
        if (position == children.size()) {
            return footer;
        }
        return children.get(position);
    }

    @Override
    public int getPosition(Group group) {
        if (getHeaderCount() > 0 && group == header) {
            return 0;
        }
        int index = children.indexOf(group);
        if (index >= 0) {
            return getHeaderCount() + index;
        }
        if (getFooterCount() > 0 && group == footer) {
            return getHeaderCount() + children.size();
        }
        return -1;
    }

    @Override
    public void add(Group group) {
        add(children.size(), group);
    }

    public void add(int position, Group group) {
        super.add(group);
        children.add(position, group);
        if (!onContentChanged()) {
            notifyItemRangeInserted(getItemCountBeforeGroup(group), group.getItemCount());
        }
    }

    @Override
    public void addAll(Collection<? extends Group> groups) {
        if (groups.isEmpty()) {
            return;
        }
        super.addAll(groups);
        int positionStart = getHeaderCount() == 1 ? header.getItemCount() + childItemCount() : childItemCount();
        int itemCount = 0;
        for (Group group : groups) {
            itemCount += group.getItemCount();
        }
        children.addAll(groups);
        if (!onContentChanged()) {
            notifyItemRangeInserted(positionStart, itemCount);
        }
    }

    @Override
    public void remove(Group group) {
        int index = children.indexOf(group);
        if (index < 0) {
            return;
        }
        int positionStart = getItemCountBeforeGroup(group);
        int itemCount = group.getItemCount();
        super.remove(group);
        children.remove(index);
        if (!onContentChanged()) {
            notifyItemRangeRemoved(positionStart, itemCount);
        }
    }

    @Override
    public void removeAll(Collection<? extends Group> groups) {
        // copied first: the caller may pass a list built from this section's own groups
        for (Group group : new ArrayList<Group>(groups)) {
            remove(group);
        }
    }

    public void setHeader(Group header) {
        if (this.header != null) {
            this.header.unregisterGroupDataObserver(this);
        }
        this.header = header;
        header.registerGroupDataObserver(this);
        notifyChanged();
    }

    public void setFooter(Group footer) {
        if (this.footer != null) {
            this.footer.unregisterGroupDataObserver(this);
        }
        this.footer = footer;
        footer.registerGroupDataObserver(this);
        notifyChanged();
    }

    public void removeFooter() {
        if (footer == null) {
            return;
        }
        footer.unregisterGroupDataObserver(this);
        footer = null;
        notifyChanged();
    }

    public void setHideWhenEmpty(boolean hide) {
        if (hideWhenEmpty == hide) {
            return;
        }
        hideWhenEmpty = hide;
        onContentChanged();
    }

    // A change of the header or footer itself is passed up only while they are shown.
    private boolean isHiddenDecoration(Group group) {
        return (group == header || group == footer) && !decorationsShown && !children.contains(group);
    }

    @Override
    public void onItemRangeInserted(Group group, int positionStart, int itemCount) {
        if (!isHiddenDecoration(group)) {
            super.onItemRangeInserted(group, positionStart, itemCount);
        }
    }

    @Override
    public void onItemRangeRemoved(Group group, int positionStart, int itemCount) {
        if (!isHiddenDecoration(group)) {
            super.onItemRangeRemoved(group, positionStart, itemCount);
        }
    }

    @Override
    public void onItemRangeChanged(Group group, int positionStart, int itemCount) {
        if (!isHiddenDecoration(group)) {
            super.onItemRangeChanged(group, positionStart, itemCount);
        }
    }
}
