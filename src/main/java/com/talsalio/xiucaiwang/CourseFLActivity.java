/*
 * Shows a course list for one category, filtered by price and sorted by newest or hottest, with
 * three drop-down panels above it: a two-level category picker, price options and sort options.
 * onCreate reads the category id, name and left-list index from the intent, then loads the first
 * page of courses and the category tree if the network is up, or shows a retry layout if not.
 * Every filter change writes the shared fields mId, fee or sort and calls getTopicInfo, which
 * reloads page 1. Pull-to-refresh reloads page 1 the same way, and load-more appends later pages
 * through getNextPage. The isOneOpen, isTwoOpen and isThreeOpen flags track which panel is shown,
 * and opening one panel hides the other two.
 */
package com.talsalio.xiucaiwang;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsalio.xiucaiwang.adapter.CourseFLAdapter;
import com.talsalio.xiucaiwang.adapter.FlLeftAdapter;
import com.talsalio.xiucaiwang.adapter.FlRightAdapter;
import com.talsalio.xiucaiwang.business.DataRequest;
import com.talsalio.xiucaiwang.business.ResponseInterface;
import com.talsalio.xiucaiwang.domain.GETCATE_Bean;
import com.talsalio.xiucaiwang.domain.GetCourseBean;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.tool.ToAnalyzeJson;
import com.talsalio.xiucaiwang.tool.ToastUtilis;
import com.talsalio.xiucaiwang.utils.UIUtils;
import com.talsalio.xiucaiwang.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 课程分类的页面
 *
 */
public class CourseFLActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Category id sent as cate_id in every course request; starts as the intent's "id" and is
     * replaced by the chosen child's id when a right-list item is picked.
     */
    private String mId;
    private ImageView mBack;
    private Button mSeek;
    private RelativeLayout mButtonOne;
    private RelativeLayout mButtonTwo;
    private RelativeLayout mButtonThree;
    private TextView mTextOne;
    private TextView mTextTwo;
    private TextView mTextThree;
    private ImageView mImgOne;
    private ImageView mImgTwo;
    private ImageView mImgThree;
    private LinearLayout mLin;
    private RefreshListView mListView;
    private ListView mListTwo;
    private ListView mListThree;
    private LinearLayout mListFour;
    private TextView mListFourOne;
    private TextView mListFourTwo;
    private TextView mListFourThree;
    private LinearLayout mZongheLin;
    private TextView mZongheOne;
    private TextView mZongheTwo;
    private View mBackground;
    private LinearLayout mLInTwo;
    private Button mButton;
    /**
     * True while the category panel (mLin) is shown; each open or close path flips it so it stays
     * in step with the panel's visibility.
     */
    private boolean isOneOpen;
    private boolean isTwoOpen;
    private boolean isThreeOpen;
    private String mName;
    /**
     * Price filter sent as "fee": "0" for the first option, "1" for the second and "2" for the
     * third, kept in step with pricePostion.
     */
    private String fee = "0";
    /**
     * Sort order sent as "sort": "new" or "hot", kept in step with synthesizedPostion 0 or 1.
     */
    private String sort = "new";
    private ArrayList<GetCourseBean.Info> courselist;
    /**
     * Index of the selected left-hand category, used to pick which children the right list shows;
     * defaults to 0 when the intent has no "postion".
     */
    private int postion = 0;
    /**
     * Index of the selected child in the right list, passed to the right adapter in padd(1) and
     * used to look up the new category id.
     */
    private int rightPostion = 0;
    /**
     * Which price option is highlighted when the price panel opens: 0, 1 or 2, matching fee "0",
     * "1" or "2".
     */
    private int pricePostion = 0;
    private GetCourseBean getCourseBean;
    /**
     * Which sort option is highlighted: 0 for "new", 1 for "hot".
     */
    private int synthesizedPostion = 0;
    /**
     * Last page requested. getTopicInfo resets it to 1, loadMore raises it before asking, and a
     * failed next-page request lowers it again, so after a first load and one failed load-more it
     * is back at 1.
     */
    private int page_index = 1;
    /**
     * Set while a next-page request is in flight so repeated load-more callbacks do not raise
     * page_index twice; cleared on both success and failure.
     */
    private boolean isloadmore = false;
    /**
     * Category tree from getDirection; null until that request succeeds, and the category panel
     * will not open while it is null.
     */
    private GETCATE_Bean cetcate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coursefl);
        Intent intent = getIntent();
        mId = intent.getStringExtra("id");
        mName = intent.getStringExtra("name");
        postion = intent.getIntExtra("postion", 0);
        initView();
        // initValue must follow initView, because it writes into mTextOne, which initView looks
        // up.
        initValue();
        // When offline, only the retry button and back arrow get listeners; all other listeners
        // are attached by setEvent after a request is started, either here or from the retry
        // button.
        if (!UIUtils.isNetworkAvailable(this)) {
            mLInTwo.setVisibility(View.VISIBLE);
            mButton.setOnClickListener(this);
            mBack.setOnClickListener(this);
        } else {
            getTopicInfo();
            getDirection();
            setEvent();
        }

    }

    private void initView() {
        mBack = (ImageView) findViewById(R.id.coursefl_back);
        mSeek = (Button) findViewById(R.id.coursefl_seek);
        mButtonOne = (RelativeLayout) findViewById(R.id.one);
        mButtonTwo = (RelativeLayout) findViewById(R.id.two);
        mButtonThree = (RelativeLayout) findViewById(R.id.three);
        mTextOne = (TextView) findViewById(R.id.textone);
        mTextTwo = (TextView) findViewById(R.id.texttwo);
        mTextThree = (TextView) findViewById(R.id.textthree);
        mImgOne = (ImageView) findViewById(R.id.imgone);
        mImgTwo = (ImageView) findViewById(R.id.imgtwo);
        mImgThree = (ImageView) findViewById(R.id.imgthree);
        mLin = (LinearLayout) findViewById(R.id.listandlist);
        mListView = (RefreshListView) findViewById(R.id.atcoursefl_list_one);
        mListTwo = (ListView) findViewById(R.id.atcoursefl_list_two);
        mListThree = (ListView) findViewById(R.id.atcoursefl_list_three);
        mListFour = (LinearLayout) findViewById(R.id.jiage);
        mListFourOne = (TextView) findViewById(R.id.coursefl_textone);
        mListFourTwo = (TextView) findViewById(R.id.coursefl_texttwo);
        mListFourThree = (TextView) findViewById(R.id.coursefl_textthree);
        mZongheLin = (LinearLayout) findViewById(R.id.zonghe);
        mZongheOne = (TextView) findViewById(R.id.coursefl_textone_zonghe);
        mZongheTwo = (TextView) findViewById(R.id.coursefl_texttwo_zonghe);
        mBackground = findViewById(R.id.coursefl_background);
        mLInTwo = (LinearLayout) findViewById(R.id.coursefl_linearlayout);
        mButton = (Button) findViewById(R.id.btnOK_coursefl_content);
    }

    /**
     * Attaches this activity as click and item-click listener for every control, and hooks
     * pull-to-refresh to reload page 1 and load-more to fetch the next page.
     */
    private void setEvent() {
        mBack.setOnClickListener(this);
        mSeek.setOnClickListener(this);
        mButtonOne.setOnClickListener(this);
        mButtonTwo.setOnClickListener(this);
        mButtonThree.setOnClickListener(this);
        mListTwo.setOnItemClickListener(this);
        mListThree.setOnItemClickListener(this);
        mListFourOne.setOnClickListener(this);
        mListFourTwo.setOnClickListener(this);
        mListFourThree.setOnClickListener(this);
        mBackground.setOnClickListener(this);
        mZongheOne.setOnClickListener(this);
        mZongheTwo.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                getTopicInfo();
            }

            @Override
            public void mRTSTwo() {
            }

            @Override
            public void mRTS() {
            }

            @Override
            public void loadMore() {
                // Only one load-more at a time: page_index goes up by one and the flag stays set
                // until getNextPage's callback clears it.
                if (!isloadmore) {
                    page_index++;
                    isloadmore = true;
                    getNextPage();
                }

            }
        });

    }

    private void initValue() {
        mTextOne.setText(mName);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        switch (parent.getId()) {
            // A course row: saves its banner url and id through UIUtils.putString, then opens
            // DetailsActivity with the id and title in the intent.
            case R.id.atcoursefl_list_one:
                Intent intent = new Intent(this, DetailsActivity.class);
                UIUtils.putString(CourseFLActivity.this, "void_image",
                        courselist.get(position).banner_url);
                UIUtils.putString(CourseFLActivity.this, "courseid",
                        courselist.get(position).id);
                intent.putExtra("id", courselist.get(position).id);
                intent.putExtra("title", courselist.get(position).title);
                ToastUtilis.cancelToast();
                startActivity(intent);
                break;
            // A left category: rebuilding both adapters moves the left highlight to the tapped row
            // and fills the right list with that category's children.
            case R.id.atcoursefl_list_two:
                postion = position;
                FlLeftAdapter flLeft = new FlLeftAdapter(CourseFLActivity.this,
                        cetcate.data, R.layout.item_fl_left, postion);
                mListTwo.setAdapter(flLeft);
                FlRightAdapter flRight = new FlRightAdapter(
                        CourseFLActivity.this, cetcate.data.get(postion).child,
                        R.layout.item_popou_listview_right);
                mListThree.setAdapter(flRight);
                break;
            // A child category: it becomes the filter (mId), the list reloads, the panel closes
            // and its name becomes the first tab's label. isOneOpen flips back to false because
            // the panel was open for this list to be tapped.
            case R.id.atcoursefl_list_three:
                FlRightAdapter flRights = new FlRightAdapter(
                        CourseFLActivity.this, cetcate.data.get(postion).child,
                        R.layout.item_popou_listview_right, rightPostion);
                mListThree.setAdapter(flRights);
                rightPostion = position;
                mId = cetcate.data.get(postion).child.get(rightPostion).id;
                getTopicInfo();
                mBackground.setVisibility(View.GONE);
                unOpen(mImgOne, mLin);
                mTextOne
                        .setText(cetcate.data.get(postion).child
                                .get(rightPostion).name);
                isOneOpen = !isOneOpen;
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coursefl_back:
                finish();
                break;
            case R.id.coursefl_seek:
                ToastUtilis.cancelToast();
                startActivity(new Intent(this, SeekActivity.class));
                break;
            case R.id.one:
                if (!isOneOpen) {
                    // Without the category tree the panel cannot be filled, so this tap only
                    // starts the request and the user must tap again once it has arrived.
                    if (cetcate == null) {
                        getDirection();
                        break;
                    }
                    mBackground.setVisibility(View.VISIBLE);
                    // Fills the left and right category lists from cetcate before the panel is
                    // shown.
                    padd(1);
                    if (isTwoOpen) {
                        unOpen(mImgTwo, mListFour);
                        isTwoOpen = !isTwoOpen;
                    }
                    if (isThreeOpen) {
                        unOpen(mImgThree, mZongheLin);
                        isThreeOpen = !isThreeOpen;
                    }
                    // open shows mLin and hides the other two panels; the flags for those panels
                    // were already cleared just above.
                    open(mImgOne, mLin, mListFour, mZongheLin);
                    isOneOpen = isOneOpen ? false : true;
                } else {
                    mBackground.setVisibility(View.GONE);
                    unOpen(mImgOne, mLin);
                    isOneOpen = isOneOpen ? false : true;
                }
                break;
            case R.id.two:
                if (!isTwoOpen) {
                    if (isOneOpen) {
                        mBackground.setVisibility(View.GONE);
                        unOpen(mImgOne, mLin);
                        isOneOpen = !isOneOpen;
                    }
                    if (isThreeOpen) {
                        mBackground.setVisibility(View.GONE);
                        unOpen(mImgThree, mZongheLin);
                        isThreeOpen = !isThreeOpen;
                    }
                    // The option labels and their highlight are set each time the panel opens, and
                    // the option matching pricePostion is drawn in the tangerine colour.
                    mListFourOne.setText("全部");
                    mListFourTwo.setText("会员课");
                    mListFourThree.setText("免费课");

                    if (0 == pricePostion) {
                        mListFourOne.setTextColor(getResources().getColor(
                                R.color.text_tangerine));
                        mListFourTwo.setTextColor(getResources().getColor(
                                R.color.liuliuliu));
                        mListFourThree.setTextColor(getResources().getColor(
                                R.color.liuliuliu));
                    } else if (1 == pricePostion) {
                        mListFourOne.setTextColor(getResources().getColor(
                                R.color.liuliuliu));
                        mListFourTwo.setTextColor(getResources().getColor(
                                R.color.text_tangerine));
                        mListFourThree.setTextColor(getResources().getColor(
                                R.color.liuliuliu));
                    } else {
                        mListFourOne.setTextColor(getResources().getColor(
                                R.color.liuliuliu));
                        mListFourTwo.setTextColor(getResources().getColor(
                                R.color.liuliuliu));
                        mListFourThree.setTextColor(getResources().getColor(
                                R.color.text_tangerine));
                    }
                    mBackground.setVisibility(View.VISIBLE);
                    open(mImgTwo, mListFour, mLin, mZongheLin);
                    isTwoOpen = isTwoOpen ? false : true;
                } else {
                    mBackground.setVisibility(View.GONE);
                    unOpen(mImgTwo, mListFour);
                    isTwoOpen = isTwoOpen ? false : true;
                }
                break;
            case R.id.three:
                if (!isThreeOpen) {
                    if (isOneOpen) {
                        mBackground.setVisibility(View.GONE);
                        unOpen(mImgOne, mLin);
                        isOneOpen = !isOneOpen;
                    }
                    if (isTwoOpen) {
                        mBackground.setVisibility(View.GONE);
                        unOpen(mImgTwo, mListFour);
                        isTwoOpen = !isTwoOpen;
                    }
                    mZongheOne.setText("最新");
                    mZongheTwo.setText("最热");

                    // Highlights the current sort option: the first when synthesizedPostion is 0,
                    // otherwise the second.
                    if (0 == synthesizedPostion) {
                        mZongheOne.setTextColor(getResources().getColor(
                                R.color.text_tangerine));
                        mZongheTwo.setTextColor(getResources().getColor(
                                R.color.liuliuliu));
                    } else {
                        mZongheOne.setTextColor(getResources().getColor(
                                R.color.liuliuliu));
                        mZongheTwo.setTextColor(getResources().getColor(
                                R.color.text_tangerine));
                    }
                    mBackground.setVisibility(View.VISIBLE);
                    open(mImgThree, mZongheLin, mLin, mListFour);
                    isThreeOpen = isThreeOpen ? false : true;
                } else {
                    mBackground.setVisibility(View.GONE);
                    unOpen(mImgThree, mZongheLin);
                    isThreeOpen = isThreeOpen ? false : true;
                }
                break;
            // A tap on the dimmed background closes whichever panel is open and hides the
            // background.
            case R.id.coursefl_background:
                if (isOneOpen) {
                    unOpen(mImgOne, mLin);
                    isOneOpen = !isOneOpen;
                }
                if (isTwoOpen) {
                    unOpen(mImgTwo, mListFour);
                    isTwoOpen = !isTwoOpen;
                }
                if (isThreeOpen) {
                    unOpen(mImgThree, mZongheLin);
                    isThreeOpen = isThreeOpen ? false : true;
                }
                mBackground.setVisibility(View.GONE);
                break;
            // A price option is only visible while the price panel is open, so flipping isTwoOpen
            // here sets it back to false. Each of the three price cases sets the tab label,
            // pricePostion and fee together, then reloads page 1.
            case R.id.coursefl_textone:
                mTextTwo.setText("全部");
                pricePostion = 0;
                mBackground.setVisibility(View.GONE);
                unOpen(mImgTwo, mListFour);
                fee = "0";
                getTopicInfo();
                isTwoOpen = isTwoOpen ? false : true;
                break;
            case R.id.coursefl_texttwo:
                mTextTwo.setText("会员课");
                pricePostion = 1;
                mBackground.setVisibility(View.GONE);
                unOpen(mImgTwo, mListFour);
                fee = "1";
                getTopicInfo();
                isTwoOpen = isTwoOpen ? false : true;
                break;
            case R.id.coursefl_textthree:
                mTextTwo.setText("免费课");
                pricePostion = 2;
                mBackground.setVisibility(View.GONE);
                unOpen(mImgTwo, mListFour);
                fee = "2";
                getTopicInfo();
                isTwoOpen = isTwoOpen ? false : true;
                break;
            // The sort options work like the price options, writing mTextThree, synthesizedPostion
            // and sort, then reloading page 1 and flipping isThreeOpen back to false.
            case R.id.coursefl_textone_zonghe:
                mTextThree.setText("最新");
                synthesizedPostion = 0;
                mBackground.setVisibility(View.GONE);
                unOpen(mImgThree, mZongheLin);
                sort = "new";
                getTopicInfo();
                isThreeOpen = isThreeOpen ? false : true;
                break;
            case R.id.coursefl_texttwo_zonghe:
                mTextThree.setText("最热");
                synthesizedPostion = 1;
                mBackground.setVisibility(View.GONE);
                unOpen(mImgThree, mZongheLin);
                sort = "hot";
                getTopicInfo();
                isThreeOpen = isThreeOpen ? false : true;
                break;
            // Retry button: if the network is now up, it hides the retry layout and does the same
            // loading and listener setup that onCreate skipped.
            case R.id.btnOK_coursefl_content:
                if (!UIUtils.isNetworkAvailable(this)) {
                    ToastUtilis.showToast(this,
                            getString(R.string.network_error));
                } else {
                    mLInTwo.setVisibility(View.GONE);
                    getTopicInfo();
                    getDirection();
                    setEvent();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Always asks for page 1, 10 items, using the current mId, fee and sort. On success padd(0)
     * puts in a new list adapter and page_index goes back to 1, so the next load-more asks for
     * page 2. On failure nothing changes.
     */
    private void getTopicInfo() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("cate_id", mId);
        map.put("page_index", "1");
        map.put("page_size", "10");
        map.put("fee", fee);
        map.put("sort", sort);
        DataRequest.dataRequest(CourseFLActivity.this, GlobalConstants.FENLEI_GETCOURSE,
                map, new ResponseInterface() {

                    @Override
                    public void respondDate(boolean isOK, String respondString) {
                        if (isOK) {
                            getCourseBean = (GetCourseBean) ToAnalyzeJson.CheckResult(
                                    CourseFLActivity.this, respondString, GetCourseBean.class);
                            padd(0);
                            page_index = 1;
                            mListView.onRefreshComplete(true);
                        }
                    }
                });

    }

    /**
     * Asks for page_index with the same filters as getTopicInfo. On success it adds the returned
     * items to courselist, or shows a "no more data" toast when the page is empty. On failure it
     * undoes the page_index increment made in loadMore, so the same page is requested next time.
     */
    protected void getNextPage() {
        String page = String.valueOf(page_index);
        HashMap<String, String> nextMap = new HashMap<String, String>();
        nextMap.put("page_index", page);
        nextMap.put("page_size", "10");
        nextMap.put("cate_id", mId);
        nextMap.put("fee", fee);
        nextMap.put("sort", sort);
        DataRequest.dataRequest(CourseFLActivity.this, GlobalConstants.FENLEI_GETCOURSE,
                nextMap, new ResponseInterface() {

                    @Override
                    public void respondDate(boolean isOK, String respondString) {
                        if (isOK) {
                            isloadmore = false;
                            GetCourseBean nextBean = (GetCourseBean) ToAnalyzeJson
                                    .CheckResult(CourseFLActivity.this,
                                            respondString, GetCourseBean.class);
                            ArrayList<GetCourseBean.Info> nextList = nextBean.data;
                            if (nextList.size() > 0) {
                                for (int i = 0; i < nextList.size(); i++) {
                                    // Items are added to the existing courselist instead of
                                    // replacing it, so earlier pages stay in the list.
                                    courselist.add(nextList.get(i));
                                }

                            } else {
                                ToastUtilis.showToast(CourseFLActivity.this,
                                        "没有更多数据了!");
                            }
                            mListView.onRefreshComplete(true);

                        } else {
                            isloadmore = false;
                            page_index--;
                            mListView.onRefreshComplete(false);
                        }

                    }
                });

    }

    /**
     * Loads the category tree with no parameters. On success cetcate is set, which lets the
     * category panel open; on failure cetcate keeps its old value.
     */
    private void getDirection() {
        DataRequest.dataRequest(CourseFLActivity.this, GlobalConstants.GETCOURSECATE,
                null, new ResponseInterface() {

                    @Override
                    public void respondDate(boolean isOK, String respondString) {
                        if (isOK) {
                            cetcate = (GETCATE_Bean) ToAnalyzeJson
                                    .CheckResult(CourseFLActivity.this, respondString, GETCATE_Bean.class);
                        }
                    }
                });
    }

    /**
     * Type 1 fills the category lists from cetcate using postion and rightPostion, so cetcate must
     * be non-null. Any other type replaces courselist with getCourseBean.data and puts in a new
     * course adapter, so getCourseBean must be set.
     */
    protected void padd(int type) {
        if (type == 1) {
            FlLeftAdapter flLeft = new FlLeftAdapter(CourseFLActivity.this,
                    cetcate.data, R.layout.item_fl_left, postion);
            mListTwo.setAdapter(flLeft);
            FlRightAdapter flRight = new FlRightAdapter(CourseFLActivity.this,
                    cetcate.data.get(postion).child,
                    R.layout.item_popou_listview_right, rightPostion);
            mListThree.setAdapter(flRight);
        } else {
            courselist = getCourseBean.data;
            CourseFLAdapter flAdapter = new CourseFLAdapter(CourseFLActivity.this,
                    courselist, R.layout.item_courseflactivity);
            mListView.setAdapter(flAdapter);
        }

    }

    /**
     * Turns the tab's arrow from 0 to 180 degrees, shows the chosen panel, hides the other two,
     * and slides the panel down from -2000 px to its place, each over 500 ms.
     */
    protected void open(ImageView imgview, View visibleView, View goneView,
                        View goneViewTwo) {
        ObjectAnimator.ofFloat(imgview, "rotation", 0, 180)
                .setDuration(500).start();
        visibleView.setVisibility(View.VISIBLE);
        goneView.setVisibility(View.GONE);
        goneViewTwo.setVisibility(View.GONE);
        ObjectAnimator.ofFloat(visibleView, "translationY", -2000, 0)
                .setDuration(500).start();
    }

    /**
     * Turns the arrow back to 0 degrees and hides the panel at once. The upward slide then runs on
     * a hidden view and leaves translationY at -2000, which is also where open's slide starts.
     */
    protected void unOpen(ImageView imgview, View goneView) {
        ObjectAnimator.ofFloat(imgview, "rotation", 180, 0)
                .setDuration(500).start();
        goneView.setVisibility(View.GONE);
        ObjectAnimator.ofFloat(goneView, "translationY", 0, -2000)
                .setDuration(500).start();
    }

}
