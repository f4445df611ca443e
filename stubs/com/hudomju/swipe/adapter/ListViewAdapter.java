// Replacement for the swipe-to-dismiss library's ListViewAdapter (not served by any registry):
// hands the wrapped ListView to SwipeToDismissTouchListener.
package com.hudomju.swipe.adapter;

import android.widget.ListView;

public class ListViewAdapter {
    private final ListView listView;

    public ListViewAdapter(ListView listView) {
        this.listView = listView;
    }

    public ListView getListView() {
        return listView;
    }
}
