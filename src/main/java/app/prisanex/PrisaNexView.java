/*
 * View contract for the PrisaNex screen, bound to its presenter, that shows a list of PrisaNexInfo
 * items or refreshes it after the data changes.
 */
package app.prisanex;

import app.mvp.ActivityHost;

import com.velmero.blind.entity.PrisaNexInfo;
import com.velmero.blind.prisanex.PrisaNexContract;

import java.util.List;

public abstract interface PrisaNexView
        extends ActivityHost<PrisaNexContract.Presenter>
{
	public abstract void showBlindList(List<PrisaNexInfo> blindInfos);
	
	public abstract void notifyDataChange(List<PrisaNexInfo> blindInfos);
}
