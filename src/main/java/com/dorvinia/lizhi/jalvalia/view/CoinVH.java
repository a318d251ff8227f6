/*
 * Base holder for a coin list item. A click asks the subclass for the item's coin, shows it in the
 * shared PaymentView, then notifies the subclass; analytics tracks every click.
 */
package com.dorvinia.lizhi.jalvalia.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dorvinia.lizhi.jalvalia.bean.GoldCoin;

import d.b.c.a.view.PaymentView;

public abstract class CoinVH extends RecyclerView.ViewHolder {

  public CoinVH(View itemView, PaymentView paymentView) {
    super(itemView);
    itemView.setOnClickListener(
      v -> {
        int position = getAdapterPosition();
        // A negative adapter position means the holder is not bound to an item, so such clicks do
        // nothing but get tracked.
        if (position >= 0) {
          paymentView.showCoin(getCoin(position), position);
          onCoinClicked(position);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    );
  }

  public abstract GoldCoin getCoin(int position);

  public abstract void onCoinClicked(int position);
}
