/*
 * List adapter that shows major names as single-choice rows and checks the row at
 * selectedPosition, which starts from the position saved in AppSettings. setSelectedPosition only
 * moves the marker, so the caller must also call notifyDataSetChanged for visible rows to redraw.
 */
package com.obdera.chinaacc.exam.bank.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.obdera.chinaacc.exam.bank.app.config.AppSettings;
import com.obdera.chinaacc.exam.bank.app.entity.MajorEntity;

import java.util.List;

/**
 * 考试辅导（专业）列表，选中的一项打勾；开始时选中已保存的位置
 */
public class MajorAdapter extends BaseAdapter {

    private final Context context;
    private final List<MajorEntity> majors;
    /**
     * Read once, when the adapter is built; -1, the value for a position never saved, leaves every
     * row unchecked.
     */
    private int selectedPosition = AppSettings.getInstance().getMajorPosition();

    public MajorAdapter(Context context, List<MajorEntity> majors) {
        this.context = context;
        this.majors = majors;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return majors.size();
    }

    @Override
    public Object getItem(int position) {
        return majors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast assumes any recycled view came from this single-choice layout, whose root view
        // is a CheckedTextView.
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice,
                parent, false));
        view.setText(majors.get(position).getMajorName());
        view.setChecked(position == selectedPosition);
        return view;
    }
}
