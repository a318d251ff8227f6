/*
 * Class with only a no-argument constructor and no fields or methods.
 */
package app.util2;

import java.util.HashSet;

public class SetFactory {

    public SetFactory() {
        new HashSet<>();
    }
}
