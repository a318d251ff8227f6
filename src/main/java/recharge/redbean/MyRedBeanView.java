/*
 * Declares what the red bean presenter asks of its view: the balance text, plus WeChat,
 * insufficient-balance and verification dialogs.
 */
package recharge.redbean;

import app.mvp.ActivityHost;

import com.velmero.recharge.redbean.MyRedBeanContract;

public interface MyRedBeanView extends ActivityHost<MyRedBeanContract.Presenter> {
    // 显示我的红豆
    void showMyRedBean(String myRedBean);

    // 拉起打开微信弹框
    void showOpenWeChatDialog();

    void showRedBeanInsufficientDialog();

    // 待认证
    void showVerifyDialog();
}
