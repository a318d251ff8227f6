/*
 * Consumer that turns the BlindBanner array in an API result into a list and passes it to the
 * corner view's banner display.
 */
package app.corner;

import com.velmero.blind.corner.BlindCornerPresenter;
import com.velmero.blind.entity.BlindBanner;

import app.event.ApiResult;

import io.reactivex.functions.Consumer;

import kotlin.collections.ArraysKt;

public final class CornerBannerConsumer<T> 
        implements Consumer
{
	public final BlindCornerPresenter presenter;
	
	public CornerBannerConsumer(final BlindCornerPresenter presenter) {
		this.presenter = presenter;
	}
	
	@Override
	public final void accept(final Object result) {
		BlindBanner[] arrayOfBlindBanner = (BlindBanner[]) ((ApiResult) result).data;
		// A null array is ignored and the view keeps its previous banners; an empty array still
		// reaches the view as an empty list.
		if (arrayOfBlindBanner != null) {
			this.presenter.getView().showCornerBanner(ArraysKt.toList(arrayOfBlindBanner));
		}
	}
}
