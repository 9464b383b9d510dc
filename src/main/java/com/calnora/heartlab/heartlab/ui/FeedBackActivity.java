/*
 * Lets the user type a complaint and submit it. An empty box only shows a toast. Otherwise a
 * FeedBack with the text and the current time is posted through a new FeedBackEngine, and the
 * screen closes only when the reply's status is 1. The toolbar shows a custom title and a back
 * arrow that also closes the screen. onResume and onPause report to MobclickAgent.
 */
package com.calnora.heartlab.heartlab.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.calnora.heartlab.R;
import com.calnora.heartlab.heartlab.model.FeedBack;
import com.calnora.heartlab.heartlab.model.FeedBackResult;
import com.calnora.heartlab.heartlab.network.FeedBackEngine;
import com.calnora.utils.network.ResponseListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

public class FeedBackActivity extends AppCompatActivity {


    EditText mEdit;
    Button mSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initToolbar();

        mEdit = (EditText)findViewById(R.id.feekBack_edit);
        mSubmit = (Button)findViewById(R.id.feekBack_submit);

        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final FeedBack feedBack = new FeedBack();
                final String msg = mEdit.getText().toString();
                // Only zero-length input is rejected; text made only of spaces is still sent.
                if(msg.length() == 0 ){
                    ToastUtil.showToast(FeedBackActivity.this,"亲，您还未留下任何东西~");
                }else {
                    feedBack.setMsg(msg);
                    // Tick is Unix time in whole seconds, so 1500000000123 ms becomes 1500000000.
                    feedBack.setTick(System.currentTimeMillis()/1000);
                    FeedBackEngine engine = new FeedBackEngine(FeedBackActivity.this);
                    engine.post(feedBack, new ResponseListener<FeedBackResult>() {
                        @Override
                        public void onResponse(FeedBackResult response) {
                            // Any other status leaves the screen open with no message, so the user
                            // can submit again.
                            if(response.getStatus() == 1){
                                ToastUtil.showToast(FeedBackActivity.this,"已提交，请关注官方留言板");
                                finish();
                            }
                        }

                        // Network errors show nothing and leave the screen open.
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    });
                }
            }
        });
    }

    private void initToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_text);
        toolbar.setBackgroundColor(getResources().getColor(R.color.tool_bar_background)); //设置背景颜色
        title.setText("抱怨一下");
        // The built-in title is cleared so only the custom TextView set above shows text, not the
        // app label as well.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        //返回
        toolbar.setNavigationIcon(R.drawable.titlebar_back_button_selector);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow closes the screen the same way a successful submit does.
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPause call so the analytics agent can time each visible period of this
        // screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
