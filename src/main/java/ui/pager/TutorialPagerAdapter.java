/*
 * Gives the tutorial pager exactly two pages, creating a new TutorialFragment for position 0 or 1
 * with that position as its argument.
 */
package ui.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import ui.equalizer.TutorialFragment;

public class TutorialPagerAdapter extends FragmentStatePagerAdapter
{
    public TutorialPagerAdapter(FragmentManager fm)
    {
        super(fm);
    }

    @Override
    public Fragment getItem(int pos)
    {
        return TutorialFragment.newInstance(pos);
    }

    @Override
    public int getCount()
    {
        return 2;
    }
}
