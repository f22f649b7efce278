/*
 * Binds RecyclerView rows for many different screens through one CommonAdapter subclass. The
 * string code given at construction picks which bean type the shared list holds and which views
 * each row fills. convert runs once per bound row: it switches on that code, reads the element it
 * needs, sets texts, colours, backgrounds and Glide-loaded icons, and stores in clickItem the view
 * that should react to taps. After the switch, a listener that forwards the view and position to
 * the registered OnItemClickListener is attached when one is set. The layout type, flags and last
 * id from the longer constructors refine the styling in the result, resolve and chapter cases.
 */
package com.talsalio.xiucaiwang.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.domain.Answer;
import com.talsalio.xiucaiwang.domain.CardList;
import com.talsalio.xiucaiwang.domain.CourseData;
import com.talsalio.xiucaiwang.domain.ExerciseCardBean;
import com.talsalio.xiucaiwang.domain.QuestionBank;
import com.talsalio.xiucaiwang.domain.ResolveBean;
import com.talsalio.xiucaiwang.tool.StringEquase;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class XRecyAdapter extends CommonAdapter {
    /**
     * The same list reference handed to the superclass. Each case assigns it to a list of the
     * element type its code expects, so the list's contents must match mCode or a
     * ClassCastException occurs when an element is read.
     */
    private final List mData;
    /**
     * Selects the case in convert. A null code makes the String switch throw a
     * NullPointerException, and a code that no case names binds nothing.
     */
    private final String mCode;
    /**
     * Sub-mode read by the ResultRecy case ("exercise" or "recod") and the Resolve case ("1" or
     * "2"). Only the five-argument constructor sets it, so otherwise it stays null and those cases
     * take none of their styling branches.
     */
    private String mLayoutTy;
    /**
     * Holds the view from the last row bound by a case that assigns it. The listener step after
     * the switch reads it, so it is one field shared across all rows rather than kept per holder.
     */
    private View clickItem;
    /**
     * Read only by CourseChapter, where true switches to the study-progress icons and, in trial
     * mode, to one-based numbering. The Resolve case declares a local String with the same name,
     * which hides this field there.
     */
    private boolean mType;
    /**
     * Chapter id compared with each chapter's id when mType is true. It must be non-null in that
     * mode, because equals is called on it.
     */
    private String mLastId;
    /**
     * Read only by CourseChapter: with mType false it gives row 0 the sp_bf icon, and it enables
     * the zero-based numbering path.
     */
    private boolean mShiTing;
    private boolean mLianxi;
    /**
     * Null until setOnItemClickListener is called; while it is null, convert attaches no click
     * listeners.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * Rows bound before this call get no listener until they are bound again, because listeners
     * are attached only inside convert.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener=listener;
    }

    /**
     * For codes that need neither a layout type nor chapter flags: mLayoutTy and mLastId stay
     * null, and all flags stay false.
     */
    public XRecyAdapter(Context context, int layoutId, List datas, String code) {
        super(context, layoutId, datas);
        mContext = context;
        mData = datas;
        mCode = code;
    }

    /**
     * Adds the layout type that the ResultRecy and Resolve cases branch on.
     */
    public XRecyAdapter(Context context, int layoutId, List datas, String code, String layoutType) {
        super(context, layoutId, datas);
        mContext = context;
        mData = datas;
        mCode = code;
        mLayoutTy = layoutType;
    }

    /**
     * Used for CourseChapter lists. mLayoutTy stays null here, so this form suits only cases that
     * ignore it.
     */
    public XRecyAdapter(Context context, int layoutId, List datas, String code,boolean type,String lastId,boolean shiting,boolean lianxi) {
        super(context, layoutId, datas);
        mContext = context;
        mData = datas;
        mCode = code;
        mType = type;
        mLastId = lastId;
        mShiTing = shiting;
        mLianxi = lianxi;
    }

    @Override
    protected void convert(ViewHolder holder, final Object o, final int position) {
        switch (mCode) {
            case "ExrciseList": {
                // Reads position - 1, so adapter position 1 shows element 0. This case must never
                // be bound at position 0, where get(-1) would throw.
                List<QuestionBank.DataBean.RecordMakingBean> ExrciseList = mData;
                holder.setText(R.id.title, ExrciseList.get(position - 1).getTitle());
                holder.setText(R.id.time, ExrciseList.get(position - 1).getAdd_time());
                clickItem = holder.getView(R.id.all);
                break;
            }
            case "ResultRecy": {
                if ("exercise".equals(mLayoutTy)) {
                    List<Answer.ItemBean> result = mData;
                    // isOk picks point_95dc98 for the dot; any other result gets point_f55454.
                    if (result.get(position).isOk() == true) {
                        holder.setBackgroundRes(R.id.img, R.drawable.point_95dc98);
                    } else {
                        holder.setBackgroundRes(R.id.img, R.drawable.point_f55454);
                    }
                    // position + 1 is evaluated before the empty string is appended, so row 0
                    // shows "1" and not "01".
                    holder.setText(R.id.resulttext, position + 1 + "");

                } else if ("recod".equals(mLayoutTy)) {
                    List<ExerciseCardBean.DataBean.MemberExamInfoBean.GetQuestionTrueBean> result = mData;
                    // Answers of different lengths go straight to point_f55454: a member answer
                    // "AB" against "ABC" never reaches the comparisons. Equal lengths try an exact
                    // match first, then StringEquase.MyStringEquals with a single space as the
                    // third argument. Only when both fail does the row get point_f55454. A null
                    // answer string throws here, because length() is called first.
                    if (result.get(position).getMember_answer().length()
                            == result.get(position).getAnswer().length()) {
                        if (result.get(position).getMember_answer()
                                .equals(result.get(position).getAnswer())) {
                            holder.setBackgroundRes(R.id.img, R.drawable.point_95dc98);
                        } else if (StringEquase.MyStringEquals(result.get(position).getMember_answer(), result.get(position).getAnswer(), " ")) {
                            holder.setBackgroundRes(R.id.img, R.drawable.point_95dc98);
                        } else {
                            holder.setBackgroundRes(R.id.img, R.drawable.point_f55454);
                        }
                    } else {
                        holder.setBackgroundRes(R.id.img, R.drawable.point_f55454);
                    }
                    holder.setText(R.id.resulttext, position + 1 + "");
                }
                clickItem = holder.getView(R.id.all);
                break;
            }
            case "Resolve": {
                String mType = mLayoutTy;
                List<ResolveBean.DataBean.QuestionAnalysisBean.OptionListBean> resuledialog = mData;
                TextView number = holder.getView(R.id.number);
                // The first bind of each TextView saves its original text colours as a tag, before
                // any white is applied, so later binds of a recycled view can restore them. Moving
                // this after a setTextColor call would save white as the default.
                if (number.getTag(R.id.number) == null) {
                    number.setTag(R.id.number, number.getTextColors());
                }
                if ("1".equals(mType)) {
                    // A member answer score of 1 marks an option the member picked. It counts as
                    // correct only if getAnswer also returns 1: 1 against 1 gives point_95dc98,
                    // and 1 against 0 gives point_f55454, both with white number text.
                    if (1 == resuledialog.get(position).getMember_answer_scort()) {
                        if (resuledialog.get(position).getMember_answer_scort()
                                == resuledialog.get(position).getAnswer()) {
                            holder.setBackgroundRes(R.id.img, R.drawable.point_95dc98);
                            holder.setTextColor(R.id.number,
                                    mContext.getResources().getColor(R.color.colorWhite));
                        } else {
                            holder.setBackgroundRes(R.id.img, R.drawable.point_f55454);
                            holder.setTextColor(R.id.number,
                                    mContext.getResources().getColor(R.color.colorWhite));
                        }
                    } else {
                        // Options the member did not pick get the transparent background and their
                        // saved original colour, which clears any white left on this recycled view
                        // by an earlier row.
                        holder.setBackgroundRes(R.id.img, R.drawable.point_transparent);
                        number.setTextColor((ColorStateList) number.getTag(R.id.number));
                    }
                } else if ("2".equals(mType)) {
                    if (1 == resuledialog.get(position).getMember_answer_scort()) {
                        if (resuledialog.get(position).getMember_answer_scort()
                                == resuledialog.get(position).getAnswer()) {
                            holder.setBackgroundRes(R.id.img, R.drawable.yuanjiao_2daf53);
                            holder.setTextColor(R.id.number,
                                    mContext.getResources().getColor(R.color.colorWhite));
                        } else {
                            holder.setBackgroundRes(R.id.img, R.drawable.yuanjiao_f55454);
                            holder.setTextColor(R.id.number,
                                    mContext.getResources().getColor(R.color.colorWhite));
                        }
                    } else {
                        holder.setBackgroundRes(R.id.img, R.drawable.yuanjiao_transparent);
                        number.setTextColor((ColorStateList) number.getTag(R.id.number));
                    }
                }
                // Option numbers are one-based: position 0 shows "1".
                holder.setText(R.id.number, "" + (position + 1));
                holder.setText(R.id.text, resuledialog.get(position).getValue());
                break;
            }
            case "ResultDiaLog": {
                List<ResolveBean.DataBean.QuestionAnalysisBean> resultList = mData;
                // Same length-then-equality check as the "recod" branch of ResultRecy, applied
                // here to question-level answers.
                if (resultList.get(position).getMember_answer().length()
                        == resultList.get(position).getAnswer().length()) {
                    if (resultList.get(position).getMember_answer()
                            .equals(resultList.get(position).getAnswer())) {
                        holder.setBackgroundRes(R.id.img, R.drawable.point_95dc98);
                    } else if (StringEquase.MyStringEquals(resultList.get(position).getMember_answer(), resultList.get(position).getAnswer(), " ")) {
                        holder.setBackgroundRes(R.id.img, R.drawable.point_95dc98);
                    } else {
                        holder.setBackgroundRes(R.id.img, R.drawable.point_f55454);
                    }
                } else {
                    holder.setBackgroundRes(R.id.img, R.drawable.point_f55454);
                }
                holder.setText(R.id.resulttext, position + 1 + "");
                clickItem = holder.getView(R.id.all);
                break;
            }
            case "CourseTopic": {
                List<CourseData.DataBean.BelongedToClassBean> courseTopicData = mData;
                // Glide loads the banner URL into topicImg asynchronously, so the image may appear
                // after the row's text.
                Glide.with(mContext).load(courseTopicData.get(position).getBanner_url()).into(
                        (ImageView) holder.getView(R.id.topicImg));
                holder.setText(R.id.title, courseTopicData.get(position).getTitle());
                clickItem = holder.getView(R.id.topicItem);
                break;
            }
            case "CourseChapter": {
                List<CourseData.DataBean.ChapterBean> chapterData = mData;
                // With mType false, only row 0 can show sp_bf, and only when mShiTing is set;
                // every other row gets sp_wqx.
                if (!mType) {
                    //根据position是否为零来判断当前应该设置的图片资源
                    if (position == 0) {
                        if (mShiTing){
                            Glide.with(mContext).load(R.mipmap.sp_bf)
                                    .into((ImageView) holder.getView(R.id.imgType));
                        }else{
                            Glide.with(mContext).load(R.mipmap.sp_wqx)
                                    .into((ImageView) holder.getView(R.id.imgType));
                        }
                    } else {
                        Glide.with(mContext).load(R.mipmap.sp_wqx)
                                .into((ImageView) holder.getView(R.id.imgType));
                    }
                } else {
                    //根据是否已学习、是否为课后测试、是否为上次观看的章节设置图片资源
                    if ("1".equals(chapterData.get(position).getIs_study())) {
                        // Inside the studied branch, the after-class test title ("课后测试") is
                        // checked before the last-watched id. A test chapter therefore gets sp_wqx
                        // even if its id equals mLastId; other studied rows get sp_dw when their
                        // id matches mLastId, and sp_ywc otherwise.
                        if ("课后测试".equals(chapterData.get(position).getTitle())) {
                            Glide.with(mContext).load(R.mipmap.sp_wqx)
                                    .into((ImageView) holder.getView(R.id.imgType));
                        } else if (mLastId.equals(chapterData.get(position).getId())) {
                            Glide.with(mContext).load(R.mipmap.sp_dw)
                                    .into((ImageView) holder.getView(R.id.imgType));
                        } else {
                            Glide.with(mContext).load(R.mipmap.sp_ywc)
                                    .into((ImageView) holder.getView(R.id.imgType));
                        }
                    } else if ("课后测试".equals(chapterData.get(position).getTitle())) {
                        // Unstudied after-class test rows use sp_wqxjs. The remaining unstudied
                        // rows use sp_dw when their id matches mLastId, and sp_bf otherwise.
                        Glide.with(mContext).load(R.mipmap.sp_wqxjs)
                                .into((ImageView) holder.getView(R.id.imgType));
                    } else if (mLastId.equals(chapterData.get(position).getId())) {
                        Glide.with(mContext).load(R.mipmap.sp_dw)
                                .into((ImageView) holder.getView(R.id.imgType));
                    } else {
                        Glide.with(mContext).load(R.mipmap.sp_bf)
                                .into((ImageView) holder.getView(R.id.imgType));
                    }
                }

                // In trial mode with mType false, the row at position 3 shows "3". In every other
                // combination numbering is one-based, so position 3 shows "4".
                if(mShiTing) {
                    if(mType){
                        holder.setText(R.id.number, String.valueOf(position + 1));
                    }else{
                        //第一项显示为0，其余项显示position
                        if(position == 0){
                            holder.setText(R.id.number, "0");
                            // Only row 0 sets colorf5. The other branches set no colour, so a
                            // recycled view keeps whatever number colour it last had.
                            holder.setTextColor(R.id.number, mContext.getResources().getColor(R.color.colorf5));
                        }else {
                            holder.setText(R.id.number, String.valueOf(position));
                        }
                    }
                }else{
                    holder.setText(R.id.number, String.valueOf(position + 1));
                }

                clickItem = holder.getView(R.id.chapterItem);
                holder.setText(R.id.title, chapterData.get(position).getTitle());
                // getLength is shown exactly as returned, with no formatting.
                holder.setText(R.id.time, chapterData.get(position).getLength());
                break;
            }
            case "DwonloadCourseChapter": {
                List<CourseData.DataBean.ChapterBean> dowChapterData = mData;
                holder.setText(R.id.title, dowChapterData.get(position).getTitle());
                // One-based numbering: position 0 shows "1".
                holder.setText(R.id.number, String.valueOf(position + 1));
                holder.setText(R.id.time, dowChapterData.get(position).getLength());
                clickItem = holder.getView(R.id.all);
                break;
            }
            case "CourseFile": {
                List<CourseData.DataBean.CourseFilesBean> courseFileData = mData;
                // A String switch throws a NullPointerException for a null file type. Types that
                // no case names, such as "txt", load no icon, so a recycled view keeps its
                // previous one.
                switch (courseFileData.get(position).getFile_type()) {
                    case "pdf": {
                        Glide.with(mContext).load(R.mipmap.zl_pdf)
                                .into((ImageView) holder.getView(R.id.format));
                        break;
                    }
                    case "ppt":
                    case "pptx": {
                        Glide.with(mContext).load(R.mipmap.zl_ppt)
                                .into((ImageView) holder.getView(R.id.format));
                        break;
                    }
                    case "xls":
                    case "xlsx": {
                        Glide.with(mContext).load(R.mipmap.zl_excel)
                                .into((ImageView) holder.getView(R.id.format));
                        break;
                    }
                    case "doc":
                    case "docx": {
                        Glide.with(mContext).load(R.mipmap.zl_word)
                                .into((ImageView) holder.getView(R.id.format));
                        break;
                    }
                }
                holder.setText(R.id.title, courseFileData.get(position).getFile_name());
                // The size is shown as returned with "K" appended: 512 becomes "512K".
                holder.setText(R.id.fileSize, courseFileData.get(position).getFile_size() + "K");
                clickItem = holder.getView(R.id.fileItem);
                break;
            }
            case "CardJC": {
                List<CardList.DataBean.MyCardListBean> jcData = mData;
                // Like the other card cases, this reads element position - 1, so position 1 shows
                // the first card and position 0 must not reach this case.
                final CardList.DataBean.MyCardListBean posData = jcData.get(position - 1);
                // Expired cards ("已失效") get the grey tag and a hidden cardIsUse. Any other status
                // is labelled activated ("已激活") and shows its status text in cardIsUse.
                if ("已失效".equals(posData.getUse_status())) {
                    holder.setBackgroundRes(R.id.view, R.drawable.gradient_eea94e_ee7c55)
                            .setText(R.id.cardType, "已失效")
                            .setTextColor(R.id.cardType,
                                    mContext.getResources().getColor(R.color.colorGray_66))
                            .setBackgroundRes(R.id.cardType, R.drawable.yuanjiao_cccccc_5)
                            .setVisible(R.id.cardIsUse, false)
                            .setTextColor(R.id.cardTitle,
                                    mContext.getResources().getColor(R.color.item_pressed))
                            .setTextColor(R.id.number,
                                    mContext.getResources().getColor(R.color.item_pressed))
                            .setTextColor(R.id.dayText,
                                    mContext.getResources().getColor(R.color.item_pressed))
                            .setTextColor(R.id.validityPeriod,
                                    mContext.getResources().getColor(R.color.item_pressed))
                            .setTextColor(R.id.range,
                                    mContext.getResources().getColor(R.color.item_pressed));
                } else {
                    holder.setBackgroundRes(R.id.view, R.drawable.gradient_eea94e_ee7c55)
                            .setText(R.id.cardType, "已激活")
                            .setTextColor(R.id.cardType,
                                    mContext.getResources().getColor(R.color.colorGray_ee))
                            .setBackgroundRes(R.id.cardType, R.drawable.yuanjiao_eea94e_5)
                            .setVisible(R.id.cardIsUse, true)
                            .setText(R.id.cardIsUse, posData.getUse_status())
                            .setTextColor(R.id.cardIsUse,
                                    mContext.getResources().getColor(R.color.colorGray_ee))
                            .setTextColor(R.id.cardTitle,
                                    mContext.getResources().getColor(R.color.colorGray_66))
                            .setTextColor(R.id.number,
                                    mContext.getResources().getColor(R.color.colorGray_ee))
                            .setTextColor(R.id.dayText,
                                    mContext.getResources().getColor(R.color.colorGray_99))
                            .setTextColor(R.id.validityPeriod,
                                    mContext.getResources().getColor(R.color.colorGray_99))
                            .setTextColor(R.id.range,
                                    mContext.getResources().getColor(R.color.colorGray_99));
                }
                // This shared text is set after either styling branch. The validity text keeps the
                // first 11 characters of each date, so a date shorter than 11 characters throws
                // StringIndexOutOfBoundsException.
                holder.setText(R.id.cardTitle, posData.getBatch_title())
                        .setText(R.id.number, posData.getSurplus_num() + "次")
                        .setText(R.id.dayText, "可用次数")
                        .setText(R.id.validityPeriod,
                                "有效期：" + posData.getStart_use_date().substring(0, 11) + " ~ " + posData.getEnd_use_date().substring(0, 11))
                        .setText(R.id.range, "使用范围：" + posData.getScope_of_use());
                break;
            }
            case "CardJS": {
                List<CardList.DataBean.MyCardListBean> jsData = mData;
                // Same position offset and expired-or-active split as CardJC, with the
                // gradient_57b5e3_4155a4 background and its own colour set.
                final CardList.DataBean.MyCardListBean posDataJs = jsData.get(position - 1);
                if ("已失效".equals(posDataJs.getUse_status())) {
                    holder.setBackgroundRes(R.id.view, R.drawable.gradient_57b5e3_4155a4)
                            .setText(R.id.cardType, "已失效")
                            .setTextColor(R.id.cardType,
                                    mContext.getResources().getColor(R.color.colorGray_66))
                            .setBackgroundRes(R.id.cardType, R.drawable.yuanjiao_cccccc_5)
                            .setVisible(R.id.cardIsUse, false)
                            .setTextColor(R.id.cardTitle,
                                    mContext.getResources().getColor(R.color.item_pressed))
                            .setTextColor(R.id.number,
                                    mContext.getResources().getColor(R.color.item_pressed))
                            .setTextColor(R.id.dayText,
                                    mContext.getResources().getColor(R.color.item_pressed))
                            .setTextColor(R.id.validityPeriod,
                                    mContext.getResources().getColor(R.color.item_pressed))
                            .setTextColor(R.id.range,
                                    mContext.getResources().getColor(R.color.item_pressed));
                } else {
                    holder.setBackgroundRes(R.id.view, R.drawable.gradient_57b5e3_4155a4)
                            .setText(R.id.cardType, "已激活")
                            .setTextColor(R.id.cardType,
                                    mContext.getResources().getColor(R.color.colorGray_57))
                            .setBackgroundRes(R.id.cardType, R.drawable.yuanjiao_57b5e3_5)
                            .setVisible(R.id.cardIsUse, true)
                            .setTextColor(R.id.cardIsUse,
                                    mContext.getResources().getColor(R.color.colorGray_57))
                            .setTextColor(R.id.cardTitle,
                                    mContext.getResources().getColor(R.color.colorGray_66))
                            .setTextColor(R.id.number,
                                    mContext.getResources().getColor(R.color.colorGray_57))
                            .setTextColor(R.id.dayText,
                                    mContext.getResources().getColor(R.color.colorGray_99))
                            .setTextColor(R.id.validityPeriod,
                                    mContext.getResources().getColor(R.color.colorGray_99))
                            .setTextColor(R.id.range,
                                    mContext.getResources().getColor(R.color.colorGray_99));
                }
                // Unlike CardJC, the range is fixed to site-wide use and the count shows days of
                // use. cardIsUse gets the status text even when the expired branch has hidden it.
                holder.setText(R.id.range, "使用范围：全站通用")
                        .setText(R.id.validityPeriod,
                                "有效期：" + posDataJs.getStart_use_date().substring(0, 11) + " ~ " + posDataJs.getEnd_use_date().substring(0, 11))
                        .setText(R.id.dayText, "可用天数")
                        .setText(R.id.number, posDataJs.getUse_duration() + "天")
                        .setText(R.id.cardTitle, posDataJs.getBatch_title())
                        .setText(R.id.cardIsUse, posDataJs.getUse_status());
                break;
            }
            case "CardJcOrder": {
                List<CardList.DataBean.ListBean> jcOrder = mData;
                // A course_type of "1" labels the order as joining a recorded course; any other
                // value, including null, labels it as joining a live course.
                if ("1".equals(jcOrder.get(position - 1).getCourse_type())) {
                    holder.setText(R.id.cardType, "参与录课程");
                } else {
                    holder.setText(R.id.cardType, "参与直播课");
                }
                holder.setText(R.id.cardName, jcOrder.get(position - 1).getTitle())
                        .setText(R.id.cardTime, "使用时间：" + jcOrder.get(position - 1).getCreate_time())
                        .setText(R.id.cardUse, "使用卡券：" + jcOrder.get(position - 1).getBatch_title());
                break;
            }

            case "CardJsOrder": {
                List<CardList.DataBean.ListBean> jsOrder = mData;
                // Reads position - 1, like the other card lists.
                holder.setText(R.id.cardName, jsOrder.get(position - 1).getBatch_title())
                        .setText(R.id.time, "激活时间：" + jsOrder.get(position - 1).getUsed_date());
                break;
            }
        }
        // The listener goes on whichever view clickItem last held. Each case that should react to
        // clicks must assign clickItem before this point, or the listener lands on another row's
        // view. The Resolve and Card cases never assign it, so their rows get no listener.
        if(mOnItemClickListener!=null && clickItem!=null){
            // Each bind replaces any earlier listener on that view, since a View holds only one
            // OnClickListener.
            clickItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position captured when this row was bound, not a value read at
                    // click time.
                    mOnItemClickListener.onItemClick(view,position);
                }
            });
        }
    }

    /**
     * Callback that receives the tapped view and the adapter position the row had when it was
     * bound.
     */
    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }
}
