/*
 * Supplies the rows of a teacher list. It holds a list that setData replaces, and getView inflates
 * item_teacher rows, reusing recycled rows through a ViewHolder kept in the view's tag. Each row
 * shows the name, price per hour, avatar through the image API, and a grade and subject line.
 */
package com.elrivo.six.client.home.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrivo.six.R;
import com.elrivo.six.client.home.teacher.util.TeacherHelp;
import com.galrono.manager.api.ApiProxy;
import com.galrono.manager.api.base.image.IImageApi;
import com.galrono.manager.model.Teacher;
import com.elrora.widget.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import six.five.com.mylibrary.util.LogUtils;

public class TeacherAdapter extends BaseAdapter {

    private String TAG = TeacherAdapter.class.getName();

    /**
     * Starts empty, so getCount is 0 until setData is called. setData stores the caller's list
     * itself, so later edits to that list appear after the next notifyDataSetChanged.
     */
    List<Teacher> data = new ArrayList<Teacher>();

    private LayoutInflater inflater;

    private Context context;

    private static final int resId = R.layout.item_teacher;

    public TeacherAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<Teacher> teachers) {
        // A null list is ignored and the current rows stay as they are.
        if (teachers != null) {
            data = teachers;
            LogUtils.i(TAG, data.toString());
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Teacher getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, not anything about the teacher, so ids move when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view. Otherwise the holder saved in
        // the tag avoids repeating the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(resId, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Teacher info = data.get(position);

        // A null entry is skipped, and its row is returned without binding.
        if (info != null) {

            holder.nameTv.setText(info.name);
            // The price is joined to the price_per_hour text, for example 80 followed by that
            // string.
            holder.priceTv.setText(info.price + context.getString(R.string.price_per_hour));
            // The same default avatar drawable is passed for both image arguments.
            ApiProxy
                    .getApiManager(IImageApi.class)
                    .loadImage(context, info.avatar, holder.faceImg, R.drawable.image_avatar_default_student,
                            R.drawable.image_avatar_default_student);

            // The subject text is appended directly after the grade name, with no separator, and
            // only when the subject is non-null.
            String teacherClassStr = TeacherHelp.getGradeName(info.grade_group);
            if ( info.subject != null ) {
                teacherClassStr += TeacherHelp.getTeachingSubject(info.subject);
            }

            holder.teacherClassTv.setText(teacherClassStr);
        }

        return convertView;
    }

    private class ViewHolder {
        public RoundedImageView faceImg;
        public TextView nameTv,teacherClassTv,priceTv;

        private ViewHolder(View convertView) {

            faceImg = (RoundedImageView) convertView.findViewById(R.id.item_teacher_avatar);
            nameTv = (TextView) convertView.findViewById(R.id.item_teacher_name);
            teacherClassTv = (TextView) convertView.findViewById(R.id.item_teacher_class);
            priceTv = (TextView) convertView.findViewById(R.id.item_teacher_price);

        }
    }

}
