/*
 * Shows the students of one grade and class in an art performance. It reads the ArtListModel,
 * grade and class strings from the launching intent and sets the title. Then it scans the model's
 * member groups for the one whose grade_class key matches and gives that group's students to
 * DetailStudentAdapter on the grid. Keys are compared as strings, so the intent's text values
 * match the groups' numeric fields.
 */
package com.allano.chori.android.activity.literature;

import android.os.Bundle;
import android.widget.GridView;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.R;
import com.allano.chori.android.adapter.DetailStudentAdapter;
import com.allano.chori.android.model.ArtListModel;
import com.allano.chori.android.model.Student;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import butterknife.BindView;

/**
 * 查看班级所参与的学生
 */
public class DetailClassStudentActivity extends BaseActivity {


    @BindView(R.id.student_name_gv)
    GridView studentNameGv;


    private String grade;
    private String klass;
    public DetailStudentAdapter mAdapter;

    public ArtListModel artListModel;

    public ArrayList<Student> studentList;
    public Map<String, List<Student>> allStudentMap;
    private int selectCount;


    @Override
    public void initBindView(Bundle savedInstanceState) {
        initAdapter();
    }


    private void initAdapter() {
        artListModel = getIntent().getParcelableExtra("artListModel");
        grade = getIntent().getStringExtra("grade");
        klass = getIntent().getStringExtra("klass");
        setTitle(grade + "年级" + klass + "班");
        // Without a model the title still shows, but the grid gets no adapter.
        if (artListModel == null) {
            return;
        }
        for (ArtListModel.MembersBeanX artbeans : artListModel.getMembers()) {
            if (getGklass(grade, klass).equals(getGklass(artbeans.getGrade(), artbeans.getKlass()))) {
                mAdapter = new DetailStudentAdapter(this, R.layout.item_class_details, artbeans.getMembers());
                studentNameGv.setAdapter(mAdapter);
            }
        }

    }


    /**
     * Joins any two values with an underscore: strings "3" and "2" and ints 3 and 2 both give
     * "3_2".
     */
    public String getGklass(Object grade, Object klass) {
        return grade + "_" + klass;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_class_detail_student;
    }
}
