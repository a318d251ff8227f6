/*
 * Receives QQ wallet payment results from the first launch and from later intents and passes them
 * to QQPayManager. As the response listener, it maps the wallet return code to a result code for
 * the manager's current task and then closes itself.
 */
package pay.cylavik.dorvinia.com.qqpay;

import pay.query.OrderQuery;
import app.pay.qqwallet.QQPayManager;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.log.Logger;
import app.text.AppUtils2;

import lib.qq.wallet.open.api.OpenResponseListener;
import lib.qq.wallet.open.data.pay.OpenResponse;

public class QWPayEntryActivity extends AppCompatActivity implements OpenResponseListener {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QQPayManager.INSTANCE.handleOpenResult(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so the newest result is the one
        // handled.
        setIntent(intent);
        QQPayManager.INSTANCE.handleOpenResult(getIntent(), this);

    }

    @Override
    public void onOpenResponse(OpenResponse resp) {
        QQPayManager manager = QQPayManager.INSTANCE;
        OrderQuery callback = null;
        // A null response fails this check and falls to the else branch, which reports -1.
        if (resp instanceof OpenResponse) {
            Logger.log(AppUtils2.concatStrings("LZPayActivity QWPay  handleOnResp ,", manager.getGson().toJson(resp)));
            // 将QQ钱包返回码转换为支付结果码
            switch (resp.retCode) {
                case -101:
                    callback = manager.getCurrentTask();
                    if (callback != null) {
                        callback.notifyResult(-2);
                    }
                    break;
                case -1:
                    callback = manager.getCurrentTask();
                    if (callback != null) {
                        callback.notifyResult(-4);
                    }
                    break;
                case 0:
                    callback = manager.getCurrentTask();
                    if (callback != null) {
                        callback.notifyResult(1);
                    }
                    break;
                default:
                    callback = manager.getCurrentTask();
                    if (callback != null) {
                        callback.notifyResult(-1);
                    }
                    break;
            }
        } else {
            callback = manager.getCurrentTask();
            if (callback != null) {
                callback.notifyResult(-1);
            }
        }
        // The activity finishes after every response, whether or not a task was notified.
        finish();
    }
}
