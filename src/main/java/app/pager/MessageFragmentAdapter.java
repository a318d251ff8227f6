/*
 * Feeds a list of ready-made fragments to a ViewPager2, one page per entry, using the page index
 * directly as the list index.
 */
package app.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public final class MessageFragmentAdapter extends FragmentStateAdapter {

    public final List<Fragment> fragments;

    public MessageFragmentAdapter(List<? extends Fragment> fragments, FragmentActivity hostActivity) {
        super(hostActivity);
        this.fragments = (List<Fragment>) fragments;
    }

    @Override
    public Fragment createFragment(int position) {
        // Returns the existing instance rather than building one, so position must be below the
        // list size.
        return this.fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return this.fragments.size();
    }

}
