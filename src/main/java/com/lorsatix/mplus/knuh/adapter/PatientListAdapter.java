/*
 * Shows patient rows in a RecyclerView for a ConsentActivity. On a row tap it highlights that row
 * and asks the activity's centerMenu to load the patient's details and consent list. The highlight
 * state is kept in rowIndex and click: the tap sets them, and every rebind compares them with each
 * row's position. The tapped patient's identifying fields go to getPatientInfo as a map, while
 * getConsentList receives only pid and inDd.
 */
package com.lorsatix.mplus.knuh.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsatix.mplus.knuh.BuildConfig;
import com.lorsatix.mplus.knuh.R;
import com.lorsatix.mplus.knuh.activity.ConsentActivity;
import com.lorsatix.mplus.knuh.model.PatientListVO;

import java.util.ArrayList;
import java.util.HashMap;

public class PatientListAdapter extends RecyclerView.Adapter<PatientListAdapter.ViewHolder> {
    private AppCompatActivity mActivity;
    private Context mContext;
    private ConsentActivity instance;
    private static final String TAG = "PatientListAdapter";
    private String indexPage = "";
    /**
     * A row is highlighted only when click is true and its position equals rowIndex. Because click
     * starts false, no row is highlighted before the first tap, even though rowIndex starts at 0.
     */
    private int rowIndex = 0;
    public  boolean click = false;

    public ArrayList<PatientListVO> arrayList = null;

    public PatientListAdapter(AppCompatActivity mActivity, Context mContext, ArrayList<PatientListVO> arrayList, String indexPage) {
        this.mActivity      = mActivity;
        this.mContext       = mContext;
        // The context must be a ConsentActivity, or this cast throws ClassCastException.
        this.instance       = (ConsentActivity) mContext;
        this.arrayList      = arrayList;
        this.indexPage      = indexPage;
    }

    @Override
    public int getItemCount() {
        // arrayList must be non-null, because the count, each bind and each click all read it.
        return arrayList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.patient_list_item, parent, false);
        ViewHolder holder = new ViewHolder(view);

        holder.listLayer    = view.findViewById(R.id.listLayer);
        holder.tvPid        = view.findViewById(R.id.tvPid);
        holder.tvFsex       = view.findViewById(R.id.tvFsex);
        holder.tvDept       = view.findViewById(R.id.tvDept);
        holder.tvPatient    = view.findViewById(R.id.tvPatient);
        holder.tvPract      = view.findViewById(R.id.tvPract);
        holder.tvWard       = view.findViewById(R.id.tvWard);

        // Only listLayer is tagged, and it is the only view given the click listener, which reads
        // the holder back from this tag.
        holder.listLayer.setTag(holder);

        return holder;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final ViewHolder holder = (ViewHolder) v.getTag();

            // The layout position at tap time chooses which patient's fields are sent.
            final int position = holder.getLayoutPosition();
            final PatientListVO patientListVO = arrayList.get(position);

            String pid      = patientListVO.getPid();
            String inDd     = patientListVO.getInDd();
            String ordType  = patientListVO.getOrdType();
            String ordDeptCd = patientListVO.getOrdDeptCd();
            String cretNo   = patientListVO.getCretNo();
            String instCd   = patientListVO.getInstCd();
            String opRsrvNo = patientListVO.getOprsRvNo();

            // The fields are logged only in debug builds.
            if (BuildConfig.DEBUG) {
                Log.e(TAG, "pid       -- > " + pid);
                Log.e(TAG, "inDd      -- > " + inDd);
                Log.e(TAG, "ordType   -- > " + ordType);
                Log.e(TAG, "ordDeptCd -- > " + ordDeptCd);
                Log.e(TAG, "cretNo    -- > " + cretNo);
                Log.e(TAG, "instCd    -- > " + instCd);
                Log.e(TAG, "opRsrvNo  -- > " + opRsrvNo);
            }

            if(v == holder.listLayer){
                // Highlight state is set before notifyDataSetChanged so that the rebind colours
                // the tapped row and resets the one highlighted before it.
                rowIndex = position;
                click = true;
                notifyDataSetChanged();

                // Request fields for the patient detail lookup, copied from the tapped row's
                // record.
                HashMap<String, String> mData = new HashMap<String, String>();
                mData.put("pid", pid);
                mData.put("inDd", inDd);
                mData.put("ordType", ordType);
                mData.put("ordDeptCd", ordDeptCd);
                mData.put("cretNo", cretNo);
                mData.put("instCd", instCd);
                mData.put("opRsrvNo", opRsrvNo);

                // 환자 상세정보 및 동의서 리스트 가져오기
                instance.centerMenu.getPatientInfo(mData);
                // The consent list is requested right after the patient info call, keyed only by
                // pid and inDd.
                instance.centerMenu.getConsentList(pid, inDd);

            }
        }
    };

    @Override
    public void onBindViewHolder(@NonNull PatientListAdapter.ViewHolder holder, int position) {

        // The position is stored first because the highlight check below compares it with
        // rowIndex.
        holder.position = position;
        PatientListVO  patientListVO = arrayList.get(position);

        String pid          = patientListVO.getPid();
        String sa           = patientListVO.getSa();
        String deptNm       = patientListVO.getDeptNm();
        String patientNm    = patientListVO.getHngNm();
        String doctorNm     = patientListVO.getDoctorNm();
        String roomCd       = patientListVO.getRoomCd();

        holder.tvPid.setText(pid);
        holder.tvFsex.setText(sa);
        holder.tvDept.setText(deptNm);
        holder.tvPatient.setText(patientNm);
        holder.tvPract.setText(doctorNm);
        holder.tvWard.setText(roomCd);

        // Example: after a tap on row 4, rowIndex is 4 and click is true, so only the row bound at
        // position 4 gets the commonColor background with white text.
        if (rowIndex == holder.position && click) {
            holder.listLayer.setBackgroundColor(mActivity.getColor(R.color.commonColor));
            holder.tvPid.setTextColor(mActivity.getColor(R.color.white));
            holder.tvFsex.setTextColor(mActivity.getColor(R.color.white));
            holder.tvDept.setTextColor(mActivity.getColor(R.color.white));
            holder.tvPatient.setTextColor(mActivity.getColor(R.color.white));
            holder.tvPract.setTextColor(mActivity.getColor(R.color.white));
            holder.tvWard.setTextColor(mActivity.getColor(R.color.white));
        }else{
            holder.listLayer.setBackgroundColor(mActivity.getColor(R.color.white));
            holder.tvPid.setTextColor(mActivity.getColor(R.color.userDeptColor));
            holder.tvFsex.setTextColor(mActivity.getColor(R.color.sexNAgeColor));
            holder.tvDept.setTextColor(mActivity.getColor(R.color.darkGray));
            holder.tvPatient.setTextColor(mActivity.getColor(R.color.black));
            holder.tvPract.setTextColor(mActivity.getColor(R.color.darkGray));
            holder.tvWard.setTextColor(mActivity.getColor(R.color.darkGray));
        }

        holder.listLayer.setOnClickListener(onClickListener);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout listLayer;
        public TextView tvPid;
        public TextView tvFsex;
        public TextView tvDept;
        public TextView tvPatient;
        public TextView tvPract;
        public TextView tvWard;
        public int        position            = 0;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
