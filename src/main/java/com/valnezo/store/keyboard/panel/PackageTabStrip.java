/*
 * Lays out a horizontally scrolling strip of tab cells, building cells only for positions in view
 * and reusing recycled ones. Position 0 and the last position are always empty. Between them come
 * the recommend tab (when shown), the default and collection tabs, and one tab per package.
 * scrollPosition is the x of the cell at startIndex and is at most zero after a pass.
 * TabGestureListener changes it or starts the Scroller, and updateVisibleCells then clamps it,
 * adds and drops cells and repositions them; nothing is built until setSize gives a positive size.
 */
package com.valnezo.store.keyboard.panel;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.valnezo.sdk.image.DimensionUtils;
import com.valnezo.store.emoji.StorePackage;
import com.valnezo.store.ui.model.TabItem;
import com.valnezo.store.ui.tab.TabCell;
import com.valnezo.store.widget.DTStoreKeyboard;

import java.util.LinkedList;
import java.util.List;

public class PackageTabStrip extends ViewGroup {
	/**
	 * One entry per position from startIndex onward; empty positions are null placeholders, so the
	 * list starts with a null for position 0.
	 */
	public final LinkedList<TabCell> activeCells = new LinkedList<TabCell>();
	public final LinkedList<TabCell> recycledCells = new LinkedList<TabCell>();
	public int startIndex = 0;
	/**
	 * A package index as in createCell, not a strip position, so the fixed tabs are negative.
	 */
	public int selectedIndex = 0;
	public int viewWidth = -1;
	public int viewHeight = -1;
	public final int gapSize;
	public float scrollPosition = 0;
	public int lastScrollX;
	public final Scroller scroller;

	public final GestureDetector gestureDetector;
	public final DTStoreKeyboard keyboard;

	public boolean recommendTabShown;
	public List<StorePackage> packages;

	public PackageTabStrip(final Context context, final DTStoreKeyboard keyboard) {
		super(context);

		this.keyboard = keyboard;
		scroller = new Scroller(context);
		final TabGestureListener tabGestureListener = new TabGestureListener(this);
		gestureDetector = new GestureDetector(context, tabGestureListener);
		gapSize = DimensionUtils.toPixelSize(context, 1.0f);
		activeCells.add(null);
	}

	/**
	 * These static accessors let TabGestureListener read and change the strip's state; the setters
	 * return what they store.
	 */
	public static float setScrollPosition(PackageTabStrip tabStrip, float scrollPosition) {
		tabStrip.scrollPosition = scrollPosition;
		return scrollPosition;
	}

	public static int setLastScrollX(PackageTabStrip tabStrip, int lastScrollX) {
		tabStrip.lastScrollX = lastScrollX;
		return lastScrollX;
	}

	public static Scroller getScroller(PackageTabStrip tabStrip) {
		return tabStrip.scroller;
	}

	public static float getScrollPosition(PackageTabStrip tabStrip) {
		return tabStrip.scrollPosition;
	}

	public static int getHeaderCount(PackageTabStrip tabStrip) {
		return tabStrip.getFixedTabCount();
	}

	public static boolean getRecommendTabShown(PackageTabStrip tabStrip) {
		return tabStrip.recommendTabShown;
	}

	public static List getPackages(PackageTabStrip tabStrip) {
		return tabStrip.packages;
	}

	public static DTStoreKeyboard getKeyboard(PackageTabStrip tabStrip) {
		return tabStrip.keyboard;
	}

	public void updateVisibleCells() {
		if (viewWidth > 0 && viewHeight > 0) {
			if (scroller.computeScrollOffset()) {
				int currX = scroller.getCurrX();

				// Adds the distance the Scroller moved since the last pass.
				scrollPosition -= lastScrollX - currX;
				lastScrollX = currX;
			}

			int itemCount = getItemCount();
			float cellSize = getCellSize();
			float realCellSize = gapSize + cellSize;

			float leftMaxScroll = (itemCount - startIndex) * realCellSize;
			float topMaxScroll = startIndex * realCellSize;

			// keep the content inside the visible bounds
			boolean stopScroller = false;
			// The content ends left of the right edge, so it is shifted to end exactly there; the
			// expression reduces to viewWidth minus leftMaxScroll. The next check runs after this
			// one and wins, so content narrower than the view sits at the left. Example: cell size
			// 50, gap 1, four items, width 300, start 0: this sets 96, and the next check brings
			// it back to 0.
			if (viewWidth - scrollPosition > leftMaxScroll) {
				scrollPosition = viewWidth - scrollPosition - leftMaxScroll + scrollPosition;
				stopScroller = true;
			}
			// Position 0 would otherwise start right of the left edge.
			if (topMaxScroll < scrollPosition) {
				float leftOverflow = scrollPosition - topMaxScroll;
				scrollPosition -= leftOverflow;
				stopScroller = true;
			}

			if (stopScroller) {
				scroller.forceFinished(true);
			}

			// add cells at the edges that came into view, recycle those that left it
			while (scrollPosition > 0) {
				startIndex--;
				activeCells.add(0, createCell(startIndex));
				scrollPosition -= realCellSize;
			}
			while (scrollPosition + activeCells.size() * realCellSize < viewWidth) {
				// createCell returns null past the last tab, but the null still counts, so the
				// loop ends.
				activeCells.add(createCell(startIndex + activeCells.size()));
			}
			// Cells are dropped only when a whole extra cell lies beyond an edge, leaving up to
			// one cell of slack on each side.
			while (scrollPosition < -realCellSize) {
				if (!activeCells.isEmpty()) {
					TabCell removedCell = activeCells.remove(0);
					if (removedCell != null) {
						removedCell.recycle();
						recycledCells.add(removedCell);
					}
				}
				startIndex++;
				scrollPosition += realCellSize;
			}
			while (scrollPosition + activeCells.size() * realCellSize > viewWidth + realCellSize) {
				if (!activeCells.isEmpty()) {
					TabCell removedCell = activeCells.removeLast();
					if (removedCell != null) {
						removedCell.recycle();
						recycledCells.add(removedCell);
					}
				}
			}

			for (int i = 0; i < activeCells.size(); i++) {
				TabCell presenter = activeCells.get(i);
				if (presenter != null) {
					float presenterX = scrollPosition + i * realCellSize;
					if (!presenter.isAttached()) {
						presenter.attach();
					}
					presenter.setLeft(presenterX);
					presenter.setRight(presenterX + cellSize);
					presenter.updateLayout();
				}
			}
			invalidate();

			// Posts another pass while a fling or selectTab scroll runs, advancing the animation
			// one frame at a time.
			if (!scroller.isFinished()) {
				post(new Runnable() {
					@Override
					public void run() {
						updateVisibleCells();
					}
				});
			}
		}
	}

	/**
	 * Marks a tab as selected by package index. If it lies less than one cell from the left edge
	 * or past two cells from the right edge, a Scroller run brings it back inside that band.
	 */
	public void selectTab(int index) {
		if (selectedIndex == index) {
			return;
		}

		selectedIndex = index;
		if (viewWidth > 0 && viewHeight > 0) {
			// Converts the package index to a position in activeCells; with three fixed tabs and
			// startIndex 0, the recommend tab (-3) is entry 1.
			int cellIndex = index + 1 + getFixedTabCount() - startIndex;
			for (int i = 0; i < activeCells.size(); i++) {
				TabCell cell = activeCells.get(i);
				if (cell != null) {
					cell.view.setSelected(i == cellIndex);
					cell.view.invalidate();
				}
			}

			float cellSize = getCellSize();
			float cellFullSize = gapSize + cellSize;
			float selectingCellPos = cellIndex * cellFullSize + scrollPosition;
			float maxScrollLeft = cellFullSize;
			float maxScrollRight = viewWidth - cellFullSize * 2;

			// scroll the selected tab into view
			if (selectingCellPos < maxScrollLeft) {
				lastScrollX = 0;
				// Starts from x 0 to match lastScrollX, so updateVisibleCells applies only the
				// distance moved.
				scroller.startScroll(0, 0, Math.round(maxScrollLeft - selectingCellPos), 0);
			} else if (selectingCellPos > maxScrollRight) {
				lastScrollX = 0;
				scroller.startScroll(0, 0, Math.round(maxScrollRight - selectingCellPos), 0);
			} else {
				// Already inside the band, so no scroll starts and cells are not repositioned.
				return;
			}
			updateVisibleCells();
		}
	}

	public void setSize(int width, int height) {
		viewWidth = width;
		viewHeight = height;
	}

	/**
	 * Recycles every live cell and empties the list, placeholders included; startIndex is kept and
	 * the following pass rebuilds cells from it onward.
	 */
	public void setPackages(boolean recommendTabShown, List<StorePackage> packages) {
		for (TabCell cell : activeCells) {
			if (cell != null) {
				cell.recycle();
				recycledCells.add(cell);
			}
		}
		activeCells.clear();

		this.recommendTabShown = recommendTabShown;
		this.packages = packages;
		updateVisibleCells();
	}

	@Override
	public void addView(View view) {
		// addViewInLayout adds the child without requesting another layout, so cells can be
		// attached during onLayout.
		addViewInLayout(view, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	private int getFixedTabCount() {
		return recommendTabShown ? 3 : 2;
	}

	/**
	 * Counts one empty position before the fixed tabs and one after the packages.
	 */
	public int getItemCount() {
		if (packages == null) {
			return getFixedTabCount() + 2;
		}
		return packages.size() + getFixedTabCount() + 2;
	}

	// Negative package indexes stand for the recommend (-3), default (-2) and collection (-1) tabs.
	public TabCell createCell(int index) {
		// Position 0 maps to -4 with the recommend tab or to -3 without it, and the position after
		// the last package maps to packages.size(); these all yield null.
		int packageIndex = index - 1 - getFixedTabCount();
		if (recommendTabShown && packageIndex == -3 ||
				packageIndex == -2 ||
				packageIndex == -1 ||
				packageIndex >= 0 &&
						packages != null &&
						packageIndex < packages.size()) {

			TabCell presenter = recycledCells.poll();
			if (presenter == null) {
				presenter = new TabCell(this);
			}

			presenter.bind(packageIndex == -3 ? new TabItem(true, false, false) :
					packageIndex == -2 ? new TabItem(false, true, false) :
							packageIndex == -1 ? new TabItem(false, false, true) :
									new TabItem(packages.get(packageIndex))  );

			presenter.setTop(0);
			presenter.setBottom(viewHeight);
			if (packageIndex == selectedIndex) {
				presenter.view.setSelected(true);
			} else {
				presenter.view.setSelected(false);
			}

			return presenter;

		} else {
			return null;
		}
	}

	/**
	 * Cells are 50:34, width to height; a 68 px strip gives 100 px cells.
	 */
	public float getCellSize() {
		return viewHeight / 34.0f * 50.0f;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The non-short-circuit | makes the gesture detector see every event even when a child
		// consumes it.
		boolean superResult = super.dispatchTouchEvent(event);
		boolean myResult = gestureDetector.onTouchEvent(event);
		return superResult | myResult;
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		updateVisibleCells();
	}
}
