/*
 * Expandable list adapter that shows chapters as groups and their exam points as children, both
 * taken from lists given to it and swapped together by setData. Children are not stored per group:
 * each request filters the one flat point list by the group's chapter id, so a chapter shows only
 * the points whose chapter id matches. Group rows show the chapter name and point count; child
 * rows show the point name and its degree value.
 */
package com.obdera.chinaacc.exam.bank.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.exam.bank.app.entity.ChapterItem;
import com.obdera.chinaacc.exam.bank.app.entity.PointItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节列表：组为章节，子项为展开的章节的考点（考点列表只含一个章节的考点）
 */
public class ChapterAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater inflater;
    /**
     * Held by reference, not copied; setData swaps both lists and refreshes the view.
     */
    private List<ChapterItem> chapters;
    private List<PointItem> points;

    public ChapterAdapter(Context context, List<ChapterItem> chapters, List<PointItem> points,
                          String subjectId) {
        this.inflater = LayoutInflater.from(context);
        this.chapters = chapters;
        this.points = points;
    }

    public void setData(List<ChapterItem> chapters, List<PointItem> points) {
        this.chapters = chapters;
        this.points = points;
        notifyDataSetChanged();
    }

    /**
     * Builds a new list on every call by scanning all points, so getChildrenCount, getChild and
     * getChildView each cost one pass over the points. A null chapter id matches nothing, which
     * gives that chapter no children. Example: points with chapter ids A, B, A under group A yield
     * the first and third points, in their original order.
     */
    private List<PointItem> pointsOf(int groupPosition) {
        String chapterId = chapters.get(groupPosition).getChapterId();
        List<PointItem> result = new ArrayList<>();
        for (PointItem point : points) {
            if (chapterId != null && chapterId.equals(point.getChapteID())) {
                result.add(point);
            }
        }
        return result;
    }

    @Override
    public int getGroupCount() {
        return chapters.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return pointsOf(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return chapters.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return pointsOf(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they change whenever the data changes; hasStableIds reports
        // false to match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given; the built-in two-line layout supplies the
        // text1 and text2 views.
        View view = convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_expandable_list_item_2, parent, false);
        ChapterItem chapter = chapters.get(groupPosition);
        ((TextView) view.findViewById(android.R.id.text1)).setText(chapter.getChapterName());
        ((TextView) view.findViewById(android.R.id.text2)).setText("考点 " + chapter.getPointCount());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        PointItem point = pointsOf(groupPosition).get(childPosition);
        ((TextView) view.findViewById(android.R.id.text1)).setText(point.getPointName());
        ((TextView) view.findViewById(android.R.id.text2)).setText("正确率 " + point.getDegree());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
