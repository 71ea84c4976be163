package ui.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.g_2;
import androidx.fragment.app.k;

import ui.equalizer.TutorialFragment;

/**
 * Pager over the tutorial pages.
 */
public class TutorialPagerAdapter extends k
{
    public TutorialPagerAdapter(g_2 fm)
    {
        super(fm);
    }

    @Override
    public Fragment a(int pos)
    {
        return TutorialFragment.newInstance(pos);
    }

    @Override
    public int getCount()
    {
        // Two pages, matching the positions 0 and 1 that TutorialFragment handles.
        return 2;
    }
}
