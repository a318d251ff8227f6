package pay.alipay;

/**
 * The argument is ignored; the object holds no state.
 */
public class PayInfo {
    public PayInfo(String payInfo){
    }
}
