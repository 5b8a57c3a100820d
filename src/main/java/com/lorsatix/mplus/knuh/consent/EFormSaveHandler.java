/*
 * Turns a save-button event from the form viewer into one save request for a consent form.
 * eventReceived first builds a parameter map from the activity's globalParam and formListParam
 * data, the event and the temporary form file. saveProcess then picks the save mode from the
 * event's result code, uploads and hashes the signature images when the mode needs them, and sends
 * the map through Util.callHttp with this object as the callback. The server reply arrives in
 * result, which reloads the activity's lists. stop reports a failure to the viewer, naming the
 * step from the button type that saveProcess stored.
 */
package com.lorsatix.mplus.knuh.consent;

import android.content.Context;
import android.util.Log;

import com.lorsatix.mplus.knuh.BuildConfig;
import com.lorsatix.mplus.knuh.R;
import com.lorsatix.mplus.knuh.activity.ConsentActivity;
import com.lorsatix.mplus.knuh.consent.sign.SignWrapper;
import com.lorsatix.mplus.knuh.httpTask.CallBack;
import com.lorsatix.mplus.knuh.httpTask.HttpImageUpload;
import com.lorsatix.mplus.knuh.util.ConsentConfig;
import com.lorsatix.mplus.knuh.util.Util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import kr.co.welnonor.eform.EFormToolkit;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.ResultEventArgs;
import kr.co.welnonor.eform.type.enumtype.ResultCode;

import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * I-Form Viewer 저장 버튼 event 처리부
 */
public class EFormSaveHandler implements IEventHandler<ResultEventArgs>, CallBack{

    private static final String TAG = "EFormSaveHandler";

    /**
     * Same object as mContext, cast at construction; result uses it to reach the activity's list
     * components.
     */
    private ConsentActivity instance = null;
    /**
     * Always this object, so replies from Util.callHttp come back to result, stop or error below.
     */
    private CallBack mCallBack = null;
    private Context mContext;
    private EFormToolkit eFormToolkit;
    /**
     * Set by each save event and read again in result to get the patient code and visit date for
     * reloading lists.
     */
    private HashMap mSaveMapData = null; // SOAP API Parameter
    private HashMap mConsentData;
    /**
     * Decides in result whether the history list is also reloaded; an empty value or "centerTemp"
     * skips that reload.
     */
    private String mApiType = "";
    /**
     * Result code text of the last save event, used by stop to pick the step name for the failure
     * message; it stays empty until saveProcess first runs.
     */
    private String mButtonType = "";


    public EFormSaveHandler(Context mContext, EFormToolkit eFormToolkit, HashMap mapData, String apiType) {

        this.mContext = mContext;
        this.eFormToolkit = eFormToolkit;
        this.mConsentData = mapData;
        this.mCallBack = this;
        // The passed Context must be a ConsentActivity, because any other Context makes this cast
        // throw ClassCastException.
        this.instance = (ConsentActivity) mContext;
        this.mApiType = apiType;
    }

    // 저장 버튼 클릭 시 작동
    @Override
    public void eventReceived(Object o, ResultEventArgs resultEventArgs) {

        // i-Form Loading Progress Bar
        eFormToolkit.sendEFormViewerOkEvent();

        // A null map means the temporary form file could not be read; the viewer has already been
        // sent a cancel event, so nothing is saved.
        mSaveMapData = createSaveData(resultEventArgs, mConsentData);
        if (mSaveMapData != null) {
            saveProcess(mSaveMapData, resultEventArgs);
        }
    }

    // 동의서 저장 데이터 생성 (임시 양식 파일을 읽지 못하면 null)
    private HashMap createSaveData(ResultEventArgs resultEventArgs, HashMap mapData) {

        HashMap resultData = new HashMap();
        // The viewer counts forms from 1 while formListParam counts from 0, so an open sequence of
        // 1 selects element 0.
        int index = resultEventArgs.getFormOpenSequence() - 1; // i-Form ( data sequence : index 1, array sequence: index 0 )
        Log.e(TAG, "index -- > " + index);

        HashMap<String,String> TransferDataParmas = (HashMap<String, String>) mapData.get("globalParam");
        ArrayList<HashMap<String,String>> FormDataListParams = (ArrayList<HashMap<String, String>>) mapData.get("formListParam");
        HashMap<String,String> FormDataParmas = FormDataListParams.get(index);

        // Transfer Data
        String userId = Util.getStringPreference(mContext, "userInfo", "userId");
        String userDeptCd = Util.getStringPreference(mContext, "userInfo", "deptCd");
        String patientCode = TransferDataParmas.get("parCMDCHD_1PatientNo"); // 환자 등록번호
        String clnDeptCode = TransferDataParmas.get("parCMDCHD_1DepartmentCd"); // 진료과
        // formRid and rid must be numeric strings, because parseInt throws NumberFormatException
        // for a null or non-numeric value.
        int formRid = Integer.parseInt(FormDataParmas.get("formRid")) ; // formid
        String formCd =  FormDataParmas.get("formCd"); //전달 받은 값으로 셋팅
        int consentMstRid =  Integer.parseInt(FormDataParmas.get("rid"));
        int rewriteConsentMstRid = 0; // 같은 formid 동의서가 중복이 되었을 때 사용 그냥 0으로 넣을 것
        String dataXml = resultEventArgs.getDataXml(); // DataXML(테이블의 Data만 들어있는 XML)
        String deviceType = "AND"; // 디바이스 타입
        String deviceIdentNo = Util.getMACAddress();
        String vistType = TransferDataParmas.get("ordType");
        String hosType = BuildConfig.INST_CD;
        String clnDate = TransferDataParmas.get("parCMDCHD_1VisitDt"); // 진료일자
        String ward =  TransferDataParmas.get("ward");
        String roomCd = TransferDataParmas.get("parNUR_Fast_HospitalroomNo");
        int orderNo = 0;
        String orderName = "";
        String orderCd = "";
        String ocrCode = FormDataParmas.get("parCMSGBD_ocr_cd");
        // A missing parCMSGBD_Cretno becomes 0: a null entry is replaced by "0", and parseInt("0")
        // gives 0.
        int cretNo = Integer.parseInt(TransferDataParmas.get("parCMSGBD_Cretno") == null
                ? "0" : TransferDataParmas.get("parCMSGBD_Cretno"));
        String createUserName = userId;
        String modifyUserName = userId;
        String mainDrId = TransferDataParmas.get("mainDrId");
        String pageCnt = String.valueOf(resultEventArgs.getTotalPagesCount());
        String clientType = ConsentConfig.CLIENT_TYPE;
        String opRsrvNo = TransferDataParmas.get("parCMDCBD_OpRsrvNo");
        String dschDd = TransferDataParmas.get("dschDd");

        // 동의서 양식 생성 및 placeholder확인
        String eptFilePath = resultEventArgs.getTempFilePath();
        StringBuffer formXml = new StringBuffer();

        // ept 파일이 있으면
        if (eptFilePath != null && !"".equals(eptFilePath)) {
            // readLine drops the line terminators, so formXml holds the file's lines joined with
            // no separators.
            try (BufferedReader br = new BufferedReader(new FileReader(eptFilePath))) {
                while (br.ready()) {
                    formXml.append(br.readLine());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On a read failure the viewer is cancelled with the notReadEptFile message, and
                // the early return also skips the file deletion below.
                eFormToolkit.sendEFormViewerCancelEvent(mContext.getString(R.string.notReadEptFile));
                return null;
            }
        }

        // 임시 ept 파일 삭제
        if (eptFilePath != null) {
            File eptFile = new File(eptFilePath);
            eptFile.delete();
        }

        resultData.put("userId", userId);
        resultData.put("userDeptCd", userDeptCd);
        resultData.put("patientCode", patientCode);
        resultData.put("clnDeptCode", clnDeptCode);
        resultData.put("formRid", formRid);
        resultData.put("formCd", formCd);
        resultData.put("consentMstRid", consentMstRid);
        resultData.put("rewriteConsentMstRid", rewriteConsentMstRid);
        // Empty string when the event had no temporary file path.
        resultData.put("formXml", formXml.toString());
        resultData.put("dataXml", dataXml);
        resultData.put("deviceType", deviceType);
        resultData.put("deviceIdentNo", deviceIdentNo);
        resultData.put("vistType", vistType);
        resultData.put("hosType", hosType);
        resultData.put("clnDate", clnDate);
        resultData.put("ward", ward);
        resultData.put("roomCd", roomCd);
        resultData.put("orderNo", orderNo);
        resultData.put("orderName", orderName);
        resultData.put("orderCd", orderCd);
        resultData.put("ocrCode", ocrCode);
        resultData.put("cretNo", cretNo);
        resultData.put("createUserName", createUserName);
        resultData.put("modifyUserName", modifyUserName);
        resultData.put("mainDrId", mainDrId);
        resultData.put("pageCnt", pageCnt);
        resultData.put("clientType", clientType);
        resultData.put("opRsrvNo", opRsrvNo);
        resultData.put("dschDd", dschDd);

        return resultData;
    }

    // 동의서 데이터 저장 모드
    private void saveProcess(HashMap resultData, ResultEventArgs resultEventArgs) {

        // 작성_확정 : CERTIFY_CMP
        // 작성_완료 : TEMP
        // 전자 동의서_완료 : ELECTR_CMP

        // 확정 저장 버튼
        mButtonType = resultEventArgs.getResultCode().toString();
        Log.e(TAG, "buttonType -- > " + mButtonType);

        // With no network the viewer is cancelled, and neither an image upload nor a save request
        // starts.
        if (!Util.checkNetwork(mContext)) { // 네트워크 연결 확인
            eFormToolkit.sendEFormViewerCancelEvent(mContext.getString(R.string.networkError));
        } else {
            // Result codes other than these three match no case, so nothing is sent.
            switch (resultEventArgs.getResultCode()) {
                case SAVE: // 서명/인증 저장

                    // 이미지 업로드 처리
                    HashMap<String, String> uploaded = imageUpload(resultEventArgs);
                    if (uploaded == null) {
                        stop();
                        break;
                    }
                    // Adds certResult, certTarget, fileSize and imageFileJson to the save
                    // parameters.
                    resultData.putAll(uploaded);

                    // DB처리
                    resultData.put("actKind", "C");
                    resultData.put("consentState", ConsentConfig.CERTIFY_CMP);
                    // 통합 저장 API
                    Util.callHttp(mContext, ConsentConfig.HOST_CONSENT, ConsentConfig.SAVE_CONFIRM_CERTIFY, resultData, mCallBack);

                    break;
                case TEMP_SAVE: // 작성 완료 저장
                    resultData.put("actKind", "T");
                    resultData.put("consentState", ConsentConfig.TEMP);
                    // 동의서 데이터만 저장하는 API
                    Util.callHttp(mContext, ConsentConfig.HOST_CONSENT, ConsentConfig.SAVE_TEMP, resultData, mCallBack);
                    // This mode has no image step and signals the viewer right after handing off
                    // the request; on success, result signals it again.
                    eFormToolkit.sendEFormViewerOkEvent();

                    break;
                case TEMP_SAVE2: // 전자 동의서 완료 저장

                    // 이미지 업로드 처리
                    uploaded = imageUpload(resultEventArgs);
                    if (uploaded == null) {
                        stop();
                        break;
                    }
                    resultData.putAll(uploaded);

                    // DB처리
                    resultData.put("actKind", "T");
                    // Same image step and API as SAVE, but with actKind T and the ELECTR_CMP
                    // state.
                    resultData.put("consentState", ConsentConfig.ELECTR_CMP);
                    // 통합 저장 API
                    Util.callHttp(mContext, ConsentConfig.HOST_CONSENT, ConsentConfig.SAVE_CONFIRM_CERTIFY, resultData, mCallBack);

                    break;
            }
        }
    }

    // 이미지 업로드 처리 (업로드, 해시, JSON 중 하나라도 실패하면 null)
    private HashMap<String, String> imageUpload(ResultEventArgs resultEventArgs) {
        HashMap<String, String>  resultData = new HashMap<>();
        boolean uploadFlag = false;

        // 이미지 정보
        ArrayList<String> imagePathList  = resultEventArgs.getImagePath();
        File imageFile;
        String fileName;
        String fileSize = "";
        JSONObject imageFileJson = new JSONObject();
        StringBuffer certTarget = new StringBuffer();

        try {
            // Each image is uploaded, recorded, hashed and then deleted in turn. Any exception,
            // including a failed upload, ends the loop and returns null, and the images not yet
            // reached are not deleted.
            for (int i = 0; i < imagePathList.size(); i++ ) {
                imageFile = new File(imagePathList.get(i)); // 이미지 파일 생성

                // 첨부 파일 이름: yyyyMM/dd/ + 이미지 파일명
                fileName = Util.convertDateString(new Date(), "yyyyMM/dd/") + imageFile.getName();
                // Sizes are whole kilobytes from integer division, joined with ", "; files of 2048
                // and 5000 bytes give "2, 4".
                fileSize += String.valueOf(imageFile.length() / 1024); // KB
                if (imagePathList.size() - 1 > i) {
                    fileSize += ", ";
                }
                // 이미지 업로드 세팅
                HttpImageUpload upload = new HttpImageUpload(ConsentConfig.CONSENT_IMAGE_UPLOAD_URL, imageFile, fileName);
                // 이미지 업로드
                uploadFlag = upload.execute().get();
                if (!uploadFlag) {
                    throw new IOException("image upload failed: " + fileName);
                }
                // Keys are numbered from 1, so two images give imageFile1 and imageFile2.
                imageFileJson.put("imageFile" + (i + 1), fileName);

                // certTarget becomes the SHA-256 values joined by '^', such as h1^h2; signData
                // removes the '^' before signing.
                certTarget.append(createHashValue(imageFile));
                if (i + 1 < imagePathList.size()) {
                    certTarget.append("^");
                }

                // 이미지 파일 삭제
                imageFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        String userId = Util.getStringPreference(mContext, "userInfo", "userId");
        // certResult is null when no certificate is held for this user or signing fails, and that
        // null is stored as it is.
        String certResult = SignWrapper.getInstance().signData(userId, certTarget.toString());
        resultData.put("certResult", certResult);
        resultData.put("certTarget", certTarget.toString());
        resultData.put("fileSize", fileSize);
        resultData.put("imageFileJson", imageFileJson.toString());

        return resultData;
    }

    private String createHashValue(File consentImageFile) throws Exception {
        try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(consentImageFile))) {
            // The buffer is sized from available() and filled by a single read before the bytes
            // are hashed with Util.sha256.
            byte[] fileBuf = new byte[bis.available()];
            bis.read(fileBuf);
            return Util.sha256(null, fileBuf);
        }
    }

    // 저장 된 리스트 동의서 update
    @Override
    public void result(SoapObject soapObject) {
        Log.e(TAG,"result !!  -- > "+soapObject);

        // A null reply is handled as a failed save.
        if(soapObject == null) {
            stop();
        } else {
            String resultString = soapObject.getProperty("responseData").toString().trim();
            // responseData must parse as an integer; -1 means the save failed, and any other value
            // counts as success.
            int responseData = Integer.parseInt(resultString);
            if(responseData == -1) {
                stop();
            } else {
                // 성공 시
                // 최신 환자의 동의서 리스트 받기
                String pid = mSaveMapData.get("patientCode").toString();
                String inDd = mSaveMapData.get("clnDate").toString();
                // The center list is reloaded only when the activity's adapter exists.
                if(instance.consentCenterAdaper != null) {
                    instance.centerMenu.getConsentList(pid, inDd);
                }

                // History is reloaded for any api type except an empty one and centerTemp.
                if(!mApiType.equals("") && !mApiType.equals("centerTemp")) {
                    instance.history.getHistoryConsentList(mApiType);
                }
                // i-Form Loading 창 끄기
                eFormToolkit.sendEFormViewerOkEvent();
            }
        }
    }

    // 예외 처리
    @Override
    public void stop() {

        String step = "";
        // mButtonType holds the result code name from the last saveProcess; if it matches none of
        // the three, step stays empty and the message is formatted with an empty string.
        if(mButtonType.equals(ResultCode.SAVE.toString())) {
            step = mContext.getString(R.string.cert);
        } else if(mButtonType.equals(ResultCode.TEMP_SAVE.toString())) {
            step = mContext.getString(R.string.temp);
        } else if(mButtonType.equals(ResultCode.TEMP_SAVE2.toString())) {
            step = mContext.getString(R.string.confirm);
        }

        String errorMsg = String.format (mContext.getString(R.string.saveFailed), step);
        eFormToolkit.sendEFormViewerCancelEvent(errorMsg);
    }

    @Override
    public void error() {
        // Transport errors reuse the same failure message as a failed save.
        stop();
    }
}
