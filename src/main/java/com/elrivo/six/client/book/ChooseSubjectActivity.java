/*
 * Lets the user pick a grade and a subject for an Indent and writes them back into it. onCreate
 * only wires the views and the confirm button. On the first onResume, initData reads the Indent
 * and any earlier grade and subject positions from the intent, and updateViews fills the grade
 * list from the teacher's grade_group and the subject list from the teacher's TeacherSub entries.
 * A tap in either list moves the blue highlight to the tapped row and records its index, name and
 * id. Confirm needs both names, copies ids and names into the Indent and returns it with the
 * indexes under RESULT_CHOOSE_SUBJECT.
 */
package com.elrivo.six.client.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elrivo.six.R;
import com.elrivo.six.client.app.Constants;
import com.elrivo.six.client.app.SimpleBarActivity;
import com.elrivo.six.client.common.util.UIUtil;
import com.elrivo.six.client.home.teacher.util.TeacherHelp;
import com.galrono.manager.model.Indent;
import com.galrono.manager.model.TeacherSub;

import java.util.ArrayList;
import java.util.List;

import six.five.com.mylibrary.util.LogUtils;

public class ChooseSubjectActivity extends SimpleBarActivity {

    private String TAG = ChooseSubjectActivity.class.getName();

    private ListView list_grade;
    private ListView list_subject;
    /**
     * The currently highlighted row of each list; it starts as a detached placeholder so the first
     * tap can reset the previous row's colour without a null check.
     */
    private TextView textView_subject_tmp;
    private TextView textView_grade_tmp;
    private int grade_index = -1;
    private int subject_index = -1;
    /**
     * Derived from the grade's display name through getGradeId, not from its list position.
     */
    private int grade_id = -1;
    private String grade_name = "";
    private int subject_id = -1;
    private String subject_name = "";
    private SimpleTitleBar titleBar;
    private Indent indent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtil.disMissProgress();
        setContentView(R.layout.activity_book_choose_subject);
        initViews();
    }


    /**
     * The first resume builds the Indent, the indexes, the adapters and the listeners from the
     * intent; a later resume keeps the rows the user has tapped.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (indent == null) {
            initData();
            updateViews();
        }
    }

    private void initData() {
        // The Indent extra is required; its subject and grade ids are read straight away.
        indent = (Indent) getIntent().getSerializableExtra(Constants.INDENT);
        grade_index = getIntent().getIntExtra(Constants.GRADE_INDEX, -1);
        subject_index = getIntent().getIntExtra(Constants.SUBJECT_INDEX, -1);

        // Starting ids come from the Indent, so a restored selection keeps the Indent's subject_id
        // unless a subject row is tapped.
        subject_id = indent.subject_id;
        grade_id = indent.grade_id;
        LogUtils.i(TAG, "grade_index = " + grade_index  + ", " + "subject_index = " + subject_index);
    }

    private void updateViews() {

        ArrayAdapter<String> arrayGrade = new ArrayAdapter<String>(this, R.layout.item_filter_grade, R.id.list_grade, TeacherHelp.getGradeNameList(indent.teacher.grade_group));

        list_grade.setAdapter(arrayGrade);

        list_grade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                textView_grade_tmp.setTextColor(getResources().getColor(R.color.grey_88));
                // The cast needs the row layout's root to be the TextView that holds the grade
                // name.
                textView_grade_tmp = (TextView) view;
                textView_grade_tmp.setTextColor(getResources().getColor(R.color.blue_85));
                grade_index = position;
                grade_name = textView_grade_tmp.getText().toString();
                // The name is looked up, so tapping "初一" gives 7 and a name getGradeId does not
                // know gives -1.
                grade_id = getGradeId(grade_name);
            }
        });

        if (grade_index != -1) {
            // Posted so rows exist before getChildAt. getChildAt counts only attached rows from the
            // first one shown, so the list first scrolls the restored row into view.
            list_grade.setSelection(grade_index);
            list_grade.post(new Runnable() {
                @Override
                public void run() {
                    // getChildAt takes the offset from the first shown row: with grade_index 12
                    // and rows 10 onward shown, it reads child 2.
                    textView_grade_tmp = (TextView) list_grade.getChildAt(grade_index - list_grade.getFirstVisiblePosition()).findViewById(R.id.list_grade);
                    textView_grade_tmp.setTextColor(getResources().getColor(R.color.blue_85));
                    grade_name = textView_grade_tmp.getText().toString();
                    // Restoring recomputes grade_name and grade_id from the row text, replacing
                    // the grade_id copied from the Indent.
                    grade_id = getGradeId(grade_name);
                }
            });
        }

        List<TeacherSub> subs = indent.teacher.subject;

        final ArrayAdapter<String> arraySubject = new ArrayAdapter<String>(this, R.layout.item_filter_subject, R.id.list_subject, getSubjectName(subs));
        list_subject.setAdapter(arraySubject);
        list_subject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                textView_subject_tmp.setTextColor(getResources().getColor(R.color.grey_88));
                textView_subject_tmp = (TextView) view;
                textView_subject_tmp.setTextColor(getResources().getColor(R.color.blue_85));
                subject_index = position;
                // getSubjectName keeps the order of subs, so the tapped position gives the
                // matching TeacherSub's id.
                subject_id = subs.get(position).subject_id;
                subject_name = textView_subject_tmp.getText().toString();
            }
        });
        if (subject_index != -1) {
            list_subject.setSelection(subject_index);
            list_subject.post(new Runnable() {
                @Override
                public void run() {
                    textView_subject_tmp = (TextView) list_subject.getChildAt(subject_index - list_subject.getFirstVisiblePosition()).findViewById(R.id.list_subject);
                    textView_subject_tmp.setTextColor(getResources().getColor(R.color.blue_85));
                    // Only the name is restored; subject_id stays as initData read it from the
                    // Indent.
                    subject_name = textView_subject_tmp.getText().toString();
                }
            });
        }
    }

    private void initViews() {
        list_grade = (ListView) findViewById(R.id.list_choose_subject_grade);
        list_subject = (ListView) findViewById(R.id.list_choose_subject_subject);
        textView_grade_tmp = new TextView(this);
        textView_subject_tmp = new TextView(this);
        titleBar = getTitleBar();
        titleBar.setTitle(getResources().getString(R.string.book_choose_subject));
        titleBar.addRightButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Only the two names are checked, so grade_id can still be -1 if the grade
                    // name was unknown to getGradeId.
                    if (!subject_name.equals("") && !grade_name.equals("")) {
                        Intent intent = getIntent();
                        // The indexes go back so the caller can pass them in next time and the
                        // same rows are highlighted again.
                        intent.putExtra(Constants.GRADE_INDEX, grade_index);
                        intent.putExtra(Constants.SUBJECT_INDEX, subject_index);

                        indent.grade_id = grade_id;
                        indent.grade_name = grade_name;
                        indent.subject_id = subject_id;
                        indent.subject_name = subject_name;
                        intent.putExtra(Constants.INDENT, indent);

                        setResult(Constants.RESULT_CHOOSE_SUBJECT, intent);
                        LogUtils.i(TAG,"grade_id = " + grade_id + ", grade_name = " + grade_name + ", subject_id = " + subject_id + ", subject_name = " + subject_name);
                        finish();
                    }else {
                        UIUtil.toastError(ChooseSubjectActivity.this, "请选择年级和科目");
                    }

                }
        });
    }


    private List<String> getSubjectName(List<TeacherSub> teacherSubs ) {
        List<String> result = new ArrayList<>();
        // Names are added in list order so adapter positions line up with teacherSubs positions.
        for (int i = 0; i < teacherSubs.size(); i++) {
            result.add(teacherSubs.get(i).subject_name);
        }
        return result;
    }

    /**
     * 根据年级名字获取年级Id.
     */
    private int getGradeId(String grade_name) {
        // Grades map to 1 through 12 in school order; an empty name or any name not listed below
        // leaves -1.
        int GradeId = -1;
        if (!grade_name.equals("")) {
            // String cases must match exactly, including the 毕业班 suffix on the sixth, ninth and
            // twelfth grades.
            switch (grade_name) {
                case "一年级":
                    GradeId = 1;
                    break;
                case "二年级":
                    GradeId = 2;
                    break;
                case "三年级":
                    GradeId = 3;
                    break;
                case "四年级":
                    GradeId = 4;
                    break;
                case "五年级":
                    GradeId = 5;
                    break;
                case "六年级毕业班":
                    GradeId = 6;
                    break;
                case "初一":
                    GradeId = 7;
                    break;
                case "初二":
                    GradeId = 8;
                    break;
                case "初三毕业班":
                    GradeId = 9;
                    break;
                case "高一":
                    GradeId = 10;
                    break;
                case "高二":
                    GradeId = 11;
                    break;
                case "高三毕业班":
                    GradeId = 12;
                    break;
                default:
                    //没有选择该项
                    break;
            }
        }
        return GradeId;
    }

}
