/*
 * Collects a user's gender, a medical-history choice and a birth year and month, prefilled from a
 * profile fetched from the server, and sends them back as an update. onCreate sets up the toolbar,
 * looks up views and starts the profile request in initView, then hides the day column of the
 * picker. The picker listener and the profile reply both write the shared mYear, mMonthOfYear and
 * born fields, and createUserFromUI reads born when the button is pressed. The from_main intent
 * flag picks the button label and decides whether a successful save opens ResultActivity with the
 * startTime and endTime it was given, or leaves the screen open.
 */
package com.calnora.heartlab.heartlab.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.calnora.heartlab.R;
import com.calnora.heartlab.heartlab.model.User;
import com.calnora.heartlab.heartlab.model.UserInfoResult;
import com.calnora.heartlab.heartlab.model.UserUpdateResult;
import com.calnora.heartlab.heartlab.network.UserGetEngine;
import com.calnora.heartlab.heartlab.network.UserUpdateEngine;
import com.calnora.heartlab.utils.LogEx;
import com.calnora.utils.network.ResponseListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.lang.reflect.Field;
import java.util.Calendar;

public class InputInfoActivity extends AppCompatActivity {
    private String TAG = InputInfoActivity.class.getSimpleName();
    /**
     * True when launched with from_main set; then the button only saves, otherwise a successful
     * save moves on to ResultActivity.
     */
    private boolean fromMain;
    /**
     * Copied from the launching intent and handed on unchanged to ResultActivity; they stay 0 when
     * fromMain is true or the extras are absent.
     */
    private long startTime, endTime;
    private RadioButton radioSexM, radioSexF, radioHistoryNever, radioHistoryOnce;
    private DatePicker datePicker;
    private Button btnSubmit;
    /**
     * The month is zero-based, as Calendar and DatePicker use it, so every conversion to born adds
     * 1 and parsing subtracts 1.
     */
    int mYear;
    int mMonthOfYear;
    /**
     * Set only from today's date; the day spinner is hidden and born holds no day, so this value
     * only seeds the picker.
     */
    int dayOfMonth;
    private String born;
    // Each move of the picker sets born and the year and month it shows.
    private final DatePicker.OnDateChangedListener bornListener = new DatePicker.OnDateChangedListener() {

        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // The day argument is ignored; %02d turns month index 2 into "03", so born always has
            // the form year-dash-two-digit month.
            born = String.format("%4d-%02d", year, monthOfYear + 1);
            mYear = year;
            mMonthOfYear = monthOfYear;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_info);
        initToolbar();
        initView();
        // This must come after initView, because it reads the datePicker field that initView
        // assigns.
        adjustDatePicker();
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra defaults to false, so the screen acts as the submit step unless told
            // otherwise.
            fromMain = intent.getBooleanExtra("from_main", false);
        }
        if (fromMain) {
            btnSubmit.setText(R.string.act_infos_lebel_save);
        } else {
            btnSubmit.setText(R.string.act_infos_lebel_submit);
            startTime = intent.getLongExtra("startTime", 0);
            endTime = intent.getLongExtra("endTime", 0);
        }

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The User is built from the controls at click time. Only status 1 counts as
                // success; any other status or a network error leaves the screen unchanged with no
                // message.
                new UserUpdateEngine(InputInfoActivity.this).update(createUserFromUI(), new ResponseListener<UserUpdateResult>() {
                    @Override
                    public void onResponse(UserUpdateResult data) {
                        if (data.getStatus() == 1){
                            ToastUtil.showToast(InputInfoActivity.this, "已保存");
                            if (!fromMain){
                                Intent intent = new Intent(InputInfoActivity.this, ResultActivity.class);
                                intent.putExtra("startTime", startTime);
                                intent.putExtra("endTime", endTime);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
            }
        });
    }

    private void initView() {
        radioSexM = (RadioButton) findViewById(R.id.button_sex_m);
        radioSexF = (RadioButton) findViewById(R.id.button_sex_f);
        radioHistoryNever = (RadioButton) findViewById(R.id.button_medical_history_never);
        radioHistoryOnce = (RadioButton) findViewById(R.id.button_medical_history_once);
        datePicker = (DatePicker) findViewById(R.id.datePicker);
        btnSubmit = (Button) findViewById(R.id.button_submit);

        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonthOfYear = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // born is seeded here, so saving without touching the picker sends the current year and
        // month.
        born = String.format("%4d-%02d", mYear, mMonthOfYear + 1);
        // Moves made before the profile reply, or when it brings no profile, update born too.
        datePicker.init(mYear, mMonthOfYear, dayOfMonth, bornListener);
        // The request is asynchronous, so its reply can arrive after the user has already changed
        // the controls, and it overwrites them.
        new UserGetEngine(this).post(new ResponseListener<UserInfoResult>() {

            @Override
            public void onResponse(UserInfoResult result) {
                LogEx.i("------status-------", result.getStatus() + "");
                if (result.getStatus() == 1) {
                    // A status of 1 with no user means no profile is stored yet. The picker keeps
                    // the current date, or the month already picked.
                    if (result.getUser() == null) {

                        datePicker.init(mYear, mMonthOfYear,
                                dayOfMonth, bornListener);

                    } else {
                        User user = result.getUser();
                        // The stored value is expected to hold four year digits, a dash at index
                        // 4, and the month after it; for a month part of "03", 3 − 1 gives index
                        // 2. A value with no dash leaves the picker as it is.
                        if (user.getBorn().contains("-")) {
                            mYear = Integer.parseInt(user.getBorn().substring(0, 4));
                            mMonthOfYear = Integer.parseInt(user.getBorn().substring(5, user.getBorn().length())) - 1;
                            // Saving without moving the picker keeps the stored month.
                            born = user.getBorn();

                            datePicker.init(mYear, mMonthOfYear,
                                    dayOfMonth, bornListener);
                        }
                        // An ami of 1 selects the once button; any other value selects never.
                        if (user.getAmi() == 1) {
                            radioHistoryOnce.setChecked(true);
                            radioHistoryNever.setChecked(false);
                        } else {
                            radioHistoryOnce.setChecked(false);
                            radioHistoryNever.setChecked(true);
                        }

                        // A gender of 0 selects female and any other value selects male, the same
                        // mapping that createUserFromUI writes back.
                        if (user.getGender() == 0) {
                            radioSexF.setChecked(true);
                            radioSexM.setChecked(false);

                        } else {
                            radioSexF.setChecked(false);
                            radioSexM.setChecked(true);

                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.tool_bar_background));
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_text);
        title.setText(getResources().getString(R.string.act_infos_title));
        // The default title is blanked so that only the custom TextView shows the screen title.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.titlebar_back_button_selector);
        // The back arrow closes the screen without sending anything.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void adjustDatePicker() {
        try {
            // getDeclaredFields lists only the fields declared by the picker's own runtime class,
            // not by its superclasses. If that class has no mDaySpinner, nothing is hidden and the
            // day column still shows. Access or cast failures are only logged.
            Field[] fields = datePicker.getClass().getDeclaredFields();
            // get data picker day not display
            for (Field field : fields) {
                if (field.getName().equals(
                        "mDaySpinner")) {
                    field.setAccessible(true);
                    Object dayPicker = field.get(datePicker);
                    ((View) dayPicker).setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {

            LogEx.e(TAG, e.getMessage());
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics session for this screen; onPause ends it.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private User createUserFromUI() {
        User user = new User();
        // When neither sex button is checked, gender falls through to 0.
        int gender = radioSexM.isChecked() ? 1 : 0;
        user.setGender(gender);
        // ami is 0 only when never is checked, so having neither history button checked sends 1.
        int ami = radioHistoryNever.isChecked() ? 0 : 1;
        user.setAmi(ami);
        // born holds whichever value was written last: the seeded current month, the stored
        // profile month, or the month picked by the user.
        user.setBorn(born);
        return user;
    }
}
