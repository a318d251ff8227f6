/*
 * Stateless singleton condition that resets the service proxy when run. The scene queue builds its
 * idle trigger from it.
 */
package quasafen.scene;

import com.dorvinia.cylavik.quasafen2.remote.QuasaFenSvcProxy;

import app.util.Condition;

public final class CleanupTask implements Condition {
    public static final CleanupTask INSTANCE = new CleanupTask();

    @Override
    public boolean execute() {
        QuasaFenSvcProxy.INSTANCE.resetService();
        return false;
    }
}
