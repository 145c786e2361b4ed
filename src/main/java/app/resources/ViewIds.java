/*
 * Two compile-time int constants; referencing classes inline their values when compiled.
 */
package app.resources;

public final class ViewIds {
    public static final int listItemLayout = 2131427330;
    public static final int toolbarLayout = 2131427355;
}
