/*
 * Delivers a clicked ListItem to its handler.
 */
package com.albevel.expandhr.listener;

import com.albevel.expandhr.model.ListItem;

public interface OnListItemClickListener {

    public void onItemClick(ListItem item);

}
