/*
 * Supplies the lock-screen SDK with its items, an ad placement id and no card info. The items are
 * the package names of the user's apps, taken from AppUtils.
 */
package com.nortalin.cpucooler.cooldown.lockscreen;

import com.nortalin.cpucooler.cooldown.AdPlacementIds;
import com.nortalin.cpucooler.cooldown.AppUtils;
import com.lockscreen.sdk.CardInfo;
import com.lockscreen.sdk.LockScreenSettings.ItemProvider;

import java.util.ArrayList;
import java.util.List;

public class LockScreenListProvider implements ItemProvider {

    @Override
    public List getItems() {

        return getPackageList();
    }

	public ArrayList<String> getPackageList() {
		// Builds a new list on each call from the packages AppUtils returns.
		ArrayList<String> packages = new ArrayList<String>();
		packages.addAll(AppUtils.getUserAppPackages());
		return packages;
	}

	@Override
	public int getPlacementId() {
		return AdPlacementIds.lockScreenPlacement;
	}

	@Override
	public CardInfo getCardInfo() {
		return null;
	}
}
