/*
 * Drives the tab bar of a ConsentActivity. The shared click listener restarts ConsentActivity,
 * passing the signed-in user's fields and a page code for the tapped tab. tapMenuColorChange
 * paints the whole tab bar for a given page code. Both read the tab views, icons and labels
 * straight off the ConsentActivity instance, so that activity holds all the state touched here.
 * The codes the listener writes ("I", "O", "E", "OP", "SR") are the ones tapMenuColorChange tests
 * for.
 */
package com.lorsatix.mplus.knuh.activity.activityEvent;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.lorsatix.mplus.knuh.R;
import com.lorsatix.mplus.knuh.activity.ConsentActivity;

//탭 버튼들 이벤트 관장
public class TapMenu {

    private static final String TAG = "TapMenu";

    private Context mContext;
    private AppCompatActivity mActivity;

    /**
     * Same object as mContext, cast once so its public tab views, icons, labels and user fields
     * can be read directly.
     */
    private ConsentActivity instance;

    /**
     * context must be a ConsentActivity; any other Context makes the cast below throw
     * ClassCastException when this object is built.
     */
    public TapMenu(Context context, AppCompatActivity activity) {
        this.mContext = context;
        this.mActivity = activity;
        this.instance = (ConsentActivity) context;
    }

    /**
     * One listener is shared by all five tabs. It tells them apart by comparing the clicked view
     * by reference with the activity's tab fields, so it must be set on those exact view objects.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The new page is a fresh ConsentActivity, so the user and department values are
            // copied into extras to carry them across.
            Intent intent = new Intent(mContext, ConsentActivity.class);
            intent.putExtra("deptCd", instance.deptCd);
            intent.putExtra("deptNm", instance.deptNm);
            intent.putExtra("jobKindCd", instance.jobKindCd);
            intent.putExtra("jobKindNm", instance.jobKindNm);
            intent.putExtra("userId", instance.userId);
            intent.putExtra("userName", instance.userName);
            intent.putExtra("drKind", instance.drKind);

            // Example: tapping tabSurgery fails the first three tests, matches the fourth, and
            // sends indexPage "OP". A view that matches none of the five still starts the
            // activity, only without an indexPage extra.
            if (instance.tabAdmission == v) {
                intent.putExtra("indexPage", "I");
            } else if (instance.tabOutPatient == v) {
                intent.putExtra("indexPage", "O");
            } else if (instance.tabEmergency == v) {
                intent.putExtra("indexPage", "E");
            } else if (instance.tabSurgery == v) {
                intent.putExtra("indexPage", "OP");
            } else if (instance.tabSearch == v) {
                intent.putExtra("indexPage", "SR");
            }

            // The new activity is started and then this one is finished, so pages are swapped
            // rather than stacked and the old tab page is not left behind on Back.
            mActivity.startActivity(intent);
            mActivity.finish();

            // finish() only schedules the activity's destruction, so tapClick is still set on this
            // outgoing instance after the new page has been requested.
            instance.tapClick = true;
        }
    };

    /**
     * 입원, 외래, ER, 수술, 검색탭중 하나를 선택했을 때, 컬러 변경
     */
    public void tapMenuColorChange(String indexPage) {
        // Every branch writes all five tabs, not just the new one, so the result does not depend
        // on the previous state. The chosen tab gets a leftBtnBgColor background with a
        // leftBtnIvTvColor icon and text, and the others get white with darkGray. indexPage must
        // not be null, because equals is called on it.
        if (indexPage.equals("I")) { //입원탭
            instance.tabAdmission.setBackgroundColor(ContextCompat.getColor(mContext, R.color.leftBtnBgColor));
            // SRC_ATOP tints only the icon's non-transparent pixels, so its shape is kept and just
            // the color changes.
            instance.ivInPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.leftBtnIvTvColor), PorterDuff.Mode.SRC_ATOP);
            instance.tvInPatient.setTextColor(ContextCompat.getColor(mContext, R.color.leftBtnIvTvColor));

            instance.tabOutPatient.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivOutPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvOutPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabEmergency.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivErPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvErPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabSurgery.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivOpPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvOpPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabSearch.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivSearchPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvSearchPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            // The current tab is disabled because disabled views get no clicks, so tapping it
            // cannot restart the same page. The other four are re-enabled, which undoes any tab an
            // earlier call disabled.
            instance.tabAdmission.setEnabled(false);
            instance.tabOutPatient.setEnabled(true);
            instance.tabEmergency.setEnabled(true);
            instance.tabSurgery.setEnabled(true);
            instance.tabSearch.setEnabled(true);
        } else if (indexPage.equals("O")) { //외래탭
            instance.tabAdmission.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivInPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvInPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabOutPatient.setBackgroundColor(ContextCompat.getColor(mContext, R.color.leftBtnBgColor));
            instance.ivOutPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.leftBtnIvTvColor), PorterDuff.Mode.SRC_ATOP);
            instance.tvOutPatient.setTextColor(ContextCompat.getColor(mContext, R.color.leftBtnIvTvColor));

            instance.tabEmergency.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivErPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvErPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabSurgery.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivOpPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvOpPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabSearch.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivSearchPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvSearchPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabAdmission.setEnabled(true);
            instance.tabOutPatient.setEnabled(false);
            instance.tabEmergency.setEnabled(true);
            instance.tabSurgery.setEnabled(true);
            instance.tabSearch.setEnabled(true);
        } else if (indexPage.equals("E")) { //ER탭
            instance.tabAdmission.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivInPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvInPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabOutPatient.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivOutPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvOutPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabEmergency.setBackgroundColor(ContextCompat.getColor(mContext, R.color.leftBtnBgColor));
            instance.ivErPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.leftBtnIvTvColor), PorterDuff.Mode.SRC_ATOP);
            instance.tvErPatient.setTextColor(ContextCompat.getColor(mContext, R.color.leftBtnIvTvColor));

            instance.tabSurgery.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivOpPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvOpPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabSearch.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivSearchPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvSearchPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabAdmission.setEnabled(true);
            instance.tabOutPatient.setEnabled(true);
            instance.tabEmergency.setEnabled(false);
            instance.tabSurgery.setEnabled(true);
            instance.tabSearch.setEnabled(true);
        } else if (indexPage.equals("OP")) { //수술탭
            instance.tabAdmission.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivInPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvInPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabOutPatient.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivOutPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvOutPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabEmergency.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivErPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvErPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabSurgery.setBackgroundColor(ContextCompat.getColor(mContext, R.color.leftBtnBgColor));
            instance.ivOpPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.leftBtnIvTvColor), PorterDuff.Mode.SRC_ATOP);
            instance.tvOpPatient.setTextColor(ContextCompat.getColor(mContext, R.color.leftBtnIvTvColor));

            instance.tabSearch.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivSearchPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvSearchPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabAdmission.setEnabled(true);
            instance.tabOutPatient.setEnabled(true);
            instance.tabEmergency.setEnabled(true);
            instance.tabSurgery.setEnabled(false);
            instance.tabSearch.setEnabled(true);
        } else { //검색탭
            instance.tabAdmission.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivInPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvInPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabOutPatient.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivOutPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvOutPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabEmergency.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivErPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvErPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabSurgery.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivOpPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvOpPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabSearch.setBackgroundColor(ContextCompat.getColor(mContext, R.color.leftBtnBgColor));
            instance.ivSearchPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.leftBtnIvTvColor), PorterDuff.Mode.SRC_ATOP);
            instance.tvSearchPatient.setTextColor(ContextCompat.getColor(mContext, R.color.leftBtnIvTvColor));

            instance.tabAdmission.setEnabled(true);
            instance.tabOutPatient.setEnabled(true);
            instance.tabEmergency.setEnabled(true);
            instance.tabSurgery.setEnabled(true);
            instance.tabSearch.setEnabled(false);
        }
    }

}
