/*
 * Renders Indent records as list rows from item_indent and caches each row's child views in a
 * ViewHolder on the view's tag. Teacher name and avatar come from the nested teacher object. The
 * class method, state and phone texts are built by IndentHelper from raw order fields. setData
 * swaps in a whole new list and refreshes.
 */
package com.elrivo.six.client.indent.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrivo.six.R;
import com.elrivo.six.client.indent.IndentHelper;
import com.elrora.widget.RoundedImageView;
import com.galrono.manager.api.ApiProxy;
import com.galrono.manager.api.base.image.IImageApi;
import com.galrono.manager.model.Indent;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表的 adapter：老师、上课方式、科目、订单状态和隐藏中间四位的手机号
 */
public class IndentAdapter extends BaseAdapter {

    /**
     * Empty until setData, so the list shows no rows; setData keeps the caller's list rather than
     * a copy.
     */
    private List<Indent> data = new ArrayList<Indent>();

    /**
     * A null list is ignored and the current rows are kept.
     */
    public void setData(List<Indent> indents) {
        if (indents != null) {
            data = indents;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Indent getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call takes its inflater from the parent's context, so the adapter keeps no context
        // of its own.
        Context context = parent.getContext();
        ViewHolder holder;
        // Views are inflated and cached only when there is no recycled row to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_indent, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Indent indent = data.get(position);
        // Without a teacher, the name and avatar views are not touched at all.
        if (indent.teacher != null) {
            holder.teacherNameTv.setText(indent.teacher.name);
            ApiProxy.getApiManager(IImageApi.class).loadImage(context, indent.teacher.avatar, holder.avatarImg,
                    R.drawable.image_avatar_default_student, R.drawable.image_avatar_default_student);
        }
        holder.classMethodTv.setText(IndentHelper.getIndentClassMethod(indent.class_method));
        // Grade and subject names are joined directly, e.g. "Grade 3" + "Math" gives "Grade
        // 3Math".
        holder.subjectTv.setText(indent.grade_name + indent.subject_name);
        // The second argument is the count of lessons not yet taught, e.g. 10 in total with 4
        // taught passes 6, along with the status.
        holder.stateTv.setText(IndentHelper.getIndentState(indent.status, indent.total_periods - indent.teached_periods));
        holder.phoneTv.setText(IndentHelper.getPhoneEllipsize(indent.user_phone));
        return convertView;
    }

    /**
     * Holds the six child views of one row, found once when that row is inflated.
     */
    private class ViewHolder {
        public RoundedImageView avatarImg;
        public TextView teacherNameTv, classMethodTv, subjectTv, stateTv, phoneTv;

        private ViewHolder(View convertView) {
            avatarImg = (RoundedImageView) convertView.findViewById(R.id.item_indent_avatar);
            teacherNameTv = (TextView) convertView.findViewById(R.id.item_indent_teacher_name);
            classMethodTv = (TextView) convertView.findViewById(R.id.item_indent_class_method);
            subjectTv = (TextView) convertView.findViewById(R.id.item_indent_subject);
            stateTv = (TextView) convertView.findViewById(R.id.item_indent_state);
            phoneTv = (TextView) convertView.findViewById(R.id.item_indent_phone);
        }
    }
}
