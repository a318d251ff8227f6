/*
 * Receives the registration outcome from the push channel setup that the init task starts, as a
 * success flag plus an optional push bean.
 */
package app.push;

import androidx.annotation.Nullable;

import com.dorvinia.lzpushbase.bean.PushBean;
import com.dorvinia.lzpushbase.interfaces.IPushRegister;

public class PushRegisterCallback implements IPushRegister {
    public PushRegisterCallback(PushInitTask task) {
    }

    @Override
    public void onRegisterListener(boolean success, @Nullable PushBean pushBean) {
    }
}
