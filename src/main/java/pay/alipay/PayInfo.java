package pay.alipay;

/**
 * An Alipay pay result, "resultStatus={9000};memo={...};result={...}": keeps its resultStatus
 * (null when the text has none).
 */
public class PayInfo {
    public String resultStatus;

    public PayInfo(String payInfo){
        if (payInfo == null) {
            return;
        }
        for (String part : payInfo.split(";")) {
            if (part.startsWith("resultStatus={") && part.endsWith("}")) {
                resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
            }
        }
    }
}
