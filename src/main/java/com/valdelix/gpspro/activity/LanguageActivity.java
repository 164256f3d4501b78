/*
 * Lists the selectable languages and marks the current one. After a confirmation dialog it stores
 * the tapped choice through LanguageUtils and restarts the app from its launch activity. init
 * builds the LanguageBean rows and wires the item-child click to the dialog, whose confirm button
 * calls switchLanguage.
 */
package com.valdelix.gpspro.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdelix.baselibrary.widgets.CustomButton;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.activity.adapter.LanguageAdapter;
import com.valdelix.gpspro.bean.LanguageBean;
import com.valdelix.gpspro.utils.LanguageUtils;

import java.util.ArrayList;

public class LanguageActivity extends AppCompatActivity {

    @BindView(R.id.btn_back)
    CustomButton btnBack;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private ArrayList<LanguageBean> mDatas;
    private LanguageAdapter recordAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved locale is applied before super.onCreate so that this screen's strings load in
        // it.
        LanguageUtils.setLocale(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        // lg and code are parallel arrays: row i shows lg[i] and carries type code[i]. The loop
        // bound of 6 must match their length.
        int[] lg = {R.string.follow_system, R.string.chinese, R.string.english, R.string.spanish, R.string
                .german, R.string.french};
        int[] code = {0, 1, 2, 3, 4, 5};
        int sp = LanguageUtils.getCurrentLanguage(this);
        boolean isSelected;
        mDatas = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            LanguageBean bean = new LanguageBean();
            bean.setName(getString(lg[i]));
            bean.setType(code[i]);
            // The selection test compares the current language with the row index rather than with
            // code[i]. It works only because code[i] equals i; for example, a stored value of 2
            // selects the English row.
            isSelected = sp == i;
            bean.setSelected(isSelected);
            mDatas.add(bean);
        }
        recordAdapter = new LanguageAdapter(mDatas);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(recordAdapter);

        recordAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            new AlertDialog.Builder(LanguageActivity.this)
                    .setTitle(getString(R.string.prompt))
                    .setMessage(getString(R.string.prompt_message_language))
                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .setPositiveButton(R.string.confirm, (dialog, which) -> {
                        // The type is read from mDatas at the captured position only when confirm
                        // is pressed; cancel just dismisses the dialog.
                        int type = mDatas.get(position).getType();
                        switchLanguage(type);
                    }).show();
        });
    }

    private void switchLanguage(int type) {
        LanguageUtils.toSetLanguage(this, type, result -> {
            // Runs once LanguageUtils reports the change. The launch intent with
            // FLAG_ACTIVITY_CLEAR_TOP clears the activities above the launcher screen in the task,
            // and finish ends this one.
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        });
    }

    @OnClick(R.id.btn_back)
    public void onClick() {
        finish();
    }

}
