/*
 * Keeps the three right-hand menu entries of ConsentActivity in step with its view pager. A click
 * on a menu layout moves the pager to page 0, 1 or 2, and rightMenuColorChange restyles the
 * entries for a given page. The selected entry gets a white-tinted background with black bold
 * text, and the other two get a settingBtn tint with white normal text. rightMenuStartColor
 * applies the same styling as page 1 for the initial state. All views are read from the
 * ConsentActivity passed in at construction.
 */
package com.lorsatix.mplus.knuh.activity.activityEvent;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.lorsatix.mplus.knuh.R;
import com.lorsatix.mplus.knuh.activity.ConsentActivity;

public class RightMenu {
    private static final String TAG = "RightMenu";

    // 우측 메뉴 클릭 시 해당 페이지로 이동
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The page indexes are fixed: history is 0, marker 1 and search 2, matching the
            // positions rightMenuColorChange handles, and a click on any other view does nothing.
            // The listener reads instance only at click time, after the constructor has set it.
            if(v == instance.historyLayout) {
                instance.viewPager.setCurrentItem(0);
            }
            else if(v == instance.markerLayout) {
                instance.viewPager.setCurrentItem(1);
            }
            else if(v == instance.searchLayout) {
                instance.viewPager.setCurrentItem(2);
            }
        }
    };

    private AppCompatActivity mActivity;
    private Context mContext;
    private ConsentActivity instance;

    /**
     * The context must be a ConsentActivity, or the cast throws ClassCastException.
     */
    public RightMenu(Context context, AppCompatActivity activity) {
        mActivity = activity;
        mContext = context;
        instance = (ConsentActivity) context;
    }

    // 처음 시작 시 마커 메뉴 선택 상태로 세팅
    public void rightMenuStartColor() {
        // Each menu layout's background must be a GradientDrawable, or these casts throw
        // ClassCastException.
        GradientDrawable historyBg = (GradientDrawable)instance.historyLayout.getBackground();
        GradientDrawable markerBg = (GradientDrawable)instance.markerLayout.getBackground();
        GradientDrawable searchBg = (GradientDrawable)instance.searchLayout.getBackground();

        // SRC_ATOP paints the colour only over the drawable's existing pixels, so the background
        // keeps its shape and only its colour changes.
        markerBg.setColorFilter(ContextCompat.getColor(mContext, R.color.white), PorterDuff.Mode.SRC_ATOP);
        instance.tvRightMarker.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        instance.tvRightMarker.setTypeface(null, Typeface.BOLD);

        historyBg.setColorFilter(ContextCompat.getColor(mContext,R.color.settingBtn), PorterDuff.Mode.SRC_ATOP);
        instance.tvRightHistory.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        instance.tvRightHistory.setTypeface(null, Typeface.NORMAL);

        searchBg.setColorFilter(ContextCompat.getColor(mContext,R.color.settingBtn), PorterDuff.Mode.SRC_ATOP);
        instance.tvRightSearch.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        instance.tvRightSearch.setTypeface(null, Typeface.NORMAL);
    }

    /**
     * Restyles the menu for a pager position; any value other than 0, 1 or 2 changes nothing, so
     * the previous highlight stays.
     */
    public void rightMenuColorChange(int position) {
        GradientDrawable historyBg = (GradientDrawable)instance.historyLayout.getBackground();
        GradientDrawable markerBg = (GradientDrawable)instance.markerLayout.getBackground();
        GradientDrawable searchBg = (GradientDrawable)instance.searchLayout.getBackground();

        // Each branch styles the selected entry first and then resets the other two, so exactly
        // one entry looks selected afterwards.
        if(position == 0) {
            historyBg.setColorFilter(ContextCompat.getColor(mContext, R.color.white), PorterDuff.Mode.SRC_ATOP);
            instance.tvRightHistory.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            instance.tvRightHistory.setTypeface(null, Typeface.BOLD);

            markerBg.setColorFilter(ContextCompat.getColor(mContext,R.color.settingBtn), PorterDuff.Mode.SRC_ATOP);
            instance.tvRightMarker.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            instance.tvRightMarker.setTypeface(null, Typeface.NORMAL);

            searchBg.setColorFilter(ContextCompat.getColor(mContext, R.color.settingBtn), PorterDuff.Mode.SRC_ATOP);
            instance.tvRightSearch.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            instance.tvRightSearch.setTypeface(null, Typeface.NORMAL);
        }
        else if(position == 1) {
            markerBg.setColorFilter(ContextCompat.getColor(mContext, R.color.white), PorterDuff.Mode.SRC_ATOP);
            instance.tvRightMarker.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            instance.tvRightMarker.setTypeface(null, Typeface.BOLD);

            historyBg.setColorFilter(ContextCompat.getColor(mContext, R.color.settingBtn), PorterDuff.Mode.SRC_ATOP);
            instance.tvRightHistory.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            instance.tvRightHistory.setTypeface(null, Typeface.NORMAL);

            searchBg.setColorFilter(ContextCompat.getColor(mContext, R.color.settingBtn), PorterDuff.Mode.SRC_ATOP);
            instance.tvRightSearch.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            instance.tvRightSearch.setTypeface(null, Typeface.NORMAL);
        }
        else if(position == 2) {
            searchBg.setColorFilter(ContextCompat.getColor(mContext,R.color.white), PorterDuff.Mode.SRC_ATOP);
            instance.tvRightSearch.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            instance.tvRightSearch.setTypeface(null, Typeface.BOLD);

            historyBg.setColorFilter(ContextCompat.getColor(mContext,R.color.settingBtn), PorterDuff.Mode.SRC_ATOP);
            instance.tvRightHistory.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            instance.tvRightHistory.setTypeface(null, Typeface.NORMAL);

            markerBg.setColorFilter(ContextCompat.getColor(mContext,R.color.settingBtn), PorterDuff.Mode.SRC_ATOP);
            instance.tvRightMarker.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            instance.tvRightMarker.setTypeface(null, Typeface.NORMAL);
        }
    }
}
