package silver.spoon.colorflashlight.SplashExit.moreapps;

/**
 * One entry of Apis.apps_list. Nothing reads or writes an entry's members yet, so it holds none.
 */
public class MoreHolder {
}
