/*
 * Builds the parameter maps that are sent to the consent form server for one consent document. The
 * first is a global map of patient, staff and clinical values. The second is a list of per-form
 * maps for the main form and an optional linked form. setGlobalParam picks one of two paths from
 * consentMstRid and consentStateEng: a new or unfinished consent gets the full map, filled from
 * PatientInfoVO, login preferences and two SOAP lookups, while a finished consent gets only
 * identifying keys. setFormParam uses the same test to set newConsent, may fetch a linked form by
 * code, and calls getOcrTag when no OCR tag is passed in.
 */
package com.lorsatix.mplus.knuh.consent;

import android.content.Context;
import android.util.Log;

import com.lorsatix.mplus.knuh.BuildConfig;
import com.lorsatix.mplus.knuh.activity.ConsentActivity;
import com.lorsatix.mplus.knuh.httpTask.HttpSoapConnection;
import com.lorsatix.mplus.knuh.model.ConsentFormListVO;
import com.lorsatix.mplus.knuh.model.PatientInfoVO;
import com.lorsatix.mplus.knuh.model.UserVO;
import com.lorsatix.mplus.knuh.util.ConsentConfig;
import com.lorsatix.mplus.knuh.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import org.ksoap2.serialization.SoapObject;

public class ConsentCreateParam {
    private static final String TAG = "ConsentCreateParam";

    private Context mContext;
    private String indexPage = "";

    /**
     * Compared with "Y" to choose whose id goes into mainDrId. Together with ordType "O", it also
     * decides whose signature and user info are looked up.
     */
    private String userDrFlag = "";
    private String consentState = "";
    /**
     * Only an exact match with ConsentConfig.UNFINISHED matters here: it makes a consent with a
     * non-zero rid be handled as new, in both setGlobalParam and setFormParam.
     */
    private String consentStateEng = "";

    /**
     * mContext must be a ConsentActivity, or the cast that copies indexPage throws
     * ClassCastException. The same context is kept for the preference reads in setGlobalParam.
     */
    public ConsentCreateParam(Context mContext, String userDrFlag, String consentState, String consentStateEng){
        this.mContext = mContext;
        this.indexPage = ((ConsentActivity)mContext).indexPage;
        this.userDrFlag = userDrFlag;
        this.consentState = consentState;
        this.consentStateEng = consentStateEng;
    }

    /**
     * Returns a fresh map on each call. consentMstRid must parse as an int, or
     * NumberFormatException is thrown before anything is read. Example: rid "0", or any rid with
     * state UNFINISHED, takes the full path with two network calls. Rid "15" with another state
     * takes the short path, which puts exactly ten keys and makes no network call.
     */
    public HashMap<String,String> setGlobalParam(PatientInfoVO patientInfoVO, String consentMstRid, ConsentFormListVO consentFormListVO){
        HashMap<String,String> sendGLobalParamData = new HashMap<>();

        // Login values come from the "userInfo" preferences. The id and department code become the
        // default subject of the signature and user lookups below.
        String loginUserId 	= Util.getStringPreference(mContext, "userInfo", "userId");
        String loginUserNm 	= Util.getStringPreference(mContext, "userInfo", "userName");

        String logionUserDeptCd		= Util.getStringPreference(mContext, "userInfo", "deptCd");
        // Only read further down, where a job kind code starting with "03" fills the
        // explaining-doctor fields.
        String logionUserJobKindCd	= Util.getStringPreference(mContext, "userInfo", "jobKindCd");
        //-----------------------------------------	작성중 인가로 ... 처리	---------------------------------------------//
        if(	Integer.parseInt(consentMstRid) == 0 || consentStateEng.equals(ConsentConfig.UNFINISHED) ){
            //-- Get Data --//
            String ordDeptCd 		= patientInfoVO.getOrdDeptCd(); 	//진료과 코드
            String deptEngAbbr 	= patientInfoVO.getDeptEngAbbr();	//진료과 영문명
            String ordDeptNm 	= patientInfoVO.getOrdDeptNm();		//진료과 명
            String pid 			= patientInfoVO.getPid();			//환자등록번호
            String cretNo 		= patientInfoVO.getCretNo();		//암등록번호
            String roomCd 		= patientInfoVO.getRoomCd();		//병실
            String inDd 		= patientInfoVO.getInDd();			//입원일
            String dschDd 		= patientInfoVO.getDschDd();		//퇴원일
            String ordType 		= patientInfoVO.getOrdType();		//의뢰종류
            String instCd 		= patientInfoVO.getInstCd();		//기관
            String mainDrId 	= patientInfoVO.getMainDrId();		//주치의 ID
            String mainDrNm 	= patientInfoVO.getMainDrName();	//주치의 명
            String erDrNm 		= patientInfoVO.getErDrNm();		//응급의명
            String firstRgstDt 	= patientInfoVO.getFirstRgstDt();	//등록일
            String sa 			= patientInfoVO.getSa();			//연령_성별
            String patientName 	= patientInfoVO.getPatientName();	//환자 성명
            String juminNo 		= patientInfoVO.getJuminNo();		//주민번호
            String zipCdAddr 	= patientInfoVO.getZipCdAddr();		//환자주소
            String telNum 		= patientInfoVO.getTelNum();		//환자전화번호
            String insuKind 	= patientInfoVO.getInsuKind();		//보험
            String ward 		= patientInfoVO.getWard();			//병동
            String dxCd 		= patientInfoVO.getDxCd();			//상병코드
            String dxNm 		= patientInfoVO.getDxNm();			//상병명
            String gbn 			= patientInfoVO.getGbn();			//구분
            String opDeptCd 	= patientInfoVO.getOpDeptCd();		//수술부서코드
            String opDeptNm 	= patientInfoVO.getOpDeptNm();		//수술부서명
            String opDrNm 		= patientInfoVO.getOpDrNm();		//수술의 명
            String opDrId 		= patientInfoVO.getOpDrId();		//수술의 ID
            String opCnfmDd 	= patientInfoVO.getOpCnfmDd();		//수술장 접수 일시
            String perfDrNm 	= patientInfoVO.getPerfDrNm();		//수술의 명
            String perfDrFlag 	= patientInfoVO.getPerfDrFlag();	//수술의 구분
            String perfDrDept 	= patientInfoVO.getPerfDrDept();	//수술의 소속_과
            String opDiagNm 	= patientInfoVO.getOpDiagNm();		//수술 진단명
            String opNm 		= patientInfoVO.getOpNm();			//수술명
            String anstDrNm1 	= patientInfoVO.getAnstDrNm1();		//피보조의1 명
            String anstDrFlag1 	= patientInfoVO.getAnstDrFlag1();	//피보조의1 의사 구분
            String anstDeptNm1 	= patientInfoVO.getAnstDeptNm1();	//피보조의1 의사 과
            String anstDrNm2 	= patientInfoVO.getAnstDrNm2();		//피보조의2 명
            String anstDrFlag2 	= patientInfoVO.getAnstDrFlag2();	//피보조의2 의사 구분
            String anstDeptNm2 	= patientInfoVO.getAnstDeptNm2();	//피보조의2 의사 과
            String anstDrNm3 	= patientInfoVO.getAnstDrNm3();		//피보조의3 명
            String anstDrFlag3 	= patientInfoVO.getAnstDrFlag3();	//피보조의3 의사 구분
            String anstDeptNm3 	= patientInfoVO.getAnstDeptNm3();	//피보조의3 의사 과
            String opRsrvNo 	= patientInfoVO.getOpRsrvNo();		//수술 오더 번호
            String orderNo 		= patientInfoVO.getOrderNo();		//오더번호
            String printTime 	= patientInfoVO.getPrintTime();		//출력일시
            String ocrCd 		= patientInfoVO.getOcrCd();			//OCR

            String inputId 		= patientInfoVO.getInputId();		//입력자 ID
            String inputNm 		= patientInfoVO.getInputNm();		//입력자 성명

            String signImg 		= patientInfoVO.getSignImg();		//주치의 서명 Image

            String bp 			= patientInfoVO.getBp();			//bp 이상 소견
            String dm 			= patientInfoVO.getDm();			//DM 이상 소견
            String heart 		= patientInfoVO.getHeart();			//Cardio Vascular 이상 소견
            String kidney 		= patientInfoVO.getKidney();		//Metabolic 이상 소견
            String respiration 	= patientInfoVO.getRespiration();	//Respiratory 이상 소견
            String hx 			= patientInfoVO.getHx();			//HX 이상 소견
            String allergy 		= patientInfoVO.getAllergy();		//Allergy,Congenital Defect 이상 소견
            String drug 		= patientInfoVO.getDrug();			//Drug 이상 소견
            String smoking 		= patientInfoVO.getSmoking();		//Smoking 이상 소견
            String idio 		= patientInfoVO.getIdio();			//Idio,Atrophic Change 이상 소견
            String nacrotics 	= patientInfoVO.getNacrotics();		//Nacrotics,PTLD 이상 소견
            String airway 		= patientInfoVO.getAirway();		//airway 이상 소견
            String hemorrhage 	= patientInfoVO.getHemorrhage();	//hemorrhage 이상 소견
            String statusEtc 	= patientInfoVO.getStatusEtc();		//환자 상태

            //-- 서명이미지 가져오기 --//
            String sign_image = "";
            // sign_image stays empty when the lookup fails, returns null or returns
            // ConsentConfig.RETURN_NULL. One mData map serves both the signature request and the
            // user info request, so both always ask about the same user.
            HttpSoapConnection conn = null;
            HashMap<String,String> mData = new HashMap<>();

            // Both branches send the login user to the lookup. They differ only in mainDrId:
            // non-doctors record their own login id, doctors record the patient's main doctor.
            if(!userDrFlag.equals("Y")){
                mData.put("userId", loginUserId);
                mData.put("deptCd", logionUserDeptCd);
                sendGLobalParamData.put("mainDrId",loginUserId);
            }else{
                mData.put("userId"	,loginUserId);
                mData.put("deptCd"	,logionUserDeptCd);
                sendGLobalParamData.put("mainDrId",mainDrId);
            }

            //-- 의사이면서 ordType 이 O 인 경우 처방의(주치의)의 서명 및 정보로 조회 --//
            if(userDrFlag.equals("Y") && ordType.equals("O")){
                // Overrides the login user set above. Example: login doctor A, patient main doctor
                // B, ordType "O" gives a lookup for B under ordDeptCd; any other ordType keeps the
                // lookup on A.
                mData.put("userId", mainDrId);	//-- 이때는 처방의 (주치의가 처방의가 됨.) --//
                mData.put("deptCd", ordDeptCd);
                sendGLobalParamData.put("mainDrId",mainDrId);
            }

            // Added after the branches, so every lookup carries the build's institution code
            // whichever user is asked about.
            mData.put("instCd", BuildConfig.INST_CD);
            conn = new HttpSoapConnection(ConsentConfig.HOST_HOSPITAL, ConsentConfig.GET_SIGN_DATA, mData);
            SoapObject signImageResult = null;

            try {
                // Waits on get() for the reply. On ExecutionException or InterruptedException the
                // trace is printed and building goes on with an empty signature.
                signImageResult = conn.execute().get();
                if(signImageResult != null) {
                    sign_image = signImageResult.getProperty("SignImage").toString().trim();
                    if (sign_image.equals(ConsentConfig.RETURN_NULL)) sign_image = "";
                }
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            //-- 유저 정보 가져오기(ID) --//
            UserVO userVO = new UserVO();
            // A new connection is built for the second call, but the request map is reused,
            // including instCd and any main-doctor override.
            conn = new HttpSoapConnection(ConsentConfig.HOST_HOSPITAL, ConsentConfig.GET_USER_INFO, mData);
            SoapObject userInfoResult = null;

            try {
                // If the reply is null or the call fails, userVO stays as freshly constructed. The
                // input name, telephone and department entries further down then take whatever a
                // new UserVO holds.
                userInfoResult = conn.execute().get();
                if(userInfoResult != null) {
                    String l_userId 		= userInfoResult.getProperty("userId").toString().trim();
                    String l_userName 		= userInfoResult.getProperty("userName").toString().trim();
                    String l_userDeptCode 	= userInfoResult.getProperty("userDeptCode").toString().trim();
                    String l_userDeptName 	= userInfoResult.getProperty("userDeptName").toString().trim();
                    userInfoResult.getProperty("deptEngAbbr").toString().trim();
                    // 진료과 영문명은 환자 정보의 값을 사용
                    String l_deptEngAbbr 	= deptEngAbbr;
                    String l_jobKindCd 		= userInfoResult.getProperty("jobKindCd").toString().trim();
                    String l_jobKindNm 		= userInfoResult.getProperty("jobKindNm").toString().trim();
                    String l_instCd 		= userInfoResult.getProperty("instCd").toString().trim();
                    String l_userTelNo 		= userInfoResult.getProperty("userTelNo").toString().trim();
                    String l_ioFlag 		= userInfoResult.getProperty("ioFlag").toString().trim();

                    // Each value equal to the RETURN_NULL sentinel is replaced by an empty string,
                    // so the sentinel text never reaches the form.
                    if(l_userId.equals(ConsentConfig.RETURN_NULL)) 		l_userId = "";
                    if(l_userName.equals(ConsentConfig.RETURN_NULL)) 		l_userName = "";
                    if(l_userDeptCode.equals(ConsentConfig.RETURN_NULL)) 	l_userDeptCode = "";
                    if(l_userDeptName.equals(ConsentConfig.RETURN_NULL))  l_userDeptName = "";
                    if(l_deptEngAbbr.equals(ConsentConfig.RETURN_NULL)) 	l_deptEngAbbr = "";
                    if(l_jobKindCd.equals(ConsentConfig.RETURN_NULL)) 	l_jobKindCd = "";
                    if(l_jobKindNm.equals(ConsentConfig.RETURN_NULL)) 	l_jobKindNm = "";
                    if(l_instCd.equals(ConsentConfig.RETURN_NULL)) 		l_instCd = "";
                    if(l_userTelNo.equals(ConsentConfig.RETURN_NULL)) 	l_userTelNo = "";
                    if(l_ioFlag.equals(ConsentConfig.RETURN_NULL)) 		l_ioFlag = "";

                    userVO.setUserId(l_userId);
                    userVO.setUserName(l_userName);
                    userVO.setUserDeptCode(l_userDeptCode);
                    userVO.setUserDeptName(l_userDeptName);
                    userVO.setDeptEngAbbr(l_deptEngAbbr);
                    userVO.setJobKindCd(l_jobKindCd);
                    userVO.setJobKindNm(l_jobKindNm);
                    userVO.setUserInstCd(l_instCd);
                    userVO.setUserTelNo(l_userTelNo);
                    userVO.setIoFlag(l_ioFlag);
                }

            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            //-- 전역 파라미터 --//
            sendGLobalParamData.put("parCMDCFT_device"						, "M");		// 모바일
            sendGLobalParamData.put("parCMDCFT_1PrintIP"					, "");		// IP

            sendGLobalParamData.put("parCMDCHD_1PatientNo"			, pid);									// 환자 등록번호
            sendGLobalParamData.put("parCMDCHD_1SexAge"				, sa);									// 연령_성별
            sendGLobalParamData.put("parCMDCHD_1PatientNm"			, patientName);							// 환자명
            sendGLobalParamData.put("parCMDCHD_1SocialSecuNo"		, juminNo);								// 주민번호
            sendGLobalParamData.put("parNUR_Fast_HospitalroomNo"	, roomCd);								// 병실번호
            sendGLobalParamData.put("parCMDCHD_1VisitDt"			, inDd);								// 입원일시
            // The department-name key takes the English abbreviation deptEngAbbr, not ordDeptNm.
            sendGLobalParamData.put("parCMDCHD_1DepartmentNm"		, deptEngAbbr);							// 진료과명
            sendGLobalParamData.put("parCMDCHD_1DepartmentCd"		, ordDeptCd);								// 진료과코드

            //-- 화면참조 마스터 --//
            sendGLobalParamData.put("parCMDCBD_PopupV1_SurgeryDepartment"		, perfDrFlag.equals("전문의") ? perfDrDept : "");// 수술의 진료과
            sendGLobalParamData.put("parCMDCBD_PopupV1_SurgeryDoctor"			, perfDrNm);							// 수술의
            // Falls back to the diagnosis name dxNm when the surgery diagnosis is an empty string.
            sendGLobalParamData.put("parCMDCBD_PopupV1_DxNm"					, opDiagNm.equals("") ? dxNm : opDiagNm);		// 상병명

            //-- search kind Main----------------//
            sendGLobalParamData.put("parCMDCBD_DiseaseBox_bp"					, bp);			// bp 이상 소견
            sendGLobalParamData.put("parCMDCBD_DiseaseBox_dm"					, dm);			// dm 이상 소견
            sendGLobalParamData.put("parCMDCBD_DiseaseBox_1CardioVascular"		, heart);		// cardio 이상 소견
            sendGLobalParamData.put("parCMDCBD_DiseaseBox_3Metabolic"			, kidney);		// kidney 이상 소견
            sendGLobalParamData.put("parCMDCBD_DiseaseBox_2Respiratory"			, respiration);	// respiration 이상 소견
            sendGLobalParamData.put("parCMDCBD_DiseaseBox_9History1"			, hx);			// hx 이상 소견
            sendGLobalParamData.put("parCMDCBD_DiseaseBox_4UnusualConstitution2", allergy);		// allergy 이상 소견
            sendGLobalParamData.put("parCMDCBD_DiseaseBox_6Medicine"			, drug);		// drug 이상 소견
            sendGLobalParamData.put("parCMDCBD_DiseaseBox_8HabitSmoking"		, smoking);		// smoking 이상 소견
            sendGLobalParamData.put("parCMDCBD_DiseaseBox_4UnusualConstitution1", idio);		// idio 이상 소견
            sendGLobalParamData.put("parCMDCBD_DiseaseBox_9History2"			, nacrotics);	// nacrotics 이상 소견
            sendGLobalParamData.put("parCMDCBD_DiseaseBox_7Airway"				, airway);		// airway 이상 소견
            sendGLobalParamData.put("parCMDCBD_DiseaseBox_5Blood"				, hemorrhage);	// hemorrhage 이상 소견
            sendGLobalParamData.put("parCMDCBD_status_etc"						, statusEtc);	// etc 이상 소견

            // The sign date comes from opCnfmDd, while the sign time and print date are always
            // sent blank.
            sendGLobalParamData.put("parCMDCBD_signdate"		, opCnfmDd);		// 서명 일자
            sendGLobalParamData.put("parCMDCBD_signtime"		, "");			// 서명 시간
            sendGLobalParamData.put("parCMDCFT_1PrintDt"		, "");			// 출력일시

            sendGLobalParamData.put("parCMDCBD_Doctor_Doctor1Nm", mainDrNm);		// 담당의사

            //-- 입력자 + 서명 --//

            sendGLobalParamData.put("parCMSGBD_INPUTNm"			, userVO.getUserName());		// 입력자 이름
            sendGLobalParamData.put("parCMSGBD_INPUTSignature"	, sign_image);					// 입력자 서명

            sendGLobalParamData.put("parCMSGBD_PT_address"		, zipCdAddr);					// 환자주소
            sendGLobalParamData.put("parCMSGBD_PT_tel"			, telNum);						// 환자전화번호
            sendGLobalParamData.put("parCMSGBD_Insukind"		, insuKind);					// 보험

            // Keeps the part of juminNo before the first hyphen. For example, "AAAAAA-BBBBBBB"
            // gives "AAAAAA"; a value without a hyphen is used whole.
            sendGLobalParamData.put("parCMSGBD_PT_birthday"      , juminNo.split("-")[0]);	// 생년월일
            // Uses the form list's surgery name when the patient record has none. The same value
            // fills both the OPNm and SPNm keys.
            String opName = opNm.equals("") ? consentFormListVO.getOpNm() : opNm;
            sendGLobalParamData.put("parCMDCBD_PopupV1_OPNm"	, opName);		// 수술명
            sendGLobalParamData.put("parCMDCBD_PopupV1_SPNm"	, opName);		// 수술명
            sendGLobalParamData.put("parCMSGBD_INPUTTelNo"	 	, userVO.getUserTelNo());	// 입력자 전화번호

            // The institution code here comes from the patient record, whereas the SOAP requests
            // use BuildConfig.INST_CD.
            sendGLobalParamData.put("parDEFAULT_DUTINSTCD"		, instCd);		// 기관 코드
            sendGLobalParamData.put("parDEFAULT_POPUP_PATH"		, BuildConfig.CONSENT_SERVER_URL);	// 팝업 주소

            //-- 수술의 + 전공의 정보 --//
            sendGLobalParamData.put("parCMDCBD_PopupV1_SurgeryCommonDepartment",   perfDrFlag.equals("전공의") ? perfDrDept : "");// 전공의 진료과

            sendGLobalParamData.put("parCMDCBD_Anst1DrNm"		    , anstDrNm1);	// 피보조의1 이름
            // For each of the three assistants the department is split by flag: "전문의" fills DeptNm
            // and "전공의" fills CommonDeptNm. Any other flag leaves both blank while the name is
            // still sent.
            sendGLobalParamData.put("parCMDCBD_Anst1DeptNm"			, anstDrFlag1.equals("전문의") ? anstDeptNm1 : "");			// 피보조의1 진료과명
            sendGLobalParamData.put("parCMDCBD_Anst1CommonDeptNm"	, anstDrFlag1.equals("전공의") ? anstDeptNm1 : "");			// 피보조의1 전공의 과명

            sendGLobalParamData.put("parCMDCBD_Anst2DrNm"			, anstDrNm2);		// 피보조의2 이름
            sendGLobalParamData.put("parCMDCBD_Anst2DeptNm"			, anstDrFlag2.equals("전문의") ? anstDeptNm2 : "");			// 피보조의2 진료과명
            sendGLobalParamData.put("parCMDCBD_Anst2CommonDeptNm"	, anstDrFlag2.equals("전공의") ? anstDeptNm2 : "");			// 피보조의2 전공의 과명

            sendGLobalParamData.put("parCMDCBD_Anst3DrNm"			, anstDrNm3);		// 피보조의3 이름
            sendGLobalParamData.put("parCMDCBD_Anst3DeptNm"			, anstDrFlag3.equals("전문의") ? anstDeptNm3 : "");			// 피보조의3 진료과명
            sendGLobalParamData.put("parCMDCBD_Anst3CommonDeptNm"	, anstDrFlag3.equals("전공의") ? anstDeptNm3 : "");			// 피보조의3 전공의 과명

            sendGLobalParamData.put("parCMSGBD_INPUTDeptcd"			, userVO.getUserDeptCode());	// 입력자 진료과 코드

            sendGLobalParamData.put("parCMSGBD_Cretno"				, cretNo);						// Cancer Register Number

            sendGLobalParamData.put("parCMDCBD_OpRsrvNo"			, opRsrvNo);					// 수술 오더 번호

            // The Fix keys repeat the patient name, birthday and phone already sent under their
            // plain keys.
            sendGLobalParamData.put("parCMDCHD_1PatientNmFix"		, patientName);	// 환자명
            sendGLobalParamData.put("parCMSGBD_PT_birthdayFix"		, juminNo.split("-")[0]);	// 생년월일
            sendGLobalParamData.put("parCMSGBD_PT_telFix"			, telNum);		// 환자전화번호

            // The explaining-doctor fields default to blank. They are overwritten below only for
            // qualifying job kinds.
            sendGLobalParamData.put("parCMSGBD_ExplDrNm"			, "");	// 설명 의사명
            sendGLobalParamData.put("parCMSGBD_ExplDrSignature"		, "");	// 설명 의사 서명
            sendGLobalParamData.put("parCMSGBD_ExplDrTelNo"			, "");	// 설명 의사 전화번호

            //-- 직종 코드 03 --//
            if(logionUserJobKindCd.indexOf("03") == 0){
                // indexOf("03") == 0 means the code starts with "03": "031" qualifies, "103" does
                // not. The test uses the login preference, but the values come from the lookup,
                // which for a doctor with ordType "O" is the main doctor.
                sendGLobalParamData.put("parCMSGBD_ExplDrNm"		, userVO.getUserName());	// 설명 의사명
                sendGLobalParamData.put("parCMSGBD_ExplDrSignature"	, sign_image);	// 설명 의사 서명
                sendGLobalParamData.put("parCMSGBD_ExplDrTelNo"		, userVO.getUserTelNo());	// 설명 의사 전화번호
            }

            // These contract, research-team and barcode keys are always sent as empty strings from
            // this path.
            sendGLobalParamData.put("parCMDCBD_SpDrYN"				, "");	// SP 설명의 여부[줄기세포치료]
            sendGLobalParamData.put("parCMDCBD_ContStartDate"		, "");	// 계약 시작일
            sendGLobalParamData.put("parCMDCBD_ContEndDate"			, "");	// 계약 종료일
            sendGLobalParamData.put("parCMDCBD_RoomCapa"			, "");	// 계약 1인실 단가
            sendGLobalParamData.put("parCMDCBD_ContStaff1Name"		, "");	// 연구팀1 성명
            sendGLobalParamData.put("parCMDCBD_ContStaff2Name"		, "");	// 연구팀2 성명
            sendGLobalParamData.put("parCMDCBD_ContStaff3Name"		, "");	// 연구팀3 성명
            sendGLobalParamData.put("parCMDCBD_CardNo"		        , "");	// 바코드

            // The raw ordType, ward and dschDd keys are also put by the finished branch, so both
            // branches carry them.
            sendGLobalParamData.put("ordType"		                , ordType);
            sendGLobalParamData.put("ward"		                    , ward);
            sendGLobalParamData.put("dschDd"		                , dschDd);
        } else { //-------------------------------------	작성완료	---------------------------------------------//
            // A finished consent needs no lookups, only identifiers. The department-code key here
            // takes opDeptCd, while the new branch fills the same key with ordDeptCd.
            String pid 			= patientInfoVO.getPid();			//환자등록번호
            String deptCd 		= patientInfoVO.getOpDeptCd();		//수술부서코드
            String ordType 		= patientInfoVO.getOrdType();		//의뢰종류
            String inDd 		= patientInfoVO.getInDd();			//입원일
            String ward 		= patientInfoVO.getWard();			//병동
            String roomCd 		= patientInfoVO.getRoomCd();		//병실
            String cretNo 		= patientInfoVO.getCretNo();		//암등록번호
            String mainDrId 	= patientInfoVO.getMainDrId();		//주치의 ID
            String opRsrvNo 	= patientInfoVO.getOpRsrvNo();		//수술 오더 번호
            String dschDd 		= patientInfoVO.getDschDd();		//퇴원일

            sendGLobalParamData.put("parCMDCHD_1PatientNo"			, pid);			// 환자 등록번호
            sendGLobalParamData.put("parCMDCHD_1DepartmentCd"		, deptCd);		// 진료과코드
            sendGLobalParamData.put("ordType"						, ordType);
            sendGLobalParamData.put("parCMDCHD_1VisitDt"			, inDd);		// 입원일시
            sendGLobalParamData.put("ward"							, ward);
            sendGLobalParamData.put("parNUR_Fast_HospitalroomNo"	, roomCd);		// 병실번호
            sendGLobalParamData.put("parCMSGBD_Cretno"				, cretNo);		// Cancer Register Number
            sendGLobalParamData.put("parCMDCBD_OpRsrvNo"			, opRsrvNo);	// 수술 오더 번호
            sendGLobalParamData.put("dschDd"						, dschDd);

            // Applies the same mainDrId rule as the new branch. The ordType "O" check below writes
            // the same main doctor id the doctor branch already put.
            if(!userDrFlag.equals("Y")){
                sendGLobalParamData.put("mainDrId",loginUserId);
            }else{
                sendGLobalParamData.put("mainDrId",mainDrId);
            }

            if(userDrFlag.equals("Y") && ordType.equals("O")){
                sendGLobalParamData.put("mainDrId",mainDrId);
            }
        }
        // Both paths return the map even if the lookups failed, with blanks where values could not
        // be fetched.
        return sendGLobalParamData;
    }

	/**
	*  function - 세부 폼 파라미터 구성 (연동 서식 포함)
	*/
	public ArrayList<HashMap<String,String>> setFormParam(String consentMstRid, String formRid, String guid, String formPrntNm, String formCd, String linkFormCd, String ocrTag) {

        // The main form is always at index 0. A linked form, when found, is at index 1, so the
        // list has one or two entries.
        ArrayList<HashMap<String,String>> sendFormParamData = new ArrayList<>();

        HashMap<String,String> mainFormData = new HashMap<>();
        HashMap<String,String> linkFormRequest = new HashMap<>();

        // Same new-or-unfinished test as setGlobalParam; consentMstRid must parse as an int here
        // too.
        if(Integer.parseInt(consentMstRid) == 0 || consentStateEng.equals(ConsentConfig.UNFINISHED) ){
            mainFormData.put("newConsent"			, "true");				// 새서식여부
        } else {
            mainFormData.put("newConsent"			, "false");				// 새서식여부
        }

        // An empty ocrTag triggers a server request. The main and linked forms each call getOcrTag
        // separately, so blank input can cost two requests.
        mainFormData.put("parCMSGBD_ocr_cd"		, ocrTag.equals("") ? getOcrTag() : ocrTag);				// OCR Tag
        mainFormData.put("parCMDCFT_1PrintNm"	, formPrntNm);			// 출력명
        // The rid is the caller's string as passed in, not the parsed int.
        mainFormData.put("rid"             		, consentMstRid);
        mainFormData.put("guid"					, guid);
        mainFormData.put("formCd"				, formCd);
        mainFormData.put("formRid"				, formRid);
        sendFormParamData.add(mainFormData);								// 메인 등록

        // The linked form is fetched only for a non-empty code. Unlike the other lookups, this
        // request goes to HOST_CONSENT and carries the form code with the institution code.
        if( !linkFormCd.equals("") ){
            HttpSoapConnection conn = null;
            linkFormRequest.put("formCd", linkFormCd);
            linkFormRequest.put("instCd", BuildConfig.INST_CD);
            Log.e(TAG, "mData -- > + " + linkFormRequest);
            conn = new HttpSoapConnection(ConsentConfig.HOST_CONSENT, ConsentConfig.GET_CONSENT_BY_FORMCD, linkFormRequest);
            SoapObject linkFormResult = null;

            try {
                linkFormResult = conn.execute().get();
                // A reply with zero or one property adds nothing, and the list keeps only the main
                // form.
                if(linkFormResult != null && linkFormResult.getPropertyCount() > 1) {		//연동서식 가져오기
                    String l_consentMstRid 	= linkFormResult.getProperty("consentMstRid").toString().trim();
                    String l_formGuid 		= linkFormResult.getProperty("formGuid").toString().trim();
                    String l_formPrntNm 	= linkFormResult.getProperty("formPrntNm").toString().trim();
                    String l_formRid 		= linkFormResult.getProperty("formRid").toString().trim();
                    String l_formCd 		= linkFormResult.getProperty("formCd").toString().trim();

                    HashMap<String,String> linkFormData = new HashMap<>();
                    // Newness is decided from the linked form's own rid but the shared
                    // consentStateEng. Example: main rid "0" and linked rid "7" with a finished
                    // state give true for the main form and false for the linked one. A
                    // non-numeric l_consentMstRid throws NumberFormatException, which is not one
                    // of the exceptions caught here.
                    if(Integer.parseInt(l_consentMstRid) == 0 || consentStateEng.equals(ConsentConfig.UNFINISHED) ){
                        linkFormData.put("newConsent"			, "true");
                    } else {
                        linkFormData.put("newConsent"			, "false");
                    }

                    linkFormData.put("parCMSGBD_ocr_cd"			, ocrTag.equals("") ? getOcrTag() : ocrTag);	// OCR Tag
                    linkFormData.put("rid"             			, l_consentMstRid);
                    linkFormData.put("guid"						, l_formGuid);
                    linkFormData.put("formRid"					, l_formRid);
                    linkFormData.put("formCd"					, l_formCd);
                    linkFormData.put("parCMDCFT_1PrintNm"		, l_formPrntNm);
                    sendFormParamData.add(linkFormData);					// 서식 등록
                }
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return sendFormParamData;
    }

    // OCR TAG 가져오기
    private String getOcrTag(){
        String getOcrTag = "";

        HttpSoapConnection conn = null;
        HashMap<String,String> mData = new HashMap<>();
        SoapObject result = null;

        mData.put("instCd", BuildConfig.INST_CD);
        conn = new HttpSoapConnection(ConsentConfig.HOST_HOSPITAL, ConsentConfig.GET_OCR_TAG, mData);

        try {
            result = conn.execute().get();
            if(result != null) {
                getOcrTag = result.getProperty("responseData").toString().trim();
            }
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // An empty result is stored as-is in parCMSGBD_ocr_cd by both callers.
        return getOcrTag;
    }


}
