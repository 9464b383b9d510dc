/*
 * Shows the results of one heart test for the time window passed in the launching Intent, as
 * swipeable pages with three tabs and a row of dot indicators, and prepares a WeChat share of the
 * result. onCreate registers the WeChat handlers, wires the tabs and calls getResult, which sends
 * two network requests. Only a successful point response continues: doResult fills the ResultInfo
 * array, builds the dots, the pager adapter and the page listener, and sets the share text. The
 * start and end fields, hasResult, infos and btnTabs are shared between the callbacks and the UI
 * handlers.
 */
package com.calnora.heartlab.heartlab.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.calnora.heartlab.R;
import com.calnora.heartlab.heartlab.model.HPointResult;
import com.calnora.heartlab.heartlab.model.HRecordResult;
import com.calnora.heartlab.heartlab.model.TestResult;
import com.calnora.heartlab.heartlab.network.HPointEngine;
import com.calnora.heartlab.heartlab.network.HRecordEngine;
import com.calnora.heartlab.heartlab.network.HViewEngine;
import com.calnora.heartlab.heartlab.view.NumlineView;
import com.calnora.heartlab.utils.LogEx;
import com.calnora.utils.network.ResponseListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ResultActivity extends AppCompatActivity {
    /**
     * Wraps one result item with its page background and optional scale parameters. Every getter
     * tolerates a null item, returning an empty string or Double.MAX_VALUE, so the adapter can
     * bind a page without checking for null.
     */
    private static class ResultInfo {
        private int backgroundResId;
        private TestResult.TestResultItem data;
        private NumlineView.NumlineParams numLineParams;

        public ResultInfo(int imageResId, TestResult.TestResultItem data, NumlineView.NumlineParams numLineParams) {
            backgroundResId = imageResId;
            this.data = data;
            this.numLineParams = numLineParams;
        }

        public int getBackgroundResId() {
            return backgroundResId;
        }

        public String getTitle() {
            return data != null ? data.title : "";
        }

        /**
         * A missing item yields Double.MAX_VALUE. Cast to float for NumlineView, that value
         * becomes Float.POSITIVE_INFINITY, because it exceeds the float range.
         */
        public double getValue() {
            return data != null ? data.val : Double.MAX_VALUE;
        }

        public String getComment() {
            return data != null ? data.comment : "";
        }

        public String getExplain() {
            return data != null ? data.explain : "";
        }

        public String getUnit() {
            return (data != null) ? data.unit : "";
        }

        public NumlineView.NumlineParams getNumLineParams() {
            return numLineParams;
        }
    }

    // 1 once a result has been received; the share menu only opens then
    private int hasResult = 0;

    /**
     * Private preferences file in which the last successful result is stored as a string under the
     * key "result".
     */
    private SharedPreferences resultPreferences;

    /**
     * Builds one page per ResultInfo on demand. doResult creates it only after filling all seven
     * slots, so every index below getCount has a non-null entry.
     */
    private class ResultPagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;
        private ResultInfo[] infos;

        ResultPagerAdapter(ResultInfo[] infos) {
            this.infos = infos;
            this.inflater = getLayoutInflater();
        }

        /**
         * Removes the same view that instantiateItem returned, which is also the key that
         * isViewFromObject compares against.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return infos.length;
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // Inflated with attachToRoot false, because the page is added to the pager explicitly
            // further down.
            RelativeLayout viewPagerItem = (RelativeLayout) inflater.inflate(R.layout.act_result_viewpager_item,
                    view, false);
            ScrollView scrollView = (ScrollView)viewPagerItem.findViewById(R.id.scrollView);
            ResultInfo info = infos[position];
            viewPagerItem.setBackgroundResource(infos[position].getBackgroundResId());
            TextView textViewTitle = (TextView) viewPagerItem.findViewById(R.id.textViewTitle);
            TextView textViewComment = (TextView) viewPagerItem.findViewById(R.id.textViewComment);
            TextView textViewVal = (TextView) viewPagerItem.findViewById(R.id.textViewVal);
            TextView textViewExplain = (TextView) viewPagerItem.findViewById(R.id.textViewExplain);
            TextView textViewUnit = (TextView) viewPagerItem.findViewById(R.id.textViewUnit);
            RelativeLayout rlValueCircle = (RelativeLayout) viewPagerItem.findViewById(R.id.rlValueCircle);

            FrameLayout flNumLine = (FrameLayout) viewPagerItem.findViewById(R.id.flNumLine);

            // Only pages that have scale parameters get a NumlineView, drawn with the page value
            // cast to float; as doResult fills the slots, the first page has none.
            if (info.getNumLineParams() != null) {
                NumlineView numLine = new NumlineView(ResultActivity.this, info.getNumLineParams(), (float)info.getValue());
                flNumLine.addView(numLine);
            }
            textViewTitle.setText(getNewlineString(info.getTitle()));
            textViewComment.setText(getNewlineString(info.getComment()));
            double value = info.getValue();

            //远靠左，两侧无值
            if (position ==0) {
                // The first page is the text report, with padding removed, the value circle hidden
                // and the explanation left-aligned. Other pages print their value with
                // String.valueOf, so a value of 72 shows as "72.0".
                scrollView.setPadding(0,0,0,0);
                rlValueCircle.setVisibility(View.GONE);
                textViewExplain.setGravity(Gravity.LEFT);
            }
            else {
                rlValueCircle.setVisibility(View.VISIBLE);
                textViewVal.setText(String.valueOf(value));
                textViewExplain.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            textViewExplain.setText(getNewlineString(info.getExplain()));

            // The unit label is hidden when the unit is empty, which includes every page whose
            // item is null.
            if (!"".equals(info.getUnit())) {
                textViewUnit.setText(info.getUnit());
                textViewUnit.setVisibility(View.VISIBLE);
            } else {
                textViewUnit.setVisibility(View.GONE);
            }

            ((ViewPager) view).addView(viewPagerItem, 0);

            return viewPagerItem;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * Returning null keeps no adapter state across recreation, and restoreState likewise
         * ignores whatever it is given.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    private TextView failReason;
    private LinearLayout indicator;
    private ViewPager pager;
    private Button shareButton;
    private String TAG = "ResultActivity";

    /**
     * Share controller fetched under the descriptor "com.umeng.share"; setShareContent configures
     * it and both the menu item and doResult open its share panel.
     */
    final UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.share");
    String appID = "YOUR_WEIXIN_APP_ID";
    String appSecret = "YOUR_WEIXIN_APP_SECRET";

    /**
     * Stays null until doResult runs, and the page listener indexes into it.
     */
    private ResultInfo[] infos = null;
    /**
     * The three tab buttons; setTabSelected marks exactly one of them, and onPageSelected picks
     * which one from the page background.
     */
    private Button[] btnTabs = new Button[3];
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        // Opened here because the point-request callback writes the result into it.
        resultPreferences = getSharedPreferences("RESULT_PREFERENCES", MODE_PRIVATE);

        // 添加微信平台
        addWXPlatform();
        // The WeChat handlers must already be registered with the share SDK before any share panel
        // opens, which is why addWXPlatform is called first.
        this.initToolbar();
        // Each tab marks itself selected and moves the pager: tab 1 to page 0, tab 2 to page 3,
        // tab 3 to index 7. Until doResult sets an adapter, the pager has no pages.
        this.btnTabs[0] = (Button)findViewById(R.id.button_tab_1);
        this.btnTabs[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResultActivity.this.setTabSelected(v);
                ResultActivity.this.pager.setCurrentItem(0);
            }
        });
        this.btnTabs[1] = (Button)findViewById(R.id.button_tab_2);
        this.btnTabs[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResultActivity.this.setTabSelected(v);
                ResultActivity.this.pager.setCurrentItem(3);
            }
        });
        this.btnTabs[2] = (Button)findViewById(R.id.button_tab_3);
        this.btnTabs[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResultActivity.this.setTabSelected(v);
                ResultActivity.this.pager.setCurrentItem(7);
            }
        });
        // 未做
        getIntent().getBooleanExtra("isHistory", false);

        // Both times default to 0 when the extras are missing, and getResult rejects a zero start.
        Intent i = getIntent();
        if (i != null) {
            start = i.getLongExtra("startTime", 0);
            end = i.getLongExtra("endTime", 0);
        }

        // The response listeners use failReason, indicator and pager, which are assigned only
        // after this call, so they rely on responses being delivered after onCreate has finished.
        getResult(start, end);

        indicator = (LinearLayout) findViewById(R.id.act_result_indicator);
        failReason = (TextView) findViewById(R.id.fail_reason);
        pager = (ViewPager) findViewById(R.id.act_result_viewpager);
    }
    /**
     * The title is shown in a custom TextView inside the toolbar while the built-in title is
     * blanked; the navigation icon closes the activity.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_text);
        title.setText(this.getResources().getString(R.string.act_result_title));
        toolbar.setTitle("");
        this.setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.titlebar_back_button_selector);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ResultActivity.this.finish();
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.result, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The share item opens the panel only once hasResult is 1. Before that, and for every other
     * item, the call falls through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        if (item.getItemId() == R.id.menu_share && hasResult == 1) {
            mController.openShare(ResultActivity.this, false);
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    /**
     * Only the button that is the same object as view becomes selected. A view that is not in
     * btnTabs leaves all three deselected.
     */
    protected void setTabSelected(View view) {
        for (Button btn : this.btnTabs) {
            if (btn == view) {
                btn.setSelected(true);
            } else {
                btn.setSelected(false);
            }
        }
    }

    /**
     * Turns each '|' into a line break, so "a|b" becomes "a", a newline, then "b". A null input
     * gives an empty string.
     */
    private static String getNewlineString(String data) {
        if (data != null) {
            StringBuilder sb = new StringBuilder();
            char[] chars = data.toCharArray();
            for (char c : chars) {
                if (c != '|') {
                    sb.append(c);
                } else {
                    sb.append('\n');
                }
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * Enables only the dot at index and disables all the others, so the drawable can show the
     * current page.
     */
    private void setIndicator(int index) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            indicator.getChildAt(i).setEnabled(index == i);
        }
    }
    long start = 0;
    long end = 0;
    /**
     * Sends two independent requests for the window. An empty or reversed window, or a start of 0,
     * is only logged, leaving the screen without pages and without the failure text.
     */
    public void getResult(long start, long end) {
        if (start == 0 || start >= end) {
            LogEx.e(TAG, "start time  = 0 || start >= end. ");
        } else {
            HRecordEngine recordEngine = new HRecordEngine(this);
            // The record response is only logged; nothing on screen depends on it.
            recordEngine.record(start,end, new ResponseListener<HRecordResult>() {
                @Override
                public void onResponse(HRecordResult result) {
                    LogEx.e("#####", result.toString());
                    LogEx.i(TAG, result.getMessage());
                    LogEx.i(TAG, result.getData());
                    LogEx.i(TAG, ""+result.getStatus());
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    LogEx.e(TAG, "HRecordEngine  onErrorResponse " + error.getMessage());
                }
            });
            LogEx.e(TAG, "HPointEngine: startTime = " + start + "  endTime = " + end);
            HPointEngine engine = new HPointEngine(this);
            engine.getTestResult(start,end, new ResponseListener<HPointResult>() {
                @Override
                public void onResponse(HPointResult response) {
                    // The failure text is hidden on every response and shown again only when the
                    // status is not 1.
                    failReason.setVisibility(View.GONE);
                    if (response.getStatus() == 1) {
                        LogEx.i("#####", response.toString());
                        LogEx.i("data-title", response.getSharetitle());

                        // The response string is saved before the pages are built, so it is stored
                        // even if building them throws.
                        resultPreferences.edit().putString("result", response.toString()).apply();
                        doResult(response);
                    } else {
                        failReason.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    LogEx.e(TAG, "HPointEngine  onErrorResponse " + error.getMessage());
                }
            });
        }
    }

    /**
     * The analytics onResume and onPause calls are paired with the activity lifecycle so sessions
     * are measured.
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Builds the whole result screen from one successful response. Setting hasResult here enables
     * the share menu.
     */
    private void doResult(HPointResult response) {
        hasResult = 1;
        String subtitle;
        // Seconds since the window ended, which treats end as seconds since the epoch.
        long timeShare = System.currentTimeMillis()/1000 - end;

        LogEx.i("currentTime", System.currentTimeMillis() + "");
        LogEx.i("end", end + "");
        LogEx.i("currentTime - end", (timeShare/3600) + "");
        // Picks the largest whole unit. 7500 s gives 2 hours. 150 s gives 0 hours, so (150 % 3600)
        // / 60 = 2 minutes. 45 s falls through to seconds.
        if ((timeShare/3600) > 0) {
            subtitle = timeShare/3600 + "小时" + "前我用" + Build.BRAND + "刚测的,"+ response.getSharetitle();
        } else {
            if ((timeShare%3600)/60 > 0) {
                subtitle = (timeShare%3600)/60 + "分钟" + "前我用" + Build.BRAND + "刚测的,"+ response.getSharetitle();
            } else {
                subtitle = timeShare + "秒" + "前我用" + Build.BRAND + "刚测的,"+ response.getSharetitle();
            }
        }
        // The same sentence serves as both the title and the body of the share.
        setShareContent(subtitle, subtitle);

        // The share panel opens as soon as the content is set, before the pages are built.
        mController.openShare(ResultActivity.this, false);
        // Seven fixed slots: a report page, two pages on the first background, three on the second
        // and one on the third.
        infos = new ResultInfo[7];

        infos[0] = new ResultInfo(R.drawable.result_bg_1, response.getHealthReport(), null);
        infos[1] = new ResultInfo(R.drawable.result_bg_1, response.getHR(), new NumlineView.NumlineParams(0f, 150f, 30f, 0f));

        // Slot 2 shows the health item for users where isAmiUser is true and the variability item
        // for everyone else, with the same scale either way.
        if (response.isAmiUser()) {
            infos[2] = new ResultInfo(R.drawable.result_bg_1, response.getHealth(), new NumlineView.NumlineParams(0f, 200f, 50f, 0f));
        } else {
            infos[2] = new ResultInfo(R.drawable.result_bg_1, response.getVariability(), new NumlineView.NumlineParams(0f, 200f, 50f, 0f));
        }

        infos[3] = new ResultInfo(R.drawable.result_bg_2, response.getBodyStress(), new NumlineView.NumlineParams(0f, 5f, 1f, 0f));
        infos[4] = new ResultInfo(R.drawable.result_bg_2, response.getMentalStress(), new NumlineView.NumlineParams(0f, 5f, 1f, 0f));
        infos[5] = new ResultInfo(R.drawable.result_bg_2, response.getTired(), new NumlineView.NumlineParams(0f, 5f, 1f, 0f));

        // The only page with the third background, which is how onPageSelected maps it to the
        // third tab.
        infos[6] = new ResultInfo(R.drawable.result_bg_3, response.getAnsBalance(), new NumlineView.NumlineParams(-5f, 5f, 2.5f, 0f));

        // Adds one dot per page, so the dot indices match page positions for setIndicator.
        for (int i=0; i<infos.length; ++i) {
            ImageView point = new ImageView(this);
            point.setImageResource(R.drawable.viewpage_indicator_item_gb);
            // The size is 20 by 20 raw pixels while the margins scale with density; at a density
            // of 2.0 each side margin is 6 pixels.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(20, 20);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            lp.leftMargin = (int)(3 * dm.density);
            lp.rightMargin = (int)(3 * dm.density);
            indicator.addView(point, lp);
        }
        pager.setAdapter(new ResultPagerAdapter(infos));
        // Keeps the tabs and dots in step with swiping. Pages on the first background select tab
        // 1, those on the second select tab 2, and all others select tab 3.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (infos[position].backgroundResId == R.drawable.result_bg_1)
                    ResultActivity.this.setTabSelected(ResultActivity.this.btnTabs[0]);
                else if (infos[position].backgroundResId == R.drawable.result_bg_2)
                    ResultActivity.this.setTabSelected(ResultActivity.this.btnTabs[1]);
                else
                    ResultActivity.this.setTabSelected(ResultActivity.this.btnTabs[2]);
                setIndicator(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Sets the initial tab and dot directly, since the page listener does not fire for the
        // page shown first.
        setTabSelected(this.btnTabs[0]);
        setIndicator(0);
        LogEx.e(TAG, "result !!!!" + response.toString());
    }


    /**
     * Builds the target link from the same start and end, attaches the launcher icon, and sets
     * plain content plus separate WeChat and WeChat Moments content.
     */
    private void setShareContent(String subtitle, String together) {
        String targetUrl = HViewEngine.getHViewUrl(this, start, end);

        UMImage localImage = new UMImage(this, R.drawable.ic_launcher);
        // 微信朋友圈， 微信朋友, 微信分享.
        // 微信
        mController.setShareContent(together);
        mController.setShareMedia(localImage);
        // Strips every listed platform from the panel, leaving the WeChat entries registered in
        // addWXPlatform.
        mController.getConfig().removePlatform(SHARE_MEDIA.EMAIL, SHARE_MEDIA.EVERNOTE, SHARE_MEDIA.FACEBOOK,
                SHARE_MEDIA.FLICKR, SHARE_MEDIA.FOURSQUARE,
                SHARE_MEDIA.GENERIC, SHARE_MEDIA.GOOGLEPLUS, SHARE_MEDIA.INSTAGRAM, SHARE_MEDIA.KAKAO,
                SHARE_MEDIA.LAIWANG, SHARE_MEDIA.LAIWANG_DYNAMIC,
                SHARE_MEDIA.LINE, SHARE_MEDIA.LINKEDIN, SHARE_MEDIA.PINTEREST, SHARE_MEDIA.POCKET,
                SHARE_MEDIA.SMS, SHARE_MEDIA.TUMBLR, SHARE_MEDIA.TWITTER, SHARE_MEDIA.WHATSAPP,
                SHARE_MEDIA.YIXIN, SHARE_MEDIA.YIXIN_CIRCLE,
                SHARE_MEDIA.YNOTE,
                SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN,
                SHARE_MEDIA.QQ, SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT,
                SHARE_MEDIA.QZONE
                );
        mController.setShareMedia(genWeixinContent(localImage, subtitle, together, targetUrl));
        mController.setShareMedia(genCircleShareContent(localImage, subtitle, together, targetUrl));

        // The registered listener ignores both the start and the completion of a share.
        mController.registerListener(new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {
            }
        });
    }

    /**
     * Content for a WeChat chat: subtitle as the title, content as the body, plus the link and the
     * image.
     */
    private WeiXinShareContent genWeixinContent(UMImage localImage, String subtitle, String content, String targetUrl) {
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(content);
        weixinContent.setTitle(subtitle);
        weixinContent.setTargetUrl(targetUrl);
        weixinContent.setShareImage(localImage);
        return weixinContent;
    }

    /**
     * The same four fields, packaged for a WeChat Moments post.
     */
    private CircleShareContent genCircleShareContent(UMImage localImage, String subtitle, String content, String targetUrl) {
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(content);
        circleMedia.setTitle(subtitle);
        circleMedia.setShareImage(localImage);
        circleMedia.setTargetUrl(targetUrl);
        return circleMedia;
    }

    // 微信信息分享
    private void addWXPlatform() {
        // Two handlers are built from the same credentials; the second is switched to Moments with
        // setToCircle, so both WeChat targets appear in the panel.
        UMWXHandler wxHandler = new UMWXHandler(this, appID, appSecret);
        wxHandler.addToSocialSDK();
        UMWXHandler wxCircleHandler = new UMWXHandler(this, appID, appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }

}
