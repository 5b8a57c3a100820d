/*
 * Shows consent form records from a shared list in a RecyclerView and turns taps into opening or
 * deleting a consent. How a row is drawn depends on apiType: "patient" and "write" rows show the
 * patient number, the name and a coloured status badge. "centerTemp" rows show the status in
 * tvTemp and, for rows the logged-in user created, turn tvSubText into a delete button. One shared
 * click listener finds the row through the holder stored as the view tag. A row tap opens the
 * consent through ConsentEvent, and in "write" mode it first fetches patient info over HTTP. A
 * delete tap asks for confirmation twice, then removes the row once the server reports success.
 */
package com.lorsatix.mplus.knuh.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsatix.mplus.knuh.BuildConfig;
import com.lorsatix.mplus.knuh.R;
import com.lorsatix.mplus.knuh.activity.ConsentActivity;
import com.lorsatix.mplus.knuh.consent.ConsentEvent;
import com.lorsatix.mplus.knuh.customView.CustomDeleteAlert;
import com.lorsatix.mplus.knuh.httpTask.CallBack;
import com.lorsatix.mplus.knuh.httpTask.SoapParser;
import com.lorsatix.mplus.knuh.model.ConsentFormListVO;
import com.lorsatix.mplus.knuh.model.PatientInfoVO;
import com.lorsatix.mplus.knuh.util.ConsentConfig;
import com.lorsatix.mplus.knuh.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

/**
 * The adapter reads and changes arrayList in place, and other adapters of this type clear its
 * public arrayList directly from the click handlers below.
 */
public class ConsentHistoryAdapter extends RecyclerView.Adapter<ConsentHistoryAdapter.ViewHolder> {
    private static final String TAG = "ConsentHistoryAdapter";

    private androidx.appcompat.app.AppCompatActivity mActivity;
    private Context mContext;
    private ConsentActivity instance;

    public ArrayList<ConsentFormListVO> arrayList;
    private String userId = "";

    private ConsentEvent consentEvent;
    private CustomDeleteAlert customDeleteAlert;

    /**
     * The code checks for "patient", "write" and "centerTemp". Any other value leaves the badge
     * texts and colours unset, and only the form name and the row click are bound.
     */
    public String apiType = "";

    public ConsentHistoryAdapter(androidx.appcompat.app.AppCompatActivity activity, Context con, ArrayList<ConsentFormListVO> arrayList, String apiType) {
        mActivity = activity;
        mContext = con;
        this.arrayList = arrayList;
        // The context passed in must be a ConsentActivity, or this cast throws. The click handlers
        // rely on its menus, dialogs and progress methods.
        instance = (ConsentActivity) con;
        this.apiType = apiType;

        // Kept as read at construction and compared with each row's createUserId in "centerTemp"
        // mode to decide whether the delete button appears.
        userId = Util.getStringPreference(con, "userInfo", "userId");
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public int position = 0;

        public RelativeLayout listLayer;
        public TextView tvConsentName;
        public TextView tvPatientName;
        public TextView tvTemp;
        public TextView tvSubText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @NonNull
    @Override
    public ConsentHistoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.consent_list_item, parent, false);
        ViewHolder vh = new ViewHolder(v);

        vh.listLayer = v.findViewById(R.id.listLayer);
        vh.tvConsentName = v.findViewById(R.id.tvConsentName);
        vh.tvPatientName = v.findViewById(R.id.tvPatientName);
        vh.tvTemp = v.findViewById(R.id.tvTemp);
        vh.tvSubText = v.findViewById(R.id.tvSubText);

        // Both tags hold the holder, so the one shared listener can recover the row and tell a row
        // tap from a delete tap by which view was clicked.
        vh.listLayer.setTag(vh);
        vh.tvSubText.setTag(vh);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ConsentHistoryAdapter.ViewHolder holder, int position) {
        ConsentFormListVO consentFormListVO = arrayList.get(position);

        String pid = consentFormListVO.getPid();
        String patientName = consentFormListVO.getPatientName();
        String formName = consentFormListVO.getFormName();
        String consentState = consentFormListVO.getConsentState();
        String consentStateEng = consentFormListVO.getConsentStateEng();
        String createUserId = consentFormListVO.getCreateUserId();

        // consentStateEng UNFINISHED, TEMP, ELECTR_CMP, PAPER_OUT, CERTIFY_CMP
        GradientDrawable drawable = (GradientDrawable) holder.tvSubText.getBackground().getCurrent();
        // The colour set here is overwritten below for every recognised state. It remains only
        // when consentStateEng matches none of the five constants.
        if (apiType.equals("patient") || apiType.equals("write")) {
            drawable.setColor(ContextCompat.getColor(mContext, R.color.typeRightColor));
            SpannableStringBuilder patientLabel = new SpannableStringBuilder();

            SpannableString pidSpan = new SpannableString(pid);
            // The colour span covers the whole pid, so pid "1234" with name "A" gives "1234 A"
            // with only "1234" coloured.
            pidSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.commonColor)), 0, pid.length(), 0);
            patientLabel.append(pidSpan);

            patientLabel.append(" " + patientName);

            holder.tvTemp.setVisibility(View.GONE);

            // getCurrent on the same tvSubText background returns the same drawable as above, so
            // these branches recolour that badge. TEMP and UNFINISHED share tempColor.
            GradientDrawable drawable1 = (GradientDrawable) holder.tvSubText.getBackground().getCurrent();
            if (consentStateEng.equals(ConsentConfig.TEMP)) {
                drawable1.setColor(ContextCompat.getColor(mContext, R.color.tempColor));
            } else if (consentStateEng.equals(ConsentConfig.UNFINISHED)) {
                drawable1.setColor(ContextCompat.getColor(mContext, R.color.tempColor));
            } else if (consentStateEng.equals(ConsentConfig.ELECTR_CMP)) {
                drawable1.setColor(ContextCompat.getColor(mContext, R.color.typeRightColor));
            } else if (consentStateEng.equals(ConsentConfig.CERTIFY_CMP)) {
                drawable1.setColor(ContextCompat.getColor(mContext, R.color.sexNAgeColor));
            } else if (consentStateEng.equals(ConsentConfig.PAPER_OUT)) {
                drawable1.setColor(ContextCompat.getColor(mContext, R.color.paperOutcolor));
            }

            holder.tvPatientName.setVisibility(View.VISIBLE);
            holder.tvPatientName.setText(patientLabel, TextView.BufferType.SPANNABLE);
            holder.tvSubText.setText(consentState);
        } else if (apiType.equals("centerTemp")) {
            // In this mode the tvTemp badge and the tvSubText background get the same colour.
            // CERTIFY_CMP and PAPER_OUT are not handled here, so both colours stay as the recycled
            // holder last had them.
            GradientDrawable drawable1 = (GradientDrawable) holder.tvTemp.getBackground().getCurrent();
            if (consentStateEng.equals(ConsentConfig.TEMP)) {
                drawable1.setColor(ContextCompat.getColor(mContext, R.color.tempColor));
                drawable.setColor(ContextCompat.getColor(mContext, R.color.tempColor));
            } else if (consentStateEng.equals(ConsentConfig.UNFINISHED)) {
                drawable1.setColor(ContextCompat.getColor(mContext, R.color.tempColor));
                drawable.setColor(ContextCompat.getColor(mContext, R.color.tempColor));
            } else if (consentStateEng.equals(ConsentConfig.ELECTR_CMP)) {
                drawable1.setColor(ContextCompat.getColor(mContext, R.color.typeRightColor));
                drawable.setColor(ContextCompat.getColor(mContext, R.color.typeRightColor));
            }

            holder.tvPatientName.setVisibility(View.GONE);
            holder.tvTemp.setText(consentState);

            // On the creator's own row the state moves to tvTemp and tvSubText becomes a delete
            // button in alertColor. On other rows the listener is cleared, because a recycled
            // holder may still carry it from an owned row.
            if (createUserId.equals(userId)) {
                holder.tvTemp.setVisibility(View.VISIBLE);

                holder.tvSubText.setText(mContext.getString(R.string.delete));
                drawable.setColor(ContextCompat.getColor(mContext, R.color.alertColor));

                holder.tvSubText.setOnClickListener(onClickListener);
            } else {
                holder.tvTemp.setVisibility(View.GONE);

                holder.tvSubText.setText(consentState);
                holder.tvSubText.setOnClickListener(null);
            }
        }

        holder.tvConsentName.setText(formName);

        // Set in every mode, so a row tap always reaches the listener below.
        holder.listLayer.setOnClickListener(onClickListener);
    }

    /**
     * One listener serves both the row layer and the delete badge. It tells them apart by
     * comparing the clicked view with the fields of the holder found in the tag.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ViewHolder vh = (ViewHolder) view.getTag();
            // The layout position indexes arrayList, so the list must stay in step with what the
            // RecyclerView shows.
            int position = vh.getLayoutPosition();

            ConsentFormListVO consentFormListVO = arrayList.get(position);
            String formCd = consentFormListVO.getFormCd();
            String formName = consentFormListVO.getFormName();
            String consentMstRid = consentFormListVO.getConsentMstRid();
            String ocrTag = consentFormListVO.getOcrTag();
            String pid = consentFormListVO.getPid();
            String inDd = consentFormListVO.getInDd();
            String ordType = consentFormListVO.getOrdType();
            String ordDeptCd = consentFormListVO.getOrdDeptCd();
            String cretNo = consentFormListVO.getCretNo();
            String pageCnt = consentFormListVO.getPageCnt();
            String opRsrvNo = consentFormListVO.getOpRsrvNo();

            if (vh.listLayer == view) {
                consentEvent = new ConsentEvent(mContext, instance, consentFormListVO);

                Log.e(TAG, "apiType -- > " + apiType);
                // 이벤트 처리
                if (apiType.equals("write")) {
                    Log.e(TAG, "!!!!!!!!!!!!!!!!!!!!!!!");
                    CallBack callBack = new CallBack() {
                        @Override
                        public void result(SoapObject result) {
                            // The result touches views, so the handling is posted to the UI
                            // thread.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    PatientInfoVO patientInfoVO = SoapParser.getPatientInfo(result);

                                    // It is null when parsing fails and also when error() forwards
                                    // null. Either case shows the failure dialog instead of
                                    // opening the form.
                                    if (patientInfoVO == null) {
                                        instance.showSingButtonDialog(mContext.getString(R.string.failedPatientInfo));
                                    } else {
                                        consentEvent.consentOpenProc(patientInfoVO, apiType);

                                        // After opening the form, the selection in the left
                                        // patient list, the centre patient info and the patient
                                        // history list are reset.
                                        if (instance.leftMenu.patientListAdapter != null) {
                                            instance.leftMenu.patientListAdapter.click = false;
                                            instance.leftMenu.patientListAdapter.notifyDataSetChanged();
                                        }

                                        instance.centerMenu.patientInfoVO = null;
                                        instance.centerMenu.clearPatientInfo();

                                        ConsentHistoryAdapter historyPatientAdapter = (ConsentHistoryAdapter) instance.history.historyPatientRecyclerView.getAdapter();
                                        if (historyPatientAdapter != null) {
                                            historyPatientAdapter.arrayList.clear();
                                        }
                                    }

                                    // This runs for success and failure alike, which closes the
                                    // progress shown before the request.
                                    instance.dismissProgress();
                                }
                            });
                        }

                        @Override
                        public void stop() {

                        }

                        @Override
                        public void error() {
                            // Sends errors through the same path as a null result, so the user
                            // sees the failed-patient-info dialog.
                            result(null);
                        }
                    };
                    // Progress is shown before the asynchronous call and dismissed only inside the
                    // callback's UI runnable.
                    instance.showProgress();
                    HashMap<String, String> mData = new HashMap<>();
                    mData.put("pid", pid);
                    mData.put("inDd", inDd);
                    mData.put("ordType", ordType);
                    mData.put("ordDeptCd", ordDeptCd);
                    mData.put("cretNo", cretNo);
                    mData.put("instCd", BuildConfig.INST_CD);
                    mData.put("opRsrvNo", opRsrvNo);
                    Util.callHttp(mContext, ConsentConfig.HOST_HOSPITAL, ConsentConfig.GET_PATIENT_INFO, mData, callBack);
                } else {
                    Log.e(TAG, "#############################");
                    // Opens with whatever patient centerMenu holds, then clears the write-history
                    // list. The "write" path clears the patient-history list instead.
                    consentEvent.consentOpenProc(instance.centerMenu.patientInfoVO, apiType);

                    ConsentHistoryAdapter historyWriteAdapter = (ConsentHistoryAdapter) instance.history.historyWriteRecyclerView.getAdapter();
                    if (historyWriteAdapter != null) {
                        historyWriteAdapter.arrayList.clear();
                    }
                }
            } else if (vh.tvSubText == view) { // 임시저장 삭제
                // Deletion takes two steps: the activity's csAlert asks first, and only its
                // confirm button builds the request and opens CustomDeleteAlert.
                String delMsg = String.format(mContext.getString(R.string.deleteConsent), formName);
                instance.csAlert.show();
                instance.csAlert.setContent(delMsg, "");

                // The confirm listener is replaced on every delete tap, so it captures this row's
                // values and position.
                instance.csAlert.btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        instance.csAlert.dismiss();

                        CallBack callBack = new CallBack() {
                            @Override
                            public void result(SoapObject result) {
                                instance.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        // 값이 전달이 안되면
                                        if (result == null) {
                                            // A missing result goes to stop(), which shows the
                                            // failure dialog that names the form.
                                            stop();
                                        } else {
                                            String deleteConsentResult = result.getProperty("responseData").toString().trim();
                                            int resultInt = Integer.parseInt(deleteConsentResult);
                                            // responseData is parsed as an integer, and -1 means
                                            // failure. Any other number counts as success, while
                                            // text that is not a number makes parseInt throw.
                                            if (resultInt == -1) {
                                                stop();
                                            } else {
                                                // The field was assigned when this request's dialog
                                                // was created. It is closed only on success, so on
                                                // failure it stays open behind the error dialog.
                                                customDeleteAlert.dismiss();
                                                // 선택한 아이템 삭제하기
                                                arrayList.remove(position);
                                                notifyItemRemoved(position);
                                            }
                                        }

                                        // Runs after both outcomes.
                                        instance.dismissProgress();
                                    }
                                });
                            }

                            @Override
                            public void stop() {
                                String errMsg = String.format(mContext.getString(R.string.deleteConsentFailed), formName);
                                instance.showSingButtonDialog(errMsg);
                            }

                            @Override
                            public void error() {
                                result(null);
                            }
                        };

                        // Read again at confirm time into a local that hides the field of the same
                        // name.
                        String userId = Util.getStringPreference(mContext, "userInfo", "userId");
                        String userDeptCd = Util.getStringPreference(mContext, "userInfo", "deptCd");
                        HashMap<String, String> mData = new HashMap<>();
                        // Uses the same row values as the patient-info request but under this
                        // service's key names: pid becomes patientCode, ordType becomes vistType,
                        // inDd becomes clnDate and INST_CD becomes hosType.
                        mData.put("userId", userId);
                        mData.put("consentMstRid", consentMstRid);
                        mData.put("patientCode", pid);
                        mData.put("clnDeptCode", ordDeptCd);
                        mData.put("formCd", formCd);
                        mData.put("vistType", ordType);
                        mData.put("hosType", BuildConfig.INST_CD);
                        mData.put("clnDate", inDd);
                        mData.put("ocrCode", ocrTag);
                        mData.put("cretno", cretNo);
                        mData.put("userDeptCd", userDeptCd);
                        mData.put("pageCnt", pageCnt);
                        mData.put("clientType", ConsentConfig.CLIENT_TYPE);
                        mData.put("formName", formName);

                        // The request data and the callback above go to this dialog, so success,
                        // stop and error reach the row-removal logic through it.
                        customDeleteAlert = new CustomDeleteAlert(mContext, mData, callBack);
                        customDeleteAlert.show();
                    }
                });

                // Cancel only closes the first prompt. No request is built and the list is
                // unchanged.
                instance.csAlert.btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        instance.csAlert.dismiss();
                    }
                });

            }
        }
    };


}
