/*
 * View contract for the corner screen, bound to its presenter. Each method takes a banner list,
 * either to show the corner list, show the corner banner, or refresh after the data changes.
 */
package app.corner;

import app.mvp.ActivityHost;

import com.velmero.blind.corner.BlindCornerContract;
import com.velmero.blind.entity.BlindBanner;

import java.util.List;

public abstract interface CornerView 
        extends ActivityHost<BlindCornerContract.Presenter>
{
	public abstract void showBlindCornerList(List<BlindBanner> banners);

	public abstract void showCornerBanner(List<BlindBanner> banners);
	
	public abstract void notifyDataChange(List<BlindBanner> banners);
}
