/*
 * Binds one row of a RecyclerView list for many kinds of list, choosing the binding by the code
 * string fixed at construction. Each case ignores the item argument, casts the stored list to the
 * bean type that case expects, and fills the row's ViewHolder with text, visibility, colors and a
 * Glide-loaded image. It then attaches a click handler that passes a list index to the registered
 * listener. Some cases map adapter position p to list element p - 1 and others use p directly, and
 * the index sent to the listener follows the same rule. Listeners are read while a row binds, so
 * they must be registered before rows are bound for those rows to react to taps.
 */
package com.talsalio.xiucaiwang.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talsalio.xiucaiwang.Business.UserData;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.domain.Bean_Two;
import com.talsalio.xiucaiwang.domain.InformationBean;
import com.talsalio.xiucaiwang.domain.MyStudy;
import com.talsalio.xiucaiwang.domain.SearchBean;
import com.talsalio.xiucaiwang.domain.TeachDetailBean;
import com.talsalio.xiucaiwang.domain.UserDataBean;
import com.talsalio.xiucaiwang.tool.MyTime;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 直播课程适配器
 */

public class Teach_zhibo_AD extends CommonAdapter {

    /**
     * Case label matched by the switch in convert. It selects both which fields are read from the
     * list and which views in the row are touched, so it must agree with the layout id given to
     * the superclass.
     */
    private final String mCode;
    /**
     * Same list reference handed to the superclass, indexed directly by convert. Its elements must
     * be of the bean type the chosen case casts to, or a ClassCastException is thrown when a row
     * is bound.
     */
    private final List mData;

    /**
     * Row-tap callback, given the tapped view and the list index the case computed, either
     * position or position - 1.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Second tap callback. Only the "My_Order" case uses it, and there it fires for taps on the
     * whole row.
     */
    public interface OnButtonClickListener {
        void onButtonClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    /**
     * Handlers are attached in convert only while this is non-null. Setting it after rows are
     * bound leaves those rows without a handler until they bind again. Setting it to null never
     * removes a handler already attached to a recycled row.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    private OnButtonClickListener mOnButtonClickListener;

    /**
     * Read only by the "My_Order" case, with the same bind-time rule as the item listener.
     */
    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.mOnButtonClickListener = listener;
    }

    /**
     * Stores the context on the inherited mContext field. The code is left as "", which matches no
     * case, so convert binds nothing and rows show only what the layout inflates.
     */
    public Teach_zhibo_AD(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        this.mData = datas;
        this.mCode = "";
    }

    /**
     * The code must be non-null, because switching on a null String in convert throws a
     * NullPointerException.
     */
    public Teach_zhibo_AD(Context context, int layoutId, List datas, String code) {
        super(context, layoutId, datas);
        this.mContext = context;
        this.mData = datas;
        this.mCode = code;
    }

    /**
     * CommonAdapter calls this for each row it binds. Every case reads mData at position or
     * position - 1 and does not use item.
     */
    @Override
    protected void convert(final ViewHolder holder, Object item, final int position) {

        switch (mCode) {
            case "teach_zhibo"://直播课程
                // Unchecked assignment from the raw list. Nothing is checked here, so a wrong
                // element type only fails at the first getter call below.
                List<TeachDetailBean.DataBean.InstructorLiveCourseBean> liveBean = mData;
                // The reserve count is concatenated with the singUpNumber string, so a count of 25
                // becomes "25" followed by that string's text.
                holder.setText(R.id.title, liveBean.get(position).getTitle())
                        .setText(R.id.number, liveBean.get(position).getReserve_num() + mContext.getString(R.string.singUpNumber));

                // compareTime receives the schedule time, the current time and the end time, and
                // returns a state string. Only "0", "1" and "2" are handled. Any other value
                // leaves livetime holding whatever text the recycled row already had.
                String mstate = MyTime.compareTime(liveBean.get(position).getSchedule_time(),
                        MyTime.getTime(),
                        liveBean.get(position).getLive_end_time());
                switch (mstate){
                    case "0":
                        // If getsingleTime returns null, livetime keeps its previous text.
                        // Otherwise the array needs at least six elements, and time[5] needs at
                        // least two characters.
                        String[] time = MyTime.getsingleTime(liveBean.get(position).getSchedule_time());
                        if (time != null){
                            // Drops the first two characters of time[5], then joins it, time[0]
                            // and time[1] with " - ", adds four spaces, and ends with time[2] and
                            // time[3] joined by ":". time[4] is not used.
                            holder.setText(R.id.livetime,time[5].substring(2) + " - " + time[0] +" - " + time[1] +"    " + time[2] + ":" + time[3]);
                        }
                        break;
                    case "1":
                        holder.setText(R.id.livetime,"正在直播");
                        break;
                    case "2":
                        // The course id is cast to String, so any other runtime type throws a
                        // ClassCastException. Only the exact string "0" selects the ended label.
                        // Every other value, null included, selects the replay label.
                        String tim = (String) liveBean.get(position).getCourse_id();
                        if ("0".equals(tim)){
                            holder.setText(R.id.livetime,"直播已结束");
                        }else {
                            holder.setText(R.id.livetime,"可看回播");
                        }
                        break;
                }

                // Here Is_vip is compared as an int, while the other cases compare it with the
                // string "1". Only 1 shows the members label in the brand color; any other value
                // shows the free label in green.
                if (1 == liveBean.get(position).getIs_vip()) {
                    holder.setText(R.id.money, mContext.getString(R.string.members))
                            .setTextColor(R.id.money, mContext.getResources().getColor(R.color.colorTalsaLio));

                } else {
                    holder.setText(R.id.money, mContext.getString(R.string.free))
                            .setTextColor(R.id.money, mContext.getResources().getColor(R.color.coloGreen));
                }

                // RoundedCornersTransformation is given radius 10 and margin 5. The placeholder
                // shows while loading, and DiskCacheStrategy.SOURCE caches the originally fetched
                // data rather than the transformed result.
                Glide.with(mContext)
                        .load(liveBean.get(position).getBanner_url())
                        .bitmapTransform(new RoundedCornersTransformation(mContext, 10, 5))
                        .placeholder(R.mipmap.imgbg)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into((ImageView) holder.getView(R.id.img));

                // The whole row is the tap target, and the listener receives the adapter position
                // unchanged.
                View view = holder.getView(R.id.all);
                if (mOnItemClickListener != null) {
                    view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mOnItemClickListener.onItemClick(v, position);
                        }
                    });
                }

                break;
            case "teach_lubo"://录播课程
                // Recorded courses hide livetime. The number uses the renyixue suffix instead of
                // singUpNumber.
                List<TeachDetailBean.DataBean.InstructorCourseBean> luboBean = mData;
                holder.setVisible(R.id.livetime, false);
                holder.setText(R.id.title, luboBean.get(position).getTitle())
                        .setText(R.id.number, luboBean.get(position).getReserve_num() + mContext.getString(R.string.renyixue));

                // Is_vip is a string here. Only "1" means members; any other value, null included,
                // falls to the free label.
                if ("1".equals(luboBean.get(position).getIs_vip())) {
                    holder.setText(R.id.money, mContext.getString(R.string.members))
                            .setTextColor(R.id.money, mContext.getResources().getColor(R.color.colorTalsaLio));

                } else {
                    holder.setText(R.id.money, mContext.getString(R.string.free))
                            .setTextColor(R.id.money, mContext.getResources().getColor(R.color.coloGreen));
                }

                Glide.with(mContext)
                        .load(luboBean.get(position).getBanner_url())
                        .bitmapTransform(new RoundedCornersTransformation(mContext, 10, 5))
                        .placeholder(R.mipmap.imgbg)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into((ImageView) holder.getView(R.id.img));

                View lubo = holder.getView(R.id.all);
                if (mOnItemClickListener != null) {
                    lubo.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mOnItemClickListener.onItemClick(v, position);
                        }
                    });
                }
                break;

            case "teach_wenda"://知识问答
                List<TeachDetailBean.DataBean.TutorReplyBean> qaBean = mData;
                // The separator is hidden only on the last row. With four items, position 3 hides
                // it and positions 0 to 2 show it. Both branches set visibility so a recycled row
                // never keeps the other state.
                if (position == qaBean.size() - 1) {
                    holder.setVisible(R.id.view, false);
                } else {
                    holder.setVisible(R.id.view, true);
                }
                // The Q&A and column cases share this layout. Each shows its own block and hides
                // the other's, so a row recycled between them shows the right one.
                holder.setVisible(R.id.wenda, true)
                        .setVisible(R.id.wenzhang, false)
                        .setText(R.id.wenzhang_title, qaBean.get(position).getThread_title())
                        .setText(R.id.wenzhang_time, "答于：\t" + qaBean.get(position).getTutor_reply_time())
                        .setText(R.id.img_text, qaBean.get(position).getCategory_name());

                View wenda = holder.getView(R.id.all);
                if (mOnItemClickListener != null) {
                    wenda.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mOnItemClickListener.onItemClick(v, position);
                        }
                    });
                }
                break;

            case "teach_wenzhang"://知识专栏
                List<TeachDetailBean.DataBean.ColumnsBean> columsBean = mData;
                // Same last-row separator rule as the Q&A case, based on this list's size.
                if (position == columsBean.size() - 1) {
                    holder.setVisible(R.id.view, false);
                } else {
                    holder.setVisible(R.id.view, true);
                }

                // The label texts are joined to the values with a tab, for the write date and the
                // view and collect counts.
                holder.setText(R.id.wenzhang_title, columsBean.get(position).getTitle())
                        .setVisible(R.id.wenda, false)
                        .setVisible(R.id.wenzhang, true)
                        .setText(R.id.wenzhang_time, "写于：\t" + columsBean.get(position).getAdd_date())
                        .setText(R.id.yudu, "阅读\t" + columsBean.get(position).getIncorrect_view_count())
                        .setText(R.id.shoucang, "收藏\t" + columsBean.get(position).getIncorrect_collect_count());

                View wenzhang = holder.getView(R.id.all);
                if (mOnItemClickListener != null) {
                    wenzhang.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mOnItemClickListener.onItemClick(v, position);
                        }
                    });
                }
                break;

            case "wo_de_study"://我的学习

                // Uses position directly and reads the course-bean type of MyStudy.
                List<MyStudy.DataBean.CourseBeanXX> studybean = mData;
                Glide.with(mContext)
                        .load(studybean.get(position).getBanner_url())
                        .bitmapTransform(new RoundedCornersTransformation(mContext, 10, 5))
                        .placeholder(R.mipmap.imgbg)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into((ImageView) holder.getView(R.id.img));

                // The money view is reused to show completion text in gray. The separator and
                // livetime views are hidden.
                holder.setText(R.id.title, studybean.get(position).getTitle())
                        .setText(R.id.money, "已学习" + studybean.get(position).getCompletion())
                        .setTextColor(R.id.money, mContext.getResources().getColor(R.color.colorGray_99))
                        .setVisible(R.id.view, false)
                        .setVisible(R.id.livetime, false);

                View studyAll = holder.getView(R.id.all);
                if (mOnItemClickListener != null) {
                    studyAll.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mOnItemClickListener.onItemClick(v, position);
                        }
                    });
                }

                break;

            case "sousuo_kecheng":  //搜索页面课程
                // Search cases read element position - 1, so position must be at least 1. Position
                // 3 shows element 2.
                List<SearchBean.DataBean.CourseBeanX.CourseBean> sousuo_kecheng = mData;

                // Same title, reserve-count and renyixue suffix pattern as the recorded-course
                // case, read from element position - 1.
                holder.setText(R.id.title, sousuo_kecheng.get(position - 1).getTitle())
                        .setText(R.id.number, sousuo_kecheng.get(position - 1).getReserve_num() + mContext.getString(R.string.renyixue))
                        .setVisible(R.id.livetime, false);

                //判断是否免费
                if ("1".equals(sousuo_kecheng.get(position - 1).getIs_vip())) {
                    holder.setText(R.id.money, mContext.getString(R.string.members))
                            .setTextColor(R.id.money, mContext.getResources().getColor(R.color.colorTalsaLio));
                } else {
                    holder.setText(R.id.money, mContext.getString(R.string.free))
                            .setTextColor(R.id.money, mContext.getResources().getColor(R.color.coloGreen));
                }

                //加载图片
                Glide.with(mContext)
                        .load(sousuo_kecheng.get(position - 1).getBanner_url())
                        .bitmapTransform(new RoundedCornersTransformation(mContext, 10, 5))
                        .placeholder(R.mipmap.imgbg)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into((ImageView) holder.getView(R.id.img));

                View keChengView = holder.getView(R.id.all);
                if (mOnItemClickListener != null) {
                    keChengView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Reports the list index position - 1, not the adapter position, so
                            // the listener can index the same list directly.
                            mOnItemClickListener.onItemClick(v, position-1);
                        }
                    });
                }
                break;

            case "sousuo_texun": //搜索页面系列课程
                // Series rows use getImg_url for the image, not getBanner_url, and show a course
                // count in place of a reserve count.
                List<SearchBean.DataBean.SeriesBeanX.SeriesBean> sousuo_texun = mData;

                Glide.with(mContext)
                        .load(sousuo_texun.get(position - 1).getImg_url())
                        .bitmapTransform(new RoundedCornersTransformation(mContext, 10, 5))
                        .placeholder(R.mipmap.imgbg)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into((ImageView) holder.getView(R.id.img));

                // The course count is concatenated with a fixed suffix, so 8 becomes "8门课".
                holder.setText(R.id.number, sousuo_texun.get(position - 1).getCourse_count() + "门课");

                // Only the exact string "0" counts as free. That branch also hides the textgm
                // view.
                if ("0".equals(sousuo_texun.get(position - 1).getIs_vip())) { //判断是否免费
                    holder.setTextColor(R.id.money, mContext.getResources().getColor(R.color.coloGreen))
                            .setText(R.id.money, mContext.getString(R.string.free))
                            .setVisible(R.id.textgm, false);
                } else {
                    // A non-zero price is appended after "/￥". A price of 99.0f prints as "99.0",
                    // giving the members text followed by "/￥99.0", and textgm is shown. A price
                    // of exactly 0 shows the members text alone and hides textgm.
                    float price = sousuo_texun.get(position - 1).getPrice();
                    if (price != 0) {
                        holder.setText(R.id.money, mContext.getString(R.string.members) + "/￥" + sousuo_texun.get(position - 1).getPrice())
                                .setVisible(R.id.textgm, true);
                    } else {
                        holder.setText(R.id.money, mContext.getString(R.string.members))
                                .setVisible(R.id.textgm, false);
                    }
                    // Both non-free branches end with the brand color, so it is set once after
                    // them.
                    holder.setTextColor(R.id.money, mContext.getResources().getColor(R.color.colorTalsaLio));
                }

                View souSuoTXView = holder.getView(R.id.all);
                if (mOnItemClickListener != null) {
                    souSuoTXView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mOnItemClickListener.onItemClick(v, position - 1);
                        }
                    });
                }
                break;

            case "shoucang_kecheng": //收藏页面课程
                // Favorite courses use position directly.
                List<InformationBean.DataBean.DataListBean> shoucang_ke = mData;

                // Both strings are parsed as ints and added before the suffix is joined. For
                // example "12" and "30" give 42 followed by the renyixue text. A non-numeric or
                // null string throws when the row binds.
                holder.setText(R.id.title, shoucang_ke.get(position).getTitle())
                        .setText(R.id.number, Integer.parseInt(shoucang_ke.get(position).getReserve_num()) + Integer.parseInt(shoucang_ke.get(position).getReserve_init()) + mContext.getString(R.string.renyixue));

                //判断是否免费
                if (!"0.0".equals(shoucang_ke.get(position).getCurrent_price())) {
                    holder.setText(R.id.money, mContext.getString(R.string.members))
                            .setTextColor(R.id.money, mContext.getResources().getColor(R.color.colorTalsaLio));
                } else {
                    holder.setText(R.id.money, mContext.getString(R.string.free))
                            .setTextColor(R.id.money, mContext.getResources().getColor(R.color.coloGreen));
                }

                Glide.with(mContext)
                        .load(shoucang_ke.get(position).getImg_url())
                        .bitmapTransform(new RoundedCornersTransformation(mContext, 10, 5))
                        .placeholder(R.mipmap.imgbg)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into((ImageView) holder.getView(R.id.img));

                View shoucangkGView = holder.getView(R.id.all);
                if (mOnItemClickListener != null) {
                    shoucangkGView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mOnItemClickListener.onItemClick(v, position);
                        }
                    });
                }
                break;

            case "shoucang_gangwei": //收藏页面岗位系列
                List<InformationBean.DataBean.DataListBean> shoucang_tx = mData;

                // Favorite series use getImg_url and position directly.
                Glide.with(mContext)
                        .load(shoucang_tx.get(position).getImg_url())
                        .bitmapTransform(new RoundedCornersTransformation(mContext, 10, 5))
                        .placeholder(R.mipmap.imgbg)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into((ImageView) holder.getView(R.id.img));

                // The count comes from getClass_course_num. The money and textgm views are both
                // hidden, so no price state is shown.
                holder.setText(R.id.number, shoucang_tx.get(position).getClass_course_num() + "门课")
                        .setVisible(R.id.money, false)
                        .setVisible(R.id.textgm, false);

                View gangweiView = holder.getView(R.id.all);
                if (mOnItemClickListener != null) {
                    gangweiView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mOnItemClickListener.onItemClick(v, position);
                        }
                    });
                }
                break;

            case "study_gangwei": //学习页面岗位系列
                List<InformationBean.DataBean.DataListBean> study_tx = mData;

                // Rate times 100, formatted with no decimals. DecimalFormat rounds HALF_EVEN by
                // default, so 0.125f gives 12.5 and then "12", while 0.456f gives about 45.6 and
                // then "46".
                float result = study_tx.get(position - 1).getRate();
                DecimalFormat fnum = new DecimalFormat("##0");
                String pro = fnum.format(result * 100);

                Glide.with(mContext)
                        .load(study_tx.get(position - 1).getImg_url())
                        .bitmapTransform(new RoundedCornersTransformation(mContext, 10, 5))
                        .placeholder(R.mipmap.imgbg)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into((ImageView) holder.getView(R.id.img));


                // The money view is hidden, and textgm shows the formatted percent between "已学"
                // and "%".
                holder.setText(R.id.number, study_tx.get(position - 1).getCourse_count() + "门课")
                        .setVisible(R.id.money, false)
                        .setText(R.id.textgm, "已学" + pro + "%");

                View study_txView = holder.getView(R.id.all);
                if (mOnItemClickListener != null) {
                    study_txView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Reports position - 1, matching the element read for this row.
                            mOnItemClickListener.onItemClick(v, position-1);
                        }
                    });
                }
                break;


            case "shoucang_mingjia":
                List<InformationBean.DataBean.DataListBean> shoucang_mj = mData;

                // The release date must have at least 16 characters and the content must be
                // non-null, or the row throws while binding. Html.fromHtml parses the content as
                // HTML, and String.valueOf keeps only its plain text, dropping styling.
                holder.setText(R.id.title, shoucang_mj.get(position).getTitle())
                        .setText(R.id.name, shoucang_mj.get(position).getNickname())
                        .setText(R.id.time, shoucang_mj.get(position).getRelease_date().substring(0, 16))
                        .setText(R.id.content, String.valueOf(Html.fromHtml(shoucang_mj.get(position).getContent())));

                // The avatar is cropped to a circle. Unlike the other image loads, this one sets
                // no placeholder and no disk cache strategy.
                Glide.with(mContext)
                        .load(shoucang_mj.get(position).getAvatar_large())
                        .bitmapTransform(new CropCircleTransformation(mContext))
                        .into((ImageView) holder.getView(R.id.head));

                View view2 = holder.getView(R.id.all);
                if (mOnItemClickListener != null) {
                    view2.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mOnItemClickListener.onItemClick(v, position);
                        }
                    });
                }
                break;


            case "shoucang_zhengce":
                List<InformationBean.DataBean.DataListBean> shoucang_zc = mData;

                // The release date is cut to its first 10 characters, so it must have at least 10.
                // The office text fills the name view.
                holder.setText(R.id.title, shoucang_zc.get(position).getTitle())
                        .setText(R.id.name, shoucang_zc.get(position).getOffice_text())
                        .setText(R.id.time, shoucang_zc.get(position).getRelease_date().substring(0, 10));

                View zhengceView = holder.getView(R.id.all);
                if (mOnItemClickListener != null) {
                    zhengceView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mOnItemClickListener.onItemClick(v, position);
                        }
                    });
                }

                break;

            case "yonghu_zhiwei":
                // Plain strings, one per row.
                List<String> zhiwei = mData;

                // Calls equals on the list element, so it must be non-null. The row whose text
                // matches the user's stored value is drawn in the brand color, and the others in
                // gray.
                if (zhiwei.get(position).equals(UserData.getUserZhiWei())) {
                    holder.setTextColor(R.id.value, mContext.getResources().getColor(R.color.colorTalsaLio));
                } else {
                    holder.setTextColor(R.id.value, mContext.getResources().getColor(R.color.colorGray_99));
                }

                // The text is set after the color. Both are always written, so recycled rows carry
                // no stale state.
                holder.setText(R.id.value, zhiwei.get(position));

                // The tap target is the value view, not the whole row.
                View zhiweiView = holder.getView(R.id.value);
                if (mOnItemClickListener != null) {
                    zhiweiView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mOnItemClickListener.onItemClick(v, position);
                        }
                    });
                }
                break;

            case "yonghu_hangye":
                List<UserDataBean.DataBean.BusinessBean> hangye = mData;

                // Calls equals on the stored user value, so it must be non-null. It is compared
                // with each bean's business name to pick the highlight color.
                if (UserData.getUserHangYe().equals(hangye.get(position).getBussiness_name())) {
                    holder.setTextColor(R.id.value, mContext.getResources().getColor(R.color.colorTalsaLio));
                } else {
                    holder.setTextColor(R.id.value, mContext.getResources().getColor(R.color.colorGray_99));
                }

                // Shows the same name that was compared, so the highlighted row is the one
                // matching the stored value.
                holder.setText(R.id.value, hangye.get(position).getBussiness_name());

                View hangyeView = holder.getView(R.id.value);
                if (mOnItemClickListener != null) {
                    hangyeView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mOnItemClickListener.onItemClick(v, position);
                        }
                    });
                }
                break;

            case "yonghu_xingqu":
                List<UserDataBean.DataBean.FocusCateBean> xingqu = mData;

                // The highlight comes from each bean's own checked flag, where "1" means selected,
                // not from the stored user data.
                if ("1".equals(xingqu.get(position).getChecked())) {
                    holder.setTextColor(R.id.value, mContext.getResources().getColor(R.color.colorTalsaLio));
                } else {
                    holder.setTextColor(R.id.value, mContext.getResources().getColor(R.color.colorGray_99));
                }

                holder.setText(R.id.value, xingqu.get(position).getName());

                View xingquView = holder.getView(R.id.value);
                if (mOnItemClickListener != null) {
                    xingquView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mOnItemClickListener.onItemClick(v, position);
                        }
                    });
                }
                break;

            case "My_Order":

                // Orders read element position - 1, so adapter position 1 shows the first order.
                List<Bean_Two.DataBean> mList = mData;

                // The order-time label is joined to the add date, and the price is prefixed with
                // "¥".
                holder.setText(R.id.userorder_time,mContext.getString(R.string.xiadanshijian) + mList.get(position - 1 ).getAdd_date())
                        .setText(R.id.userorder_title,mList.get(position - 1).getProduct_name())
                        .setText(R.id.userorder_money,"¥" + mList.get(position - 1).getPrice());

                // Statuses "1", "2" and "4" each set their own button, separator and state text.
                // Any other status hides the button and the separator and clears the state text.
                if ("1".equals(mList.get(position - 1).getOrder_status())){
                    Map<String,String> map = new HashMap <> ();
                    map.put("ORDER_ID",mList.get(position - 1).getOrder_id());
                    map.put("ORDER_MONEY",mList.get(position - 1).getPrice());

                    // Status "1" shows the pay button and separator with the awaiting-payment
                    // text.
                    holder.setVisible(R.id.userorder_paybutton,true)
                            .setVisible(R.id.userorder_line,true)
                            .setText(R.id.userorder_paystate,mContext.getString(R.string.dengdaifukuan));

                }else if ("2".equals(mList.get(position - 1).getOrder_status())){
                    holder.setVisible(R.id.userorder_paybutton,false)
                            .setVisible(R.id.userorder_line,false)
                            .setText(R.id.userorder_paystate,"交易成功");

                }else if ("4".equals(mList.get(position - 1).getOrder_status())){
                    holder.setVisible(R.id.userorder_paybutton,false)
                            .setVisible(R.id.userorder_line,false)
                            .setText(R.id.userorder_paystate,mContext.getString(R.string.yiquxiao));
                }else {
                    // Hides the button and separator, so a recycled row from a status-"1" order
                    // does not keep them.
                    holder.setVisible(R.id.userorder_paybutton,false)
                            .setVisible(R.id.userorder_line,false)
                            .setText(R.id.userorder_paystate,"");
                }

                // R.id.all must be a RelativeLayout here, or the assignment on the next line
                // throws a ClassCastException.
                View orderView = holder.getView(R.id.userorder_paybutton);

                RelativeLayout mAll = holder.getView(R.id.all);
                if (mOnItemClickListener !=null){
                    // In this case the item listener fires from the pay button and the button
                    // listener fires from the whole row. Both receive position - 1.
                    orderView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickListener.onItemClick(v,position - 1);
                        }
                    });
                }

                if (mOnButtonClickListener !=null){
                    mAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnButtonClickListener.onButtonClick(v,position-1);
                        }
                    });
                }
                break;

            case "MyStudy_zhibo":
                // Uses position directly and shows the reserve count with the singUpNumber suffix.
                // There is no livetime logic in this case.
                List<InformationBean.DataBean.DataListBean> sutdy_zhibo = mData;

                holder.setText(R.id.title,sutdy_zhibo.get(position).getTitle())
                        .setText(R.id.number,sutdy_zhibo.get(position).getReserve_num()+mContext.getString(R.string.singUpNumber));

                //判断是否免费
                if ("1".equals(sutdy_zhibo.get(position).getIs_vip())){
                    holder.setText(R.id.money,mContext.getString(R.string.members))
                            .setTextColor(R.id.money,mContext.getResources().getColor(R.color.colorTalsaLio));
                }else {
                    holder.setText(R.id.money,mContext.getString(R.string.free))
                            .setTextColor(R.id.money,mContext.getResources().getColor(R.color.coloGreen));
                }

                //加载图片
                Glide.with(mContext)
                        .load(sutdy_zhibo.get(position).getBanner_url())
                        .bitmapTransform(new RoundedCornersTransformation(mContext, 10, 5))
                        .placeholder(R.mipmap.imgbg)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into((ImageView) holder.getView(R.id.img));

                View zhiboView = holder.getView(R.id.all);
                if (mOnItemClickListener != null){
                    zhiboView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickListener.onItemClick(v,position);
                        }
                    });
                }
                break;

            case "Study_zhibo":
                // Uses position - 1 and shows the sign-up count, not the reserve count.
                List<InformationBean.DataBean.DataListBean> zhibo = mData;
                holder.setText(R.id.title,zhibo.get(position-1).getTitle())
                        .setText(R.id.number,zhibo.get(position-1).getSignup_num() + mContext.getString(R.string.singUpNumber));

                // The same three-state time logic as the live-course case, read from the begin and
                // end time fields.
                String state1 = MyTime.compareTime(zhibo.get(position - 1).getBegin_time(),MyTime.getTime(),zhibo.get(position - 1).getEnd_time());
                switch (state1){
                    case "0":
                        String[] time = MyTime.getsingleTime(zhibo.get(position - 1).getBegin_time());
                        if (time != null){
                            holder.setText(R.id.livetime,time[5].substring(2) + " - " + time[0] +" - " + time[1] +"    " + time[2] + ":" + time[3]);
                        }
                        break;
                    case "1":
                        holder.setText(R.id.livetime,"正在直播");
                        break;
                    case "2":
                        // The live course id is compared without a cast. Only "0" selects the
                        // ended label; anything else, null included, selects replay.
                        String tim = zhibo.get(position - 1).getLive_course_id();
                        if ("0".equals(tim)){
                            holder.setText(R.id.livetime,"直播已结束");
                        }else {
                            holder.setText(R.id.livetime,"可看回播");
                        }
                        break;
                }

                // Only the string "1" shows the members label, in the brand color.
                if ("1".equals(zhibo.get(position - 1).getIs_vip())){
                    holder.setText(R.id.money,mContext.getString(R.string.members))
                            .setTextColor(R.id.money,mContext.getResources().getColor(R.color.colorTalsaLio));
                }else {
                    holder.setText(R.id.money,mContext.getString(R.string.free))
                            .setTextColor(R.id.money,mContext.getResources().getColor(R.color.coloGreen));
                }

                //加载图片
                Glide.with(mContext)
                        .load(zhibo.get(position - 1).getBanner_url())
                        .bitmapTransform(new RoundedCornersTransformation(mContext, 10, 5))
                        .placeholder(R.mipmap.imgbg)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into((ImageView) holder.getView(R.id.img));

                View mzhiboview = holder.getView(R.id.all);
                if (mOnItemClickListener != null){
                    mzhiboview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickListener.onItemClick(v,position - 1);
                        }
                    });
                }
                break;

            case "study_kecheng":
                List<InformationBean.DataBean.DataListBean> study_ke = mData;

                // Complete rate times 100 with one decimal. 0.4567f gives about 45.67, formatted
                // as "45.7".
                float result1 = study_ke.get(position - 1).getComplete_rate();
                DecimalFormat fnum1 = new DecimalFormat("##0.0");
                String pro1 = fnum1.format(result1 * 100);

                // The number view shows learning progress here, not a count, and livetime is
                // hidden.
                holder.setText(R.id.title,study_ke.get(position - 1).getTitle())
                        .setText(R.id.number,"已学" + pro1 + "%")
                        .setVisible(R.id.livetime,false);

                // Exact "0.0" means free, the same price-string rule as the favorite-course case.
                if (!"0.0".equals(study_ke.get(position - 1).getCurrent_price())){
                    holder.setText(R.id.money,mContext.getString(R.string.members))
                            .setTextColor(R.id.money,mContext.getResources().getColor(R.color.colorTalsaLio));
                }else {
                    holder.setText(R.id.money,mContext.getString(R.string.free))
                            .setTextColor(R.id.money,mContext.getResources().getColor(R.color.coloGreen));
                }

                //加载图片
                Glide.with(mContext)
                        .load(study_ke.get(position - 1).getBanner_url())
                        .bitmapTransform(new RoundedCornersTransformation(mContext, 10, 5))
                        .placeholder(R.mipmap.imgbg)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into((ImageView) holder.getView(R.id.img));
                View studyView = holder.getView(R.id.all);
                if(mOnItemClickListener != null){
                    studyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reports position - 1, the list index of the element bound to this
                            // row.
                            mOnItemClickListener.onItemClick(v,position - 1);
                        }
                    });
                }
                break;
        }
    }
}
