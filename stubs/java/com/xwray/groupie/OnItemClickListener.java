// Stand-in for Groupie 2.x (com.xwray.groupie, not served): a working replacement. Called by the
// GroupAdapter's view holders when a clickable row is tapped.
package com.xwray.groupie;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(Item item, View view);
}
