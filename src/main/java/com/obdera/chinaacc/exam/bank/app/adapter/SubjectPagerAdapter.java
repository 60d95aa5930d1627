/*
 * Supplies one SubjectFragment per subject to a ViewPager, passing the context, subject id and
 * page index, and uses subject names as page titles. getItemPosition always returns POSITION_NONE,
 * so each notifyDataSetChanged makes the pager rebuild its pages. destroyItem is empty, so this
 * adapter never detaches fragments.
 */
package com.obdera.chinaacc.exam.bank.app.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.obdera.chinaacc.exam.bank.app.entity.Subject;
import com.obdera.chinaacc.exam.bank.app.fragment.SubjectFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 科目ViewPager适配器
 */
public class SubjectPagerAdapter extends FragmentPagerAdapter {
    private List<Subject> subjects = new ArrayList<>();
    private Context context;
    private final FragmentManager fragmentManager;

    /**
     * This constructor keeps the empty subject list and a null context, giving zero pages.
     */
    public SubjectPagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
    }

    public SubjectPagerAdapter(FragmentManager fm, List<Subject> subjects,Context context) {
        super(fm);
        fragmentManager = fm;
        this.subjects = subjects;
        this.context=context;
    }

    @Override
    public int getCount() {
        return (subjects != null ? subjects.size() : 0);
    }

    @Override
    public Fragment getItem(int position) {
        // getCount is 0 for a null list, so the empty-id branch is reached only if a caller
        // invokes getItem directly.
        String subjectId=subjects!=null?subjects.get(position).getSubjectId():"";
        return new SubjectFragment(context,subjectId,position);
    }

    @Override
    public int getItemPosition(Object object)   {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return subjects.get(position).getSubjectName();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Positions past the end of the current list return null instead of reaching super, which
        // would create or reattach a fragment.
        if (position > subjects.size() - 1) {
            return null;
        }
        return super.instantiateItem( container, position);
    }
}
