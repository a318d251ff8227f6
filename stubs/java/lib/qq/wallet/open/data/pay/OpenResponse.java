/* Stand-in for the QQ wallet open-pay SDK (outside billing service, not rebuilt): only the members this app calls. */
package lib.qq.wallet.open.data.pay;

import android.os.Bundle;

/**
 * The wallet's answer to a payment, read from the callback intent's extras.
 */
public class OpenResponse {
    public int retCode = -9999999;
    public String resultFlag;
    public String transactionId;
    public String serialNumber;
    public String signature;

    public void parse(Bundle bundle) {
        retCode = bundle.getInt("_mqqpay_baseresp_retcode", -9999999);
        resultFlag = bundle.getString("_mqqpay_payresp_resultflag");
        transactionId = bundle.getString("_mqqpay_payresp_transactionid");
        serialNumber = bundle.getString("_mqqpay_payresp_serialnumber");
        signature = bundle.getString("_mqqpay_payresp_signature");
    }
}
