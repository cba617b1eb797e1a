/*
 * Single-method callback that hands the listener a position as a String.
 */
package silver.spoon.colorflashlight.SplashExit.moreapps;

public interface SCItemClickListener {
    void onSCItemClick(String pos);
}
