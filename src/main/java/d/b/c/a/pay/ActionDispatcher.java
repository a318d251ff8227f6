/*
 * Singleton that forwards an Action to whatever ActionProvider has been assigned to getter; the
 * provider decides when to run it and with which token string.
 */
package d.b.c.a.pay;

import app.log.Logger;

public final class ActionDispatcher {
    public static final ActionDispatcher instance = new ActionDispatcher();

    public static ActionDispatcher getInstance() {
        return instance;
    }

    public ActionProvider getter;

    /**
     * 将任务分发给接受者处理
     * @param action 任务
     */
    public void dispatch(Action action) {
        // With no provider set, the action is dropped after an error is logged.
        if (getter == null) {
            Logger.error("action or getter can't be null!");
            return;
        }
        getter.provide(action);
    }

    public interface Action {
        void execute(String token);
    }

    public interface ActionProvider {
        void provide(Action action);
    }
}
