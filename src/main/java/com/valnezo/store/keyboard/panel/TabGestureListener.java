/*
 * Turns gestures on the package tab strip into scrolling and selection. A drag moves the strip's
 * scroll position directly, a fling starts its Scroller, and a touch down stops any running fling;
 * each change is followed by updateVisibleCells. A tap is mapped to a package index, selected on
 * the strip, passed to the keyboard and reported through StoreManager events.
 */
package com.valnezo.store.keyboard.panel;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.valnezo.store.StoreManager;
import com.valnezo.store.emoji.StorePackage;
import com.ixdetec.bqmmsdk.data.report.event.PageEvent;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

public class TabGestureListener extends GestureDetector.SimpleOnGestureListener {

	public final PackageTabStrip tabStrip;

	public TabGestureListener(PackageTabStrip tabStrip) {
		super();
		this.tabStrip = tabStrip;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true marks the down as consumed, so the strip keeps receiving the rest of the
		// gesture.
		PackageTabStrip.getScroller(tabStrip).forceFinished(true);
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		synchronized (tabStrip) {
			//initialize scroller to scroll with inertia
			PackageTabStrip.setLastScrollX(tabStrip, 0);
			// The fling has no x limits; updateVisibleCells clamps the position each frame and
			// stops the Scroller at an edge.
			PackageTabStrip.getScroller(tabStrip).fling(0, 0, Math.round(velocityX), 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
			tabStrip.updateVisibleCells();

			return true;
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		synchronized (tabStrip) {
			//store new position
			PackageTabStrip.setScrollPosition(tabStrip, PackageTabStrip.getScrollPosition(tabStrip) - distanceX);
			tabStrip.updateVisibleCells();

			return true;
		}
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		//grab the tap X coordinate and scale it into grid units
		int x = (int) ((e.getX() - PackageTabStrip.getScrollPosition(tabStrip)) / tabStrip.getCellSize());

		// Maps the slot to a package index as createCell does. Example: scroll position -20, cell
		// size 100 and a tap at x 150 give slot 1; with startIndex 0 and three fixed tabs that is
		// -3.
		int selectedIndex = x + tabStrip.startIndex - 1 - PackageTabStrip.getHeaderCount(tabStrip);
		// Taps on the empty end slots or beyond the package list are consumed without any action.
		if (!PackageTabStrip.getRecommendTabShown(tabStrip) || selectedIndex != -3) {
			if (selectedIndex != -2 && selectedIndex != -1) {
				if (selectedIndex < 0 || PackageTabStrip.getPackages(tabStrip) == null || PackageTabStrip.getPackages(tabStrip).size() <= selectedIndex) {
					return true;
				}
			}
		}

		tabStrip.selectTab(selectedIndex);
		PackageTabStrip.getKeyboard(tabStrip).onTabStripClick(selectedIndex);
		BQMMEventParam event = new BQMMEventParam();
		// This event goes out for every accepted tap, before the tab-specific one.
		event.setIndex(selectedIndex + 2 + PackageTabStrip.getHeaderCount(tabStrip));
		PageEvent clickTabAt = PageEvent.clickTabAt;
		StoreManager.reportEvent("a", event);

		String eventName;
		if (selectedIndex == -3) {
			PageEvent clickRecommendTab = PageEvent.clickRecommendTab;
			eventName = "g";
		} else if (selectedIndex == -2) {
			PageEvent clickDefaultTab = PageEvent.clickDefaultTab;
			eventName = "f";
		} else if (selectedIndex == -1) {
			PageEvent clickCollectionTab = PageEvent.clickCollectionTab;
			eventName = "Y";
		} else {
			//downloaded package
			StorePackage storePackage = (StorePackage) PackageTabStrip.getPackages(tabStrip).get(selectedIndex);
			event = new BQMMEventParam();
			event.setPackageId(storePackage.guid);
			// Package taps report their guid and a 1-based index, then return early, so no named
			// event follows.
			event.setIndex(selectedIndex + 1);
			PageEvent clickDownloadedPackage = PageEvent.clickDownloadedPackage;
			StoreManager.reportEvent("i", event);
			return true;
		}
		StoreManager.reportEvent(eventName);
		return true;
	}
}
