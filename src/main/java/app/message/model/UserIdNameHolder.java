/*
 * Pairs a numeric user id with a name as one immutable value.
 */
package app.message.model;

public final class UserIdNameHolder {

    public final long userId;

    public final String name;

    public UserIdNameHolder(long userId, String name) {
        this.userId = userId;
        this.name = name;
    }
}
