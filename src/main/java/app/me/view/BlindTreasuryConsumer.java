/*
 * Stateless consumer that, given a user, opens the blind-treasury route with that user's gender as
 * an int extra; one shared instance is provided.
 */
package app.me.view;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velmero.common.entity.User;
import io.reactivex.functions.Consumer;

public final class BlindTreasuryConsumer<T> implements Consumer {

    @Override
    public void accept(Object t) {
        User it = (User) t;
        ARouter.getInstance().build("/blind/blindTreasury").withInt("gender", it.getGender()).navigation();
    }

    public static final BlindTreasuryConsumer INSTANCE = new BlindTreasuryConsumer();
}
