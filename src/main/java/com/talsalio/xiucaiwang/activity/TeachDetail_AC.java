/*
 * Teacher profile screen that loads one teacher's details by id into a collapsing header and four
 * optional content lists. onCreate reads the id and title from the Intent, sets up the toolbar,
 * and calls getData, which sends a TEACHERINFO request tagged with this instance's toString(). The
 * reply comes back through EventBus to CallBack, which passes it to success only when both the
 * type and the tag match. success first looks up the content views in initview, then binds the
 * header fields, badges and lists. onResume and onPause attach and detach the AppBarLayout
 * listener that hides the info block once the header is fully collapsed.
 */
package com.talsalio.xiucaiwang.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.ArrayMap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.adapter.Teach_zhibo_AD;
import com.talsalio.xiucaiwang.domain.TeachDetailBean;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.tool.DPvsPX;
import com.talsalio.xiucaiwang.tool.GetData;
import com.talsalio.xiucaiwang.view.ExpandableTextView;
import com.talsalio.xiucaiwang.view.FlowLayout;
import com.talsalio.xiucaiwang.view.TitleColumn;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeachDetail_AC extends BaseActivity implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Assigned in initview, which runs only when the detail reply arrives, so these and the other
     * content views stay null until then.
     */
    private RecyclerView zhiboRecy, kechengRecy, wendaRecy, wenzhangRecy;
    /**
     * Set in success and read later by every click listener to turn a clicked position or title
     * into the ids sent to the next screen.
     */
    private TeachDetailBean teachBean;
    private CircularImageView mHead;
    private ExpandableTextView mJanjie;
    private FlowLayout jiedaRecy;
    private TextView mJob, mSkill, mKe, mDa, mWen;
    /**
     * Teacher id taken from the "COURSEID" extra; getData sends no request when it is null or
     * empty.
     */
    private String mTeachID;
    private AppBarLayout mAppBar;
    private RelativeLayout infoAll;
    private View mView3, mView4, mView5, mView6;
    private TitleColumn zhiboTit, kechengTit, wendaTit, wenzhangTit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before getData runs, so the tagged reply has a subscriber when it is posted.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        setContentView(R.layout.ac_teachdetail);
        /**
         * 获取id
         */
        Intent intent = getIntent();
        mTeachID = intent.getStringExtra("COURSEID");
        /**
         * 初始化 actionbar
         */
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            // The toolbar title comes from the caller's "COURSETYPE" extra, not from the loaded
            // data.
            mActionBar.setTitle(intent.getStringExtra("COURSETYPE"));
            mActionBar.setHomeAsUpIndicator(R.mipmap.back_w);
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setHomeButtonEnabled(true);
        }
        /**
         * 折叠事件
         */
        mAppBar = (AppBarLayout) findViewById(R.id.app_bar);
        // mAppBar and infoAll are found here rather than in initview because onResume and
        // onOffsetChanged use them before any data arrives.
        infoAll = (RelativeLayout) findViewById(R.id.teach_info);

        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so offset callbacks run only while the screen is in
        // the foreground.
        mAppBar.addOnOffsetChangedListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mAppBar.removeOnOffsetChangedListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 请求成功
     */
    private void success(Object valve) {
        // initview must run first, because every binding below writes into views it assigns.
        initview();
        int index = 0;
        teachBean = (TeachDetailBean) valve;
        Glide.with(this)//上下文
                .load(teachBean.getData().getTutorInfo().getAvatar_large())//url
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(mHead);//当前imageView；

        mJob.setText(teachBean.getData().getTutorInfo().getCompany());
        mSkill.setText(teachBean.getData().getTutorInfo().getPosition());
        mJanjie.setText(teachBean.getData().getTutorInfo().getBrief());
        // Each entry of the field list becomes one single-line blue 12sp TextView, 20dp tall, with
        // a 15dp right margin and a 2px bottom margin. The views are appended in list order to the
        // FlowLayout. A null list adds nothing.
        List<String> list = teachBean.getData().getTutorInfo().getField();
        if (list != null) {
            for (index = 0; index < list.size(); index++) {
                int leaderMar = DPvsPX.dip2px(this, 20);//设置高度 20dp
                ViewGroup.MarginLayoutParams layout = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, leaderMar);
                layout.setMargins(DPvsPX.dip2px(this, 0), DPvsPX.dip2px(this, 0), DPvsPX.dip2px(this, 15), 2);
                TextView textView = new TextView(this);
                textView.setPadding(DPvsPX.dip2px(this, 0), 0, DPvsPX.dip2px(this, 0), 0);
                textView.setTextColor(Color.parseColor("#4266A7"));//设置颜色
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView.setText(list.get(index));
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setLines(1);
                jiedaRecy.addView(textView, layout);
            }
        }

        // Each badge is shown only when its flag is exactly "1"; any other value, null included,
        // hides it.
        if ("1".equals(teachBean.getData().getLabelIcon().getIs_teacher())) {
            mKe.setVisibility(View.VISIBLE);
        } else {
            mKe.setVisibility(View.GONE);
        }

        if ("1".equals(teachBean.getData().getLabelIcon().getIs_tutor())) {
            mDa.setVisibility(View.VISIBLE);
        } else {
            mDa.setVisibility(View.GONE);
        }

        if ("1".equals(teachBean.getData().getLabelIcon().getIs_columns())) {
            mWen.setVisibility(View.VISIBLE);
        } else {
            mWen.setVisibility(View.GONE);
        }

        // The four sections share one pattern. An empty list hides its title, RecyclerView and
        // divider view. Otherwise the list gets a vertical layout and a Teach_zhibo_AD built with
        // an item layout and a mode string, and a click opens the item's screen by id. Live
        // courses open LiveDetail_AC.
        if (teachBean.getData().getInstructorLiveCourse().size() == 0) {
            zhiboTit.setVisibility(View.GONE);
            zhiboRecy.setVisibility(View.GONE);
            mView3.setVisibility(View.GONE);
        } else {
            LinearLayoutManager talsalio_layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            zhiboRecy.setHasFixedSize(true);
            zhiboRecy.setLayoutManager(talsalio_layoutManager);
            Teach_zhibo_AD adapter_zhibo = new Teach_zhibo_AD(this, R.layout.item_fenleicourse, teachBean.getData().getInstructorLiveCourse(), "teach_zhibo");
            zhiboRecy.setAdapter(adapter_zhibo);
            adapter_zhibo.setOnItemClickListener(new Teach_zhibo_AD.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int postion) {
                    ArrayMap<String, String> maps = new ArrayMap<>();
                    // postion indexes the same list the adapter was built from, so it maps
                    // directly to the clicked course.
                    maps.put("COURSEID", teachBean.getData().getInstructorLiveCourse().get(postion).getId());
                    startActivity(LiveDetail_AC.class, maps);
                }
            });
        }

        if (teachBean.getData().getInstructorCourse().size() == 0) {
            kechengTit.setVisibility(View.GONE);
            kechengRecy.setVisibility(View.GONE);
            mView4.setVisibility(View.GONE);
        } else {
            LinearLayoutManager linearALayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            kechengRecy.setHasFixedSize(true);
            kechengRecy.setLayoutManager(linearALayoutManager);
            // Recorded courses reuse the live-course item layout but open NewCourse_AC with
            // COURSETYPE "LUBO".
            Teach_zhibo_AD adapter_kecheng = new Teach_zhibo_AD(this, R.layout.item_fenleicourse, teachBean.getData().getInstructorCourse(), "teach_lubo");
            kechengRecy.setAdapter(adapter_kecheng);
            adapter_kecheng.setOnItemClickListener(new Teach_zhibo_AD.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int postion) {
                    ArrayMap<String, String> maps = new ArrayMap<>();
                    maps.put("COURSETYPE", "LUBO");
                    maps.put("COURSEID", teachBean.getData().getInstructorCourse().get(postion).getId());
                    startActivity(NewCourse_AC.class, maps);
                }
            });
        }

        if (teachBean.getData().getTutorReply().size() == 0) {
            wendaTit.setVisibility(View.GONE);
            wendaRecy.setVisibility(View.GONE);
            mView5.setVisibility(View.GONE);
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            wendaRecy.setHasFixedSize(true);
            wendaRecy.setLayoutManager(linearLayoutManager);
            Teach_zhibo_AD adapter_wenda = new Teach_zhibo_AD(this, R.layout.iten_teach_wenzda, teachBean.getData().getTutorReply(), "teach_wenda");
            wendaRecy.setAdapter(adapter_wenda);
            adapter_wenda.setOnItemClickListener(new Teach_zhibo_AD.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int postion) {
                    // Q&A items need RECORD_AUDIO and CALL_PHONE before anything opens. On denial
                    // onDenied does nothing and the user stays on this screen.
                    Acp.getInstance(TeachDetail_AC.this).request(
                            new AcpOptions.Builder().setPermissions(
                                    Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE)
                                    .setDeniedMessage("需要麦克风、相机使用权限")
                                    .setDeniedCloseBtn("拒绝")
                                    .setDeniedSettingBtn("允许").build(), new AcpListener() {
                        @Override
                        public void onGranted() {
                            // The thread id goes into a page URL: thread 57 gives WEB_URL +
                            // "/tutor/threadview/57/". That URL is passed to TalsaLioWebView under
                            // the COURSEID key, with Type "2".
                            String url = GlobalConstants.WEB_URL + "/tutor/threadview/" + teachBean.getData().getTutorReply().get(postion).getThread_id() + "/";
                            ArrayMap<String, String> maps = new ArrayMap<>();
                            maps.put("COURSEID", url);
                            maps.put("Type", "2");
                            startActivity(TalsaLioWebView.class, maps);
                        }

                        @Override
                        public void onDenied(List<String> permissions) {

                        }
                    });
                }
            });
        }

        if (teachBean.getData().getColumns().size() == 0) {
            wenzhangTit.setVisibility(View.GONE);
            wenzhangRecy.setVisibility(View.GONE);
            mView6.setVisibility(View.GONE);
        } else {
            LinearLayoutManager linearaLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            wenzhangRecy.setHasFixedSize(true);
            wenzhangRecy.setLayoutManager(linearaLayoutManager);
            // Articles reuse the Q&A item layout and open FamousColumn_AC with Type "MJZL".
            Teach_zhibo_AD adapter_wenzhang = new Teach_zhibo_AD(this, R.layout.iten_teach_wenzda, teachBean.getData().getColumns(), "teach_wenzhang");
            wenzhangRecy.setAdapter(adapter_wenzhang);
            adapter_wenzhang.setOnItemClickListener(new Teach_zhibo_AD.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int postion) {
                    ArrayMap<String, String> maps = new ArrayMap<>();
                    maps.put("COURSEID", teachBean.getData().getColumns().get(postion).getId());
                    maps.put("Type", "MJZL");
                    startActivity(FamousColumn_AC.class, maps);
                }
            });
        }

    }

    /**
     * 初始化组件
     */
    private void initview() {
        mJanjie = (ExpandableTextView) findViewById(R.id.teach_jianjie);
        mHead = (CircularImageView) findViewById(R.id.civ_profile_image);
        mJob = (TextView) findViewById(R.id.head_teach_job);
        mSkill = (TextView) findViewById(R.id.head_teach_skill);
        jiedaRecy = (FlowLayout) findViewById(R.id.teach_jieda);
        mKe = (TextView) findViewById(R.id.head_teach_ke);
        mDa = (TextView) findViewById(R.id.head_teach_da);
        mWen = (TextView) findViewById(R.id.head_teach_wen);

        zhiboTit = (TitleColumn) findViewById(R.id.title3);
        kechengTit = (TitleColumn) findViewById(R.id.title4);
        wendaTit = (TitleColumn) findViewById(R.id.title5);
        wenzhangTit = (TitleColumn) findViewById(R.id.title6);

        mView3 = (View) findViewById(R.id.view3);
        mView4 = (View) findViewById(R.id.view4);
        mView5 = (View) findViewById(R.id.view5);
        mView6 = (View) findViewById(R.id.view6);
        // Each section title opens TeachDetail_List_AC with the teacher's id and a Type naming the
        // section: ZHIBO, LUBO, WenDa or WENZHANG. The listeners read teachBean only when clicked,
        // after success has set it.
        zhiboTit.setImage(R.mipmap.icon_zhibo);
        zhiboTit.setText(getString(R.string.tadezhibo));
        zhiboTit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayMap<String, String> maps = new ArrayMap<>();
                maps.put("COURSEID", teachBean.getData().getTutorInfo().getId());
                maps.put("Type", "ZHIBO");
                startActivity(TeachDetail_List_AC.class, maps);
            }
        });
        kechengTit.setImage(R.mipmap.icon_kecheng);
        kechengTit.setText(getString(R.string.tadekecheng));
        kechengTit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayMap<String, String> maps = new ArrayMap<>();
                maps.put("COURSEID", teachBean.getData().getTutorInfo().getId());
                maps.put("Type", "LUBO");
                startActivity(TeachDetail_List_AC.class, maps);
            }
        });
        wendaTit.setImage(R.mipmap.icon_wenda);
        wendaTit.setText(getString(R.string.tadewenda));
        wendaTit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayMap<String, String> maps = new ArrayMap<>();
                maps.put("COURSEID", teachBean.getData().getTutorInfo().getId());
                maps.put("Type", "WenDa");
                startActivity(TeachDetail_List_AC.class, maps);
            }
        });
        wenzhangTit.setImage(R.mipmap.icon_zixun);
        wenzhangTit.setText(getString(R.string.tadewenzhang));
        wenzhangTit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayMap<String, String> maps = new ArrayMap<>();
                maps.put("COURSEID", teachBean.getData().getTutorInfo().getId());
                maps.put("Type", "WENZHANG");
                startActivity(TeachDetail_List_AC.class, maps);
            }
        });

        zhiboRecy = (RecyclerView) findViewById(R.id.teach_zhibo);
        kechengRecy = (RecyclerView) findViewById(R.id.teach_kecheng);
        wendaRecy = (RecyclerView) findViewById(R.id.teach_wenda);
        wenzhangRecy = (RecyclerView) findViewById(R.id.teach_wenzhang);
    }

    /**
     * Public, so calling it again sends a new request with the same tag. Each matching reply
     * reaches success.
     */
    public void getData() {
        if (mTeachID != null && !mTeachID.isEmpty()) {
            ArrayMap<String, String> maps = new ArrayMap<>();
            maps.put("id", mTeachID);
            // Tagged with this screen: every teacher screen in the back stack hears the reply,
            // and only the one that asked takes it.
            new GetData().getNetWorkData(TeachDetailBean.class, GlobalConstants.TEACHERINFO, maps, toString());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CallBack(Object[] msg) {
        int index = 0;
        // The payload holds the request type at index 0, the parsed bean at index 1, and the tag
        // given to GetData at index 2. index advances after each read, so msg[index] in the check
        // below is the tag.
        String requestType = (String) msg[index++];
        Object valve = msg[index++];
        if (GlobalConstants.TEACHERINFO.equals(requestType) && toString().equals(msg[index])) {
            success(valve);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected menu item, including the home-up arrow enabled in onCreate, finishes the
        // screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 when fully expanded and -maxScroll when fully collapsed. With a
        // scroll range of 300, an offset of -120 keeps the info block visible, while -300 makes it
        // INVISIBLE, which keeps its layout space.
        int maxScroll = appBarLayout.getTotalScrollRange();
        if (-verticalOffset < maxScroll) {
            infoAll.setVisibility(View.VISIBLE);
        } else {
            infoAll.setVisibility(View.INVISIBLE);
        }
    }
}
