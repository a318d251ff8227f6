/*
 * View contract for the feel screen, bound to its presenter, that displays the complete blind info
 * object it is given.
 */
package app.feel;

import app.mvp.ActivityHost;

import com.velmero.blind.entity.BlindAllInfo;
import com.velmero.blind.feel.BlindFeelContract;

public abstract interface BlindFeelView 
        extends ActivityHost<BlindFeelContract.Presenter>
{
	public abstract void showBlindInfo(BlindAllInfo blindAllInfo);
}
