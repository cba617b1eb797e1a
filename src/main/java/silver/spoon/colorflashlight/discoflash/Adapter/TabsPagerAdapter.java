/*
 * Supplies the pages of a swipeable pager: eleven effect fragments, each built fresh for its
 * position, with no page titles. FragmentPagerAdapter calls getItem only when it holds no fragment
 * for a position, then keeps that instance and reattaches it, so a fragment's onCreateView can run
 * again later on the same object.
 */
package silver.spoon.colorflashlight.discoflash.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import silver.spoon.colorflashlight.discoflash.Fragment.ChilloutFragment;
import silver.spoon.colorflashlight.discoflash.Fragment.ChristmasFragment;
import silver.spoon.colorflashlight.discoflash.Fragment.CrazyFragment;
import silver.spoon.colorflashlight.discoflash.Fragment.DiscoFragment;
import silver.spoon.colorflashlight.discoflash.Fragment.FlameFragment;
import silver.spoon.colorflashlight.discoflash.Fragment.ForestFragment;
import silver.spoon.colorflashlight.discoflash.Fragment.PartyFragment;
import silver.spoon.colorflashlight.discoflash.Fragment.RGBFragment;
import silver.spoon.colorflashlight.discoflash.Fragment.RainbowFragment;
import silver.spoon.colorflashlight.discoflash.Fragment.StrobeFragment;
import silver.spoon.colorflashlight.discoflash.Fragment.SunriseFragment;

public class TabsPagerAdapter extends FragmentPagerAdapter {
    Context context;

    public TabsPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.context = context;
    }

    /**
     * Must equal the number of cases in getItem; with 11, positions 0 to 10 each map to a
     * fragment.
     */
    @Override
    public int getCount() {
        return 11;
    }

    /**
     * Builds a new fragment for the position; any position outside 0 to 10 falls through to null.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
               return new DiscoFragment();
            case 1:
                return new ChristmasFragment();
            case 2:
               return new StrobeFragment();
            case 3:
                return new ForestFragment();
            case 4:
               return new ChilloutFragment();
            case 5:
                return new CrazyFragment();
            case 6:
                return new FlameFragment();
            case 7:
                return new RainbowFragment();
            case 8:
                return new RGBFragment();
            case 9:
                return new SunriseFragment();
            case 10:
                return new PartyFragment();
        }
        return null;
    }

    /**
     * Returns null for every position, so no page has a title.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }
}
