/*
 * Shows a RecyclerView of consent forms for a ConsentActivity and handles two taps on each row.
 * Tapping the row first checks that a patient is selected and that the form is not print-only. It
 * then asks the server whether that patient already has the same form today, and opens the form
 * through ConsentEvent, with a yes/no prompt first when a duplicate is reported. Tapping the side
 * label adds the form to the user's form set or deletes it, depending on which list the adapter
 * was built for. Both taps use the activity's progress indicator, its csAlert dialog and its
 * centerMenu patient state.
 */
package com.lorsatix.mplus.knuh.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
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
import com.lorsatix.mplus.knuh.httpTask.CallBack;
import com.lorsatix.mplus.knuh.model.ConsentFormListVO;
import com.lorsatix.mplus.knuh.util.ConsentConfig;
import com.lorsatix.mplus.knuh.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

public class ConsentListAdapter extends RecyclerView.Adapter<ConsentListAdapter.ViewHolder> {
    private AppCompatActivity mActivity;
    private Context mContext;
    /**
     * The constructor casts mContext to ConsentActivity, so the adapter can only be built with a
     * ConsentActivity as its context; any other context throws ClassCastException there.
     */
    private ConsentActivity instance;
    private static final String TAG = "ConsentListAdapter";
    /**
     * Sets the mode. GET_CONSENT_SEARCH makes the side label an add action. GET_CONSENT_SET_LIST
     * makes it a delete action that also drops the row on success. With any other value the label
     * is blank, and tapping it still takes the delete path.
     */
    private String apiType    = "";

    public ArrayList<ConsentFormListVO> arrayList = null;
    /**
     * Holds the ConsentEvent of the form opened most recently; each open replaces it with a new
     * instance bound to that row's form.
     */
    private ConsentEvent consentEvent   = null;

    public ConsentListAdapter(AppCompatActivity mActivity, Context mContext, ArrayList<ConsentFormListVO> arrayList, String apiType) {
        this.mActivity      = mActivity;
        this.mContext       = mContext;
        this.instance       = (ConsentActivity) mContext;
        this.arrayList      = arrayList;
        this.apiType        = apiType;
    }

    @Override
    public int getItemCount() {
        // arrayList must be non-null, because it is read here and in every bind and click.
        return arrayList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.consent_list_item, parent, false);
        ViewHolder holder = new ViewHolder(view);

        holder.listLayer        = view.findViewById(R.id.listLayer);
        holder.tvConsentName    = view.findViewById(R.id.tvConsentName);
        holder.tvPatientName    = view.findViewById(R.id.tvPatientName);
        holder.tvTemp           = view.findViewById(R.id.tvTemp);
        holder.tvSubText        = view.findViewById(R.id.tvSubText);

        // The label background must resolve, through getCurrent(), to a GradientDrawable, or the
        // cast throws; its fill is recoloured each time a holder is created.
        GradientDrawable tvSubBg = (GradientDrawable) holder.tvSubText.getBackground().getCurrent();
        tvSubBg.setColor(ContextCompat.getColor(mActivity, R.color.typeRightColor));

        // One shared listener serves every row, so both clickable views carry their holder as a
        // tag for the listener to read back.
        holder.listLayer.setTag(holder);
        holder.tvSubText.setTag(holder);

        return holder;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final ViewHolder holder = (ViewHolder) v.getTag();
            // The position read at tap time chooses the form, and the delete callback later reuses
            // it to remove that same index.
            final int        position = holder.getLayoutPosition();
            final ConsentFormListVO  consentFormListVO = arrayList.get(position);

            String formCd   = consentFormListVO.getFormCd();
            String printOnly = consentFormListVO.getPrintOnly();

            // View identity tells which of the two tagged views fired: the row itself or the side
            // label.
            if(holder.listLayer == v){
                if(instance.centerMenu.patientInfoVO == null){
                    instance.showSingButtonDialog(mContext.getString(R.string.emptyPatientInfo));
                }else{
                    if(printOnly.equals("Y")){      // 서류 출력 전용이면
                        instance.showSingButtonDialog(mContext.getString(R.string.printOnlyConsent));
                    }else{
                        CallBack callBack = new CallBack() {

                            public void result(final SoapObject result) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A null result, which error() also produces, goes to
                                        // stop(): the progress indicator is hidden, a network
                                        // error alert is shown and no consent is opened.
                                        if (result == null) {
                                            stop();
                                            return;
                                        }
                                        String res = result.getProperty("responseData").toString().trim();
                                        instance.dismissProgress();

                                        // Only a trimmed reply of exactly "Y" counts as a
                                        // duplicate. Any other reply, for example "N", opens the
                                        // form at once. In the prompt, confirm opens the form
                                        // anyway and cancel only closes the dialog.
                                        if(res.equals("Y")){    // 당일 중복되는 동의서 있는 경우
                                            instance.csAlert.show();
                                            instance.csAlert.setContent(mContext.getString(R.string.toDayDupConsentMsg), "");

                                            // 예
                                            instance.csAlert.btnConfirm.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    instance.csAlert.dismiss();
                                                    consentEvent = new ConsentEvent(mContext, instance, consentFormListVO);
                                                    consentEvent.consentOpenProc(instance.centerMenu.patientInfoVO, "");

                                                }
                                            });

                                            // 아니오
                                            instance.csAlert.btnCancel.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    instance.csAlert.dismiss();
                                                }
                                            });

                                        }else{
                                            consentEvent = new ConsentEvent(mContext, instance, consentFormListVO);
                                            consentEvent.consentOpenProc(instance.centerMenu.patientInfoVO, "");

                                        }
                                    }
                                });
                            }

                            public void stop() {
                                instance.dismissProgress();
                                Util.networkErrorAlert(mActivity);
                            }

                            // Failures take the same path as an empty reply by passing null to
                            // result().
                            public void error() {
                                result(null);
                            }

                        };

                        // Progress is shown before the network check, so the offline branch below
                        // has to hide it again.
                        instance.showProgress();

                        HashMap<String, String> mData = new HashMap<String, String>();
                        mData.put("instCd", BuildConfig.INST_CD);
                        mData.put("pid", instance.centerMenu.patientInfoVO.getPid());
                        mData.put("formCd", formCd);

                        if(Util.checkNetwork(mContext)){
                            Util.callHttp(mContext, ConsentConfig.HOST_CONSENT, ConsentConfig.DUP_CERT_CONSENT, mData, callBack);
                        }else{
                            instance.dismissProgress();
                            Util.networkErrorAlert(mActivity);
                        }
                    }
                }
            }else if(holder.tvSubText == v){
                // For example, in GET_CONSENT_SEARCH mode the confirm button sends
                // SET_USER_FORM_SET with the addMaker prompt; in any other mode it sends
                // DEL_USER_FORM_SET with deleteMaker.
                String soapAction   = "";
                String alertMsg     = "";

                // 추가, 등록:SetUserFormSetList -- GetConsentBySearch
                if(apiType.equals(ConsentConfig.GET_CONSENT_SEARCH)){
                    soapAction  = ConsentConfig.SET_USER_FORM_SET;
                    alertMsg    = mContext.getString(R.string.addMaker);
                }else{  // 삭제, 해제:DelUserFormSetList --  GetConsentSetList
                    soapAction  = ConsentConfig.DEL_USER_FORM_SET;
                    alertMsg    = mContext.getString(R.string.deleteMaker);
                }

                instance.csAlert.show();
                instance.csAlert.setContent(alertMsg, "");

                // Final copies let the anonymous confirm listener capture the values chosen above.
                final String finalSoapAction = soapAction;
                final String finalFormCd = formCd;
                instance.csAlert.btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        CallBack callBack = new CallBack() {

                            public void result(final SoapObject result) {
                                Log.e(TAG, apiType + " result -- > " + result);
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        instance.dismissProgress();
                                        // Counts as failure when the result is null, when its
                                        // string form contains "null" anywhere after the first
                                        // character, or when it has no properties.
                                        if (result == null || result.toString().indexOf("null") > 0 || result.getPropertyCount() == 0) {
                                            stop();
                                        } else {
                                            String rts = result.getProperty("responseData").toString().trim();
                                            // The reply is parsed as an integer: 0 is treated as
                                            // failure and any other number as success. Text that
                                            // is not a number throws NumberFormatException.
                                            int res  = Integer.parseInt(rts);

                                            if(res == 0){    // 에러
                                                stop();
                                            }else{

                                                // 등록된 동의서 리스트에서 삭제 할때만 하고 현상 유지
                                                if(apiType.equals(ConsentConfig.GET_CONSENT_SET_LIST)){    // 등록된 동의서 리스트인 경우
                                                    // Removing the item and calling notifyItemRemoved
                                                    // lets RecyclerView animate the row out without a
                                                    // full rebind. In search mode the list is left
                                                    // unchanged after a successful add.
                                                    arrayList.remove(position);
                                                    notifyItemRemoved(position);
                                                }

                                            }

                                        }
                                    }
                                });
                            }

                            // Fills the failMakerEvent text with the add or delete word according
                            // to apiType, and shows it in a one-button dialog.
                            public void stop() {
                                String message  = "";

                                if(apiType.equals(ConsentConfig.GET_CONSENT_SEARCH)){
                                    message = String.format(mContext.getString(R.string.failMakerEvent), mContext.getString(R.string.add));
                                }else{
                                    message = String.format(mContext.getString(R.string.failMakerEvent), mContext.getString(R.string.delete));
                                }

                                instance.showSingButtonDialog(message);
                            }

                            public void error() {
                                result(null);
                            }

                        };
                        HashMap<String, String> mData = new HashMap<String, String>();
                        mData.put("instCd", BuildConfig.INST_CD);
                        // userId is read from the userInfo preferences, which DepartmentAdapter
                        // writes when a department is saved.
                        mData.put("userId", Util.getStringPreference(mContext, "userInfo", "userId"));
                        mData.put("formCd", finalFormCd);

                        if(Util.checkNetwork(mContext)){
                            // Progress is shown only when a request is actually sent.
                            instance.showProgress();
                            Util.callHttp(mContext, ConsentConfig.HOST_HOSPITAL, finalSoapAction, mData, callBack);
                        }else{
                            instance.dismissProgress();
                            Util.networkErrorAlert(mActivity);
                        }

                        // The dialog closes as soon as confirm is handled, whether or not a
                        // request went out; the callback handles the reply later.
                        instance.csAlert.dismiss();
                    }
                });
                instance.csAlert.btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        instance.csAlert.dismiss();
                    }
                });

            }
        }
    };

    @Override
    public void onBindViewHolder(@NonNull ConsentListAdapter.ViewHolder holder, int position) {
        ConsentFormListVO  consentFormListVO = arrayList.get(position);

        String formName           = consentFormListVO.getFormName();

        holder.tvConsentName.setText(formName);
        holder.tvPatientName.setVisibility(View.GONE);
        holder.tvTemp.setVisibility(View.GONE);

        String subText  = "";
        // Example: a saved-set list labels every row with the delete string, and a search list
        // labels every row with add.
        if (apiType.equals(ConsentConfig.GET_CONSENT_SET_LIST)) {
            subText     = mContext.getString(R.string.delete);
        } else if (apiType.equals(ConsentConfig.GET_CONSENT_SEARCH)) {
            subText     = mContext.getString(R.string.add);
        }

        holder.tvSubText.setText(subText);

        // The shared listener is attached again on each bind, so recycled views always point at
        // it.
        holder.listLayer.setOnClickListener(onClickListener);
        holder.tvSubText.setOnClickListener(onClickListener);

        holder.position = position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout listLayer;
        public TextView tvConsentName;
        public TextView tvPatientName;
        public TextView tvTemp;
        public TextView tvSubText;
        public int      position            = 0;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
