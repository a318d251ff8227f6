package app.webkit.x5;

/**
 * Only proceeding is exposed; this type has no cancel operation.
 */
@Deprecated
public abstract class SslErrorHandler2 {
    public abstract void proceed();
}
