/*
 * Same contract as BackHandler, under the method name onBackPressed.
 */
package navigation;

/** A fragment that may consume the back key; true means it did. */
public interface BackPressHandler {
    boolean onBackPressed();
}
