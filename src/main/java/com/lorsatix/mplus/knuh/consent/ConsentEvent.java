/*
 * Decides what opening a consent form entry does, based on its English state: for the
 * ConsentConfig.CERTIFY_CMP state it fetches stored page images from the consent server and shows
 * them in ImageActivity, for ConsentConfig.PAPER_OUT it only shows a print-only dialog, and for
 * any other state it first asks the server to check the state. Depending on the code that check
 * returns, it either shows a dialog or builds global and per-form parameters with
 * ConsentCreateParam and hands them to ConsentFacade to open the viewer. Server replies come back
 * through CallBack objects, which post their UI work with runOnUiThread.
 */
package com.lorsatix.mplus.knuh.consent;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lorsatix.mplus.knuh.R;
import com.lorsatix.mplus.knuh.activity.ConsentActivity;
import com.lorsatix.mplus.knuh.activity.activityEvent.ImageActivity;
import com.lorsatix.mplus.knuh.httpTask.CallBack;
import com.lorsatix.mplus.knuh.httpTask.SoapParser;
import com.lorsatix.mplus.knuh.model.ConsentFormListVO;
import com.lorsatix.mplus.knuh.model.ConsentImageVO;
import com.lorsatix.mplus.knuh.model.PatientInfoVO;
import com.lorsatix.mplus.knuh.util.ConsentConfig;
import com.lorsatix.mplus.knuh.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

public class ConsentEvent {

    private static final String TAG = "ConsentEvent";
    private Context mContext;
    /**
     * Host activity used for progress display, dialogs, starting activities and posting work to
     * the UI thread.
     */
    private ConsentActivity instance;
    /**
     * The single form-list entry whose fields drive every branch of consentOpenProc.
     */
    private ConsentFormListVO consentFormListVO;

    public ConsentEvent(Context context, ConsentActivity instance, ConsentFormListVO consentFormListVO) {
        this.mContext = context;
        this.instance = instance;
        this.consentFormListVO = consentFormListVO;

    }

    /**
     * Reads every needed field from the entry up front so the anonymous callbacks can capture them
     * as finals; patientInfoVO and apiType are used only on the state-check path, for the global
     * parameters and for ConsentFacade.startConsent.
     */
    public void consentOpenProc(final PatientInfoVO patientInfoVO, final String apiType) {

        final String formCd = consentFormListVO.getFormCd();
        final String userDrFlag = consentFormListVO.getUserDrFlag();    // 사용자구분코드
        final String consentState = consentFormListVO.getConsentState();
        final String consentStateEng = consentFormListVO.getConsentStateEng();
        final String formPrntNm = consentFormListVO.getFormPrntNm();
        final String certPass  = consentFormListVO.getCertUseYn();  // 전자서명 인증서 비밀번호 사용여부

        // 多동의 서식id
        final String consentMstRid = consentFormListVO.getConsentMstRid(); // 문서아이디
        final String formRid = consentFormListVO.getFormRid(); // 서식아이디
        final String guid = consentFormListVO.getFormGuid(); // guid

        // 진정공통서식id
        final String linkFormCd = consentFormListVO.getLinkFormCd(); // 본서식 공통서식 코드값
        final String ocrTag = consentFormListVO.getOcrTag(); // OCR관련 태그를 가져오는 flag
        final String certNo = consentFormListVO.getCretNo(); // 인증서 유저값
        final String jinjeongCd = consentFormListVO.getJinjeongCd(); // 진정공통서식 코드값

        // 실제 저장에 사용되는 공통서식 key
        final String linkCd = jinjeongCd.equals("-") ? linkFormCd : jinjeongCd;

        // Both checks call equals on consentStateEng, so it must not be null.
        if ((consentStateEng.equals(ConsentConfig.CERTIFY_CMP)) || (consentStateEng.equals(ConsentConfig.PAPER_OUT))) {

            if(consentStateEng.equals(ConsentConfig.PAPER_OUT)){
                // Print-only forms stop here without any server call.
                instance.showSingButtonDialog(mContext.getString(R.string.printOnlyConsent));
            }else{

                CallBack callBack = new CallBack() {

                    @Override
                    public void result(SoapObject result) {
                        Log.e(TAG, "result -- > " +result);
                        // Parsing, starting the image screen and dismissing the progress all run
                        // on the UI thread through runOnUiThread.
                        instance.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                /** 서버 이미지 얻기 */
                                ArrayList<ConsentImageVO> arrayList = SoapParser.getConsentImage(result);
                                // An empty image list goes through stop, which shows the
                                // load-failed dialog instead of opening an empty viewer; the
                                // progress is dismissed in both cases.
                                if (arrayList.size() == 0) {
                                    stop();
                                } else {
                                    Intent intent = new Intent(mContext, ImageActivity.class);
                                    intent.putExtra("imageArray", arrayList);

                                    instance.startActivity(intent);
                                }
                                instance.dismissProgress();
                            }
                        });
                    }

                    @Override
                    public void stop() {
                        instance.showSingButtonDialog(mContext.getString(R.string.imageLoadFailed));
                    }

                    @Override
                    public void error() {
                        // An error reuses result with a null reply, so it takes the same
                        // parse-and-dismiss path as a normal reply.
                        result(null);
                    }
                };

                // Progress is shown before the network check, so the offline branch must dismiss
                // it again.
                instance.showProgress();
                HashMap<String, String> mData = new HashMap<String, String>();
                // The image endpoint takes the camel-case key consentMstRid, while the state check
                // below sends the lowercase consentmstrid.
                mData.put("consentMstRid", consentMstRid);

                if (Util.checkNetwork(mContext)) {
                    Util.callHttp(mContext, ConsentConfig.HOST_CONSENT, ConsentConfig.GET_CONSENT_IMAGE, mData, callBack);
                } else {
                    instance.dismissProgress();
                    Util.networkErrorAlert(instance);
                }
            }

        } else {
            CallBack callBack = new CallBack() {

                @Override
                public void result(SoapObject result) {
                    Log.e(TAG, "result -- > " +result);
                    instance.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Progress is dismissed first so the dialog or viewer that follows is
                            // not covered by it.
                            instance.dismissProgress();
                            int errorCode;

                            // A null reply is mapped to -1 and handled like a server code of -1;
                            // otherwise responseData is trimmed and parsed, and a non-numeric
                            // value throws NumberFormatException.
                            if(result ==null)
                                errorCode= -1;
                            else
                                errorCode = Integer.parseInt(result.getProperty("responseData").toString().trim());

                            // Codes 1 and -1 end with a dialog; any other code, for example 0,
                            // opens the viewer.
                            switch (errorCode) {
                                case 1:
                                    instance.showSingButtonDialog(mContext.getString(R.string.writeConsnet));

                                    break;
                                case -1:
                                    instance.showSingButtonDialog(mContext.getString(R.string.printOnlyConsent));

                                    break;
                                default:
                                    ConsentCreateParam param = new ConsentCreateParam(mContext, userDrFlag, consentState, consentStateEng);
                                    HashMap<String, String> globalParam = param.setGlobalParam(patientInfoVO, consentMstRid, consentFormListVO);
                                    ArrayList<HashMap<String, String>> formListParam = param.setFormParam(consentMstRid, formRid, guid, formPrntNm, formCd, linkCd, ocrTag);
                                    // The raw map holds a map under globalParam and a list of maps
                                    // under formListParam, and ConsentFacade.createFOS reads them
                                    // back by exactly these keys.
                                    HashMap data = new HashMap();
                                    data.put("globalParam", globalParam);
                                    data.put("formListParam", formListParam);
                                    // ConsentFacade casts this context to ConsentActivity, so
                                    // mContext must be that activity.
                                    ConsentFacade consentFacade = new ConsentFacade(mContext);
                                    consentFacade.startConsent(data, certPass, apiType);
                                    break;
                            }


                        }
                    });

                }

                @Override
                public void stop() {

                }

                @Override
                public void error() {
                    instance.dismissProgress();
                    // The alert is posted to the UI thread; dismissProgress is called directly
                    // from the callback.
                    instance.runOnUiThread(() -> Util.networkErrorAlert(instance));
                }
            };

            //api호출
            HashMap<String, String> mData = new HashMap<String, String>();

            // The state check sends the document id and the English state under lowercase keys.
            mData.put("consentmstrid", consentMstRid);
            mData.put("consent_state", consentStateEng);
            Log.e(TAG, "mData -- > " +mData);

            // Unlike the image branch, progress is shown only after the network check passes.
            if (Util.checkNetwork(mContext)) {
                instance.showProgress();
                Util.callHttp(mContext, ConsentConfig.HOST_CONSENT, ConsentConfig.CHECK_CONSENT_STATE, mData, callBack);
            } else {
                instance.dismissProgress();
                Util.networkErrorAlert(instance);
            }
        }

    }

}
