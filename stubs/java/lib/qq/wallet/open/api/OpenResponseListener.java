/* Stand-in for the QQ wallet open-pay SDK (outside billing service, not rebuilt): only the members this app calls. */
package lib.qq.wallet.open.api;

import lib.qq.wallet.open.data.pay.OpenResponse;

public interface OpenResponseListener {
    void onOpenResponse(OpenResponse response);
}
