/*
 * Single compile-time int constant; other classes inline its value when compiled.
 */
package app.resources;

public final class StringIds {
    public static final int appName = 2131755009;
}
