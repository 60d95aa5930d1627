/*
 * List adapter that fills each built-in two-line row. The first line shows the question's content,
 * and the second shows its answer or a waiting-for-reply text. updateData swaps in a copy of the
 * new list and refreshes the view, while the constructor keeps the list it is given as is.
 */
package com.obdera.chinaacc.exam.bank.faq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.exam.bank.faq.entity.QuestionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 提问列表：问题和回复
 */
public class QuestionAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private List<QuestionEntity> questions;

    public QuestionAdapter(Context context, List<QuestionEntity> questions) {
        this.inflater = LayoutInflater.from(context);
        this.questions = questions;
    }

    public void updateData(List<QuestionEntity> questions) {
        // Because of the copy, later changes to the caller's list do not reach the adapter until
        // updateData is called again.
        this.questions = new ArrayList<>(questions);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id refers to a different question after the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused. Both texts are set on every call, so no old content remains.
        View view = convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        QuestionEntity question = questions.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(question.getContent());
        // A null or empty answer shows the waiting text instead.
        String answer = question.getAnswer();
        ((TextView) view.findViewById(android.R.id.text2)).setText(
                answer == null || answer.length() == 0 ? "等待老师回复" : answer);
        return view;
    }
}
