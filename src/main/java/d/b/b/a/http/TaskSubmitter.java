package d.b.b.a.http;

/**
 * Declares no methods. HttpEngine's instance adds submitTask and containsTask.
 */
public interface TaskSubmitter {
}
