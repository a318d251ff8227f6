package app.webkit.x5;

/**
 * Proceeds with or cancels a load that met an SSL error.
 */
@Deprecated
public abstract class LegacySslErrorHandler {
    public abstract void proceed();

    public abstract void cancel();
}
