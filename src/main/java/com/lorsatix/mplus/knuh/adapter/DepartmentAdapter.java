/*
 * Lists the departments from the user's login as single-choice rows. On save it stores the chosen
 * department's user data and opens ConsentActivity. The selection lives in lastSelectedPosition:
 * row taps update it and every rebind reads it, so exactly one radio button is checked. Save and
 * cancel are buttons of the activity, not of the rows, and one shared listener tells them apart.
 * Cancel clears the signature store and the user preferences, then closes the screen.
 */
package com.lorsatix.mplus.knuh.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsatix.mplus.knuh.R;
import com.lorsatix.mplus.knuh.activity.ConsentActivity;
import com.lorsatix.mplus.knuh.consent.sign.SignWrapper;
import com.lorsatix.mplus.knuh.model.UserLoginDeptList;
import com.lorsatix.mplus.knuh.util.Util;

import java.util.ArrayList;

public class DepartmentAdapter extends RecyclerView.Adapter<DepartmentAdapter.ViewHolder> {
    private Activity mActivity;
    private static final String TAG = "DepartmentAdapter";
    public ArrayList<UserLoginDeptList> arrayList = null;

    /**
     * Index of the chosen department. It starts at 0, so the first row is preselected and saving
     * without any tap uses the first entry.
     */
    private int lastSelectedPosition   = 0;

    public DepartmentAdapter(Activity mActivity, ArrayList<UserLoginDeptList> arrayList) {
        this.mActivity      = mActivity;
        this.arrayList      = arrayList;

        // arrayList must be non-null; its size is read here as soon as the adapter is built.
        Log.e(TAG, "arrayList size111 -- > " + arrayList.size());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.department_list_item, parent, false);
        ViewHolder holder = new ViewHolder(view);

        holder.itemLayout   = view.findViewById(R.id.itemLayout);
        holder.radioBtn     = view.findViewById(R.id.radioBtn);
        holder.tvItem       = view.findViewById(R.id.tvItem);
        // Both buttons are looked up on the activity, so all holders share the same two views.
        // Each new holder re-tags them, leaving the tag on the most recently created holder.
        holder.btnSave      = mActivity.findViewById(R.id.btnSave);
        holder.btnCancel    = mActivity.findViewById(R.id.btnCancel);

        holder.itemLayout.setTag(holder);
        holder.radioBtn.setTag(holder);
        holder.tvItem.setTag(holder);
        holder.btnSave.setTag(holder);
        holder.btnCancel.setTag(holder);

        return holder;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final ViewHolder holder = (ViewHolder) v.getTag();
            // Both buttons are shared, so whichever holder the tag holds, its btnCancel is the
            // same activity button.
            if (v == holder.btnCancel) {

                try{
                    SignWrapper.getInstance().deleteAll();
                    Util.clearPreference(mActivity, "userInfo");
                    Util.clearPreference(mActivity, "sessionTime");
                }catch (Exception e){}
                mActivity.finish();

            } else {
                // Save ignores the tagged holder and reads the entry at lastSelectedPosition; for
                // example, after the third row is tapped it reads index 2.
                final UserLoginDeptList userLoginDeptList = arrayList.get(lastSelectedPosition);
                String deptCd       = userLoginDeptList.getDutplceCd();
                String deptNm       = userLoginDeptList.getDeptHngNm();
                String jobKindCd    = userLoginDeptList.getJobKindCd();
                String jobKindNm    = userLoginDeptList.getJobKindNm();
                String userId       = userLoginDeptList.getUserId();
                String userName     = userLoginDeptList.getUserName();
                String indexPage    = userLoginDeptList.getIndexPage();
                String drKind       = userLoginDeptList.getDrKind();

                // Each value is saved under the userInfo preferences, where other screens read
                // them back, and is also passed to ConsentActivity as an extra.
                Util.setStringPreference(mActivity, "userInfo", "deptCd", deptCd);
                Util.setStringPreference(mActivity, "userInfo", "deptNm", deptNm);
                Util.setStringPreference(mActivity, "userInfo", "jobKindCd", jobKindCd);
                Util.setStringPreference(mActivity, "userInfo", "jobKindNm", jobKindNm);
                Util.setStringPreference(mActivity, "userInfo", "userId", userId);
                Util.setStringPreference(mActivity, "userInfo", "userName", userName);
                Util.setStringPreference(mActivity, "userInfo", "indexPage", indexPage);
                Util.setStringPreference(mActivity, "userInfo", "drKind", drKind);

                Intent intent = new Intent(mActivity, ConsentActivity.class);
                intent.putExtra("deptCd", deptCd);
                intent.putExtra("deptNm", deptNm);
                intent.putExtra("jobKindCd", jobKindCd);
                intent.putExtra("jobKindNm", jobKindNm);
                intent.putExtra("userId", userId);
                intent.putExtra("userName", userName);
                intent.putExtra("indexPage", indexPage);
                intent.putExtra("drKind", drKind);

                // The caller gets RESULT_OK, ConsentActivity starts with request code 0, and this
                // screen then finishes.
                mActivity.setResult(Activity.RESULT_OK);
                mActivity.startActivityForResult(intent, 0);
                mActivity.finish();
            }
        }
    };

    @Override
    public void onBindViewHolder(@NonNull DepartmentAdapter.ViewHolder holder, int position) {
        UserLoginDeptList  userLoginDeptList = arrayList.get(position);

        String depthngnm           = userLoginDeptList.getDeptHngNm();
        // Example: with lastSelectedPosition 1, only the row bound at position 1 shows a checked
        // radio button and all other rows are unchecked.
        holder.radioBtn.setChecked(lastSelectedPosition == position);
        holder.position = position;
        holder.tvItem.setText(depthngnm);

        holder.btnSave.setOnClickListener(onClickListener);
        holder.btnCancel.setOnClickListener(onClickListener);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout itemLayout;
        RadioButton  radioBtn;
        TextView    tvItem;
        Button      btnSave;
        Button      btnCancel;
        int         position         = 0;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout  = itemView.findViewById(R.id.itemLayout);
            radioBtn    = itemView.findViewById(R.id.radioBtn);

            // Tapping the radio button or the row stores this holder's adapter position and
            // rebinds every row, so the previous check is cleared and only the new row is checked.
            radioBtn.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    lastSelectedPosition = getAdapterPosition();
                    notifyDataSetChanged();
                }
            });

            itemLayout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    lastSelectedPosition = getAdapterPosition();
                    // The radio button is checked at once for instant feedback; the rebind that
                    // follows gives the same result.
                    radioBtn.setChecked(true);
                    notifyDataSetChanged();
                }
            });

        }
    }

}
