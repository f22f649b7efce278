/*
 * Compound view that inflates a course-detail item layout into itself and fills it through
 * setTextValue. The course name and content text are always set. When the flag is true it also
 * loads the image URL with xUtils BitmapUtils, crops the loaded bitmap to a circle and shows the
 * name. When the flag is false it hides the image and name views instead.
 */
package com.talsalio.xiucaiwang.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.utils.ImageUtils;

public class CourseSpecialitysView extends RelativeLayout {
    private ImageView mImg;
    private TextView mName;
    private TextView mContent;
    private TextView mCourseName;

    public CourseSpecialitysView(Context context) {
        this(context,null);
    }

    public CourseSpecialitysView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CourseSpecialitysView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        // Passing this as the root attaches the inflated layout as this view's child, which lets
        // the lookups below find its views.
        View view = View.inflate(getContext(), R.layout.item_courseparticulars_particulars,this);
        this.mImg=(ImageView)view.findViewById(R.id.one_img);
        this.mName=(TextView)view.findViewById(R.id.name);
        this.mContent=(TextView)view.findViewById(R.id.textView6);
        this.mCourseName=(TextView)view.findViewById(R.id.textView4);

    }
    public void setTextValue(Context context, String CourseNameT, String contentT, boolean texttrue, String imgUrl, String name){
        mCourseName.setText(CourseNameT);
        mContent.setText(contentT);
        if (texttrue){
            // Each call creates a new BitmapUtils from the context passed in, not from the view's
            // own context.
            BitmapUtils bit = new BitmapUtils(context);
            bit.display(mImg, imgUrl, new BitmapLoadCallBack<View>() {
                @Override
                public void onLoadCompleted(View arg0, String arg1, Bitmap arg2,
                                            BitmapDisplayConfig arg3, BitmapLoadFrom arg4) {
                    // Replaces the loader's default display with a circular crop of the loaded
                    // bitmap.
                    mImg.setImageBitmap(ImageUtils.createCircleImage(arg2));
                }

                @Override
                public void onLoadFailed(View arg0, String arg1, Drawable arg2) {

                }
            });
            mName.setText(name);
        }else{
            mImg.setVisibility(GONE);
            mName.setVisibility(GONE);
        }
    }

}
