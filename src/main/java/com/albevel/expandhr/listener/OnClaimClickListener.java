/*
 * Delivers a clicked PersonnelClaim item to its handler.
 */
package com.albevel.expandhr.listener;

import com.albevel.expandhr.model.PersonnelClaim;

public interface OnClaimClickListener {
    public void onItemClick(PersonnelClaim item);
}
