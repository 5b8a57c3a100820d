/*
 * Turns ksoap2 response trees into the app's model objects: department lists, ward and department
 * lists, doctor lists, patient lists, categories, consent forms, one patient's detail record and
 * consent images. Each public method runs the same steps. It guards against a null response or one
 * whose only child is null, walks each child SoapObject by index, reads fixed keys as trimmed
 * strings, blanks any value equal to ConsentConfig.RETURN_NULL, and then builds model data from
 * those strings. The methods are static, share no state and can be called in any order. The list
 * methods return an empty list when there is nothing to read, while getPatientInfo returns null in
 * that case.
 */
package com.lorsatix.mplus.knuh.httpTask;

import com.lorsatix.mplus.knuh.model.CategoryVO;
import com.lorsatix.mplus.knuh.model.ConsentFormListVO;
import com.lorsatix.mplus.knuh.model.ConsentImageVO;
import com.lorsatix.mplus.knuh.model.DeptListVO;
import com.lorsatix.mplus.knuh.model.DoctorListVO;
import com.lorsatix.mplus.knuh.model.PatientInfoVO;
import com.lorsatix.mplus.knuh.model.PatientListVO;
import com.lorsatix.mplus.knuh.model.UserLoginDeptList;
import com.lorsatix.mplus.knuh.util.ConsentConfig;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

/**
 * Holds only static parsers, so it is used without an instance. Each method works on a response
 * object that has already been received and only reads properties from it.
 */
public class SoapParser {
	private final static String TAG = "SoapParser";

	/**
	 * Builds one UserLoginDeptList per child of resObj, reading thirteen keys from each child. The
	 * list follows the order of the children, so index 0 is the first element in the response. A
	 * null or effectively empty response gives an empty list, never null, so callers can iterate
	 * the result without a null check.
	 */
	public static ArrayList<UserLoginDeptList> userLoginDeptList(SoapObject resObj) {
		ArrayList<UserLoginDeptList> userLoginDeptLists = new ArrayList<>();
		// Stays 0 when resObj is null, so the loop below never runs and never dereferences resObj.
		int totalMessageCount = 0;
		if (null != resObj) {
			totalMessageCount = resObj.getPropertyCount();
			// A response with a single child whose value is null counts as having no rows. For
			// example, a count of 1 with getProperty(0) == null becomes 0, so the method returns
			// an empty list instead of calling getProperty on a null element.
			if (totalMessageCount == 1 && null == resObj.getProperty(0)) {
				totalMessageCount = 0;
			}
		}
		// Children are visited from index 0 to count minus 1, so the output order matches the
		// response order and no row is skipped or merged.
		if (0 != totalMessageCount) {
			for (int counter = 0; counter < totalMessageCount; counter++) {
				// Each child must itself be a SoapObject. A child of another type makes this cast
				// throw ClassCastException, which is not caught here and ends the whole parse.
				SoapObject eachMessageObj = (SoapObject) resObj
						.getProperty(counter);
				// Keys are matched exactly as written, and each key is read from every child with
				// no default. The value is stringified and trimmed before any other check, so
				// leading or trailing spaces from the service never reach the model.
				String dutplceInstCd = eachMessageObj.getProperty("dutplceInstCd").toString().trim();
				String dutplceInstNm = eachMessageObj.getProperty("dutplceInstNm").toString().trim();
				String dutplceCd = eachMessageObj.getProperty("dutplceCd").toString().trim();
				String deptHngNm = eachMessageObj.getProperty("deptHngNm").toString().trim();
				String fromDd = eachMessageObj.getProperty("fromDd").toString().trim();
				String sortNo = eachMessageObj.getProperty("sortNo").toString().trim();
				String deptCd = eachMessageObj.getProperty("deptCd").toString().trim();
				String jobKindCd = eachMessageObj.getProperty("jobKindCd").toString().trim();
				String jobKindNm = eachMessageObj.getProperty("jobKindNm").toString().trim();
				String indexPage = eachMessageObj.getProperty("indexPage").toString().trim();
				String userId = eachMessageObj.getProperty("userId").toString().trim();
				String userName = eachMessageObj.getProperty("userName").toString().trim();
				String drKind = eachMessageObj.getProperty("drKind").toString().trim();

				// A value equal to the marker text in ConsentConfig.RETURN_NULL is replaced with
				// an empty string, so the model never stores that marker. The comparison is
				// case-sensitive and runs on the trimmed value, so surrounding spaces do not
				// prevent a match.
				if(dutplceInstCd.equals(ConsentConfig.RETURN_NULL)){
					dutplceInstCd="";
				}
				if(dutplceInstNm.equals(ConsentConfig.RETURN_NULL)){
					dutplceInstNm="";
				}
				if(dutplceCd.equals(ConsentConfig.RETURN_NULL)){
					dutplceCd="";
				}
				if(deptHngNm.equals(ConsentConfig.RETURN_NULL)){
					deptHngNm="";
				}
				if(fromDd.equals(ConsentConfig.RETURN_NULL)){
					fromDd="";
				}
				if(sortNo.equals(ConsentConfig.RETURN_NULL)){
					sortNo="";
				}
				if(deptCd.equals(ConsentConfig.RETURN_NULL)){
					deptCd="";
				}
				if(jobKindCd.equals(ConsentConfig.RETURN_NULL)){
					jobKindCd="";
				}


				if(jobKindNm.equals(ConsentConfig.RETURN_NULL)){
					jobKindNm="";
				}

				if(indexPage.equals(ConsentConfig.RETURN_NULL)){
					indexPage="";
				}
				if(userId.equals(ConsentConfig.RETURN_NULL)){
					userId="";
				}

				if(userName.equals(ConsentConfig.RETURN_NULL)){
					userName="";
				}

				if(drKind.equals(ConsentConfig.RETURN_NULL)){
					drKind="";
				}
				// The constructor takes all thirteen values positionally as Strings, so the
				// argument order must match UserLoginDeptList's parameter order. A swap still
				// compiles and silently puts values into the wrong fields.
				UserLoginDeptList userListDetails = new UserLoginDeptList(dutplceInstCd,dutplceInstNm,dutplceCd,deptHngNm,fromDd,sortNo,deptCd,jobKindCd,jobKindNm,indexPage,userId,userName,drKind);
				userLoginDeptLists.add(userListDetails);
			}
		}
		return userLoginDeptLists;

	}

	/**
	 * Reads deptCd and deptNm from each child into a DeptListVO, using the same null-response
	 * guard and marker blanking as userLoginDeptList. With two children, the result has two
	 * entries in response order.
	 */
	public static ArrayList<DeptListVO> getWardNDeptList(SoapObject resObj) {
		ArrayList<DeptListVO> deptListVOS = new ArrayList<>();
		int totalMessageCount = 0;
		if (null != resObj) {
			totalMessageCount = resObj.getPropertyCount();
			if (totalMessageCount == 1 && null == resObj.getProperty(0)) {
				totalMessageCount = 0;
			}
		}
		if (0 != totalMessageCount) {
			for (int counter = 0; counter < totalMessageCount; counter++) {
				SoapObject eachMessageObj = (SoapObject) resObj
						.getProperty(counter);
				String deptCd = eachMessageObj.getProperty("deptCd").toString().trim();
				String deptNm = eachMessageObj.getProperty("deptNm").toString().trim();

				// Each field is blanked on its own. A row where only deptNm equals the marker
				// keeps its deptCd and gets an empty name.
				if(deptCd.equals(ConsentConfig.RETURN_NULL)){
					deptCd="";
				}

				if(deptNm.equals(ConsentConfig.RETURN_NULL)){
					deptNm="";
				}

				DeptListVO deptListVO = new DeptListVO(deptCd,deptNm);

				deptListVOS.add(deptListVO);
			}
		}
		return deptListVOS;

	}

	/**
	 * Maps each child to a DoctorListVO built from four keys. doctorKind and drKind are read from
	 * separate keys and kept as separate values; neither is derived from the other.
	 */
	public static ArrayList<DoctorListVO> getDoctorList(SoapObject resObj) {
		ArrayList<DoctorListVO> doctorListVOS = new ArrayList<>();
		int totalMessageCount = 0;
		if (null != resObj) {
			totalMessageCount = resObj.getPropertyCount();
			if (totalMessageCount == 1 && null == resObj.getProperty(0)) {
				totalMessageCount = 0;
			}
		}
		if (0 != totalMessageCount) {
			for (int counter = 0; counter < totalMessageCount; counter++) {
				SoapObject eachMessageObj = (SoapObject) resObj
						.getProperty(counter);
				String doctorId = eachMessageObj.getProperty("doctorId").toString().trim();
				String doctorNm = eachMessageObj.getProperty("doctorNm").toString().trim();
				String doctorKind = eachMessageObj.getProperty("doctorKind").toString().trim();
				String drKind = eachMessageObj.getProperty("drKind").toString().trim();
				if(doctorId.equals(ConsentConfig.RETURN_NULL)){
					doctorId="";
				}

				if(doctorNm.equals(ConsentConfig.RETURN_NULL)){
					doctorNm="";
				}

				if(doctorKind.equals(ConsentConfig.RETURN_NULL)){
					doctorKind="";
				}

				if(drKind.equals(ConsentConfig.RETURN_NULL)){
					drKind="";
				}
				// All four arguments are Strings passed in the order doctorId, doctorNm,
				// doctorKind, drKind, which must match the DoctorListVO constructor.
				DoctorListVO doctorListVO = new DoctorListVO(doctorId,doctorNm,doctorKind,drKind);

				doctorListVOS.add(doctorListVO);
			}
		}
		return doctorListVOS;

	}

	/**
	 * Builds one PatientListVO per child from fourteen keys, in response order. A null response,
	 * or one with a single null child, gives an empty list.
	 */
	public static ArrayList<PatientListVO> getPatientList(SoapObject resObj) {
		ArrayList<PatientListVO> patientListVOS = new ArrayList<>();
		int totalMessageCount = 0;
		if (null != resObj) {
			totalMessageCount = resObj.getPropertyCount();
			if (totalMessageCount == 1 && null == resObj.getProperty(0)) {
				totalMessageCount = 0;
			}
		}
		if (0 != totalMessageCount) {
			for (int counter = 0; counter < totalMessageCount; counter++) {
				SoapObject eachMessageObj = (SoapObject) resObj
						.getProperty(counter);
				String pid = eachMessageObj.getProperty("pid").toString().trim();
				String inDd = eachMessageObj.getProperty("inDd").toString().trim();
				String cretNo = eachMessageObj.getProperty("cretNo").toString().trim();
				String ordType = eachMessageObj.getProperty("ordType").toString().trim();
				String instCd = eachMessageObj.getProperty("instCd").toString().trim();
				String hngNm = eachMessageObj.getProperty("hngNm").toString().trim();
				String ordDeptCd = eachMessageObj.getProperty("ordDeptCd").toString().trim();
				String doctorId = eachMessageObj.getProperty("doctorId").toString().trim();
				String sa = eachMessageObj.getProperty("sa").toString().trim();
				String deptNm = eachMessageObj.getProperty("deptNm").toString().trim();
				String doctorNm = eachMessageObj.getProperty("doctorNm").toString().trim();
				String roomCd = eachMessageObj.getProperty("roomCd").toString().trim();
				String opRoomNm = eachMessageObj.getProperty("opRoomNm").toString().trim();
				// This method reads the key oprsRvNo, while getConsentList and getPatientInfo read
				// opRsrvNo. Lookups are exact, so each spelling has to match what its own response
				// contains.
				String oprsRvNo = eachMessageObj.getProperty("oprsRvNo").toString().trim();

				if(pid.equals(ConsentConfig.RETURN_NULL)){
					pid="";
				}
				if(inDd.equals(ConsentConfig.RETURN_NULL)){
					inDd="";
				}
				if(cretNo.equals(ConsentConfig.RETURN_NULL)){
					cretNo="";
				}
				if(ordType.equals(ConsentConfig.RETURN_NULL)){
					ordType="";
				}
				if(instCd.equals(ConsentConfig.RETURN_NULL)){
					instCd="";
				}

				if(hngNm.equals(ConsentConfig.RETURN_NULL)){
					hngNm="";
				}

				if(ordDeptCd.equals(ConsentConfig.RETURN_NULL)){
					ordDeptCd="";
				}

				if(doctorId.equals(ConsentConfig.RETURN_NULL)){
					doctorId="";
				}
				if(sa.equals(ConsentConfig.RETURN_NULL)){
					sa="";
				}
				if(deptNm.equals(ConsentConfig.RETURN_NULL)){
					deptNm="";
				}
				if(doctorNm.equals(ConsentConfig.RETURN_NULL)){
					doctorNm="";
				}
				if(roomCd.equals(ConsentConfig.RETURN_NULL)){
					roomCd="";
				}
				if(opRoomNm.equals(ConsentConfig.RETURN_NULL)){
					opRoomNm="";
				}
				if(oprsRvNo.equals(ConsentConfig.RETURN_NULL)){
					oprsRvNo="";
				}

				// The fourteen String arguments follow the read order above, and the compiler
				// cannot catch two of them being swapped.
				PatientListVO patientListVO = new PatientListVO(pid,inDd,cretNo,ordType,instCd,hngNm,ordDeptCd,doctorId,sa,deptNm,doctorNm,roomCd,opRoomNm,oprsRvNo);

				patientListVOS.add(patientListVO);
			}
		}
		return patientListVOS;

	}

	/**
	 * Converts each child into a CategoryVO. Unlike most methods here, these keys start with a
	 * capital letter (CategoryType, CategoryId, CategoryName), and a lowercase form would not be
	 * found.
	 */
	public static ArrayList<CategoryVO> getCategoryList(SoapObject resObj) {
		ArrayList<CategoryVO> categoryVOS = new ArrayList<>();
		int totalMessageCount = 0;
		if (null != resObj) {
			totalMessageCount = resObj.getPropertyCount();
			if (totalMessageCount == 1 && null == resObj.getProperty(0)) {
				totalMessageCount = 0;
			}
		}
		if (0 != totalMessageCount) {
			for (int counter = 0; counter < totalMessageCount; counter++) {
				SoapObject eachMessageObj = (SoapObject) resObj
						.getProperty(counter);
				String categoryType = eachMessageObj.getProperty("CategoryType").toString().trim();
				String categoryId = eachMessageObj.getProperty("CategoryId").toString().trim();
				String categoryName = eachMessageObj.getProperty("CategoryName").toString().trim();
				if(categoryType.equals(ConsentConfig.RETURN_NULL)){
					categoryType="";
				}

				if(categoryId.equals(ConsentConfig.RETURN_NULL)){
					categoryId="";
				}

				if(categoryName.equals(ConsentConfig.RETURN_NULL)){
					categoryName="";
				}

				// Type, id and name are passed in that order, and each may be an empty string if
				// the response sent the marker.
				CategoryVO categoryVO = new CategoryVO(categoryType,categoryId,categoryName);

				categoryVOS.add(categoryVO);
			}
		}
		return categoryVOS;

	}

	/**
	 * Produces one ConsentFormListVO per child from twenty-six keys. Rows are kept in response
	 * order and none are filtered out, so a row whose values were all the marker still appears,
	 * with every field empty.
	 */
	public static ArrayList<ConsentFormListVO> getConsentList(SoapObject resObj) {
		ArrayList<ConsentFormListVO> consentFormListvOS = new ArrayList<>();
		int totalMessageCount = 0;
		if (null != resObj) {
			totalMessageCount = resObj.getPropertyCount();
			if (totalMessageCount == 1 && null == resObj.getProperty(0)) {
				totalMessageCount = 0;
			}
		}
		if (0 != totalMessageCount) {
			for (int counter = 0; counter < totalMessageCount; counter++) {
				SoapObject eachMessageObj = (SoapObject) resObj
						.getProperty(counter);

				String consentMstRid = eachMessageObj.getProperty("consentMstRid").toString().trim();
				String createUserId = eachMessageObj.getProperty("createUserId").toString().trim();
				String ocrTag = eachMessageObj.getProperty("ocrTag").toString().trim();
				String pid = eachMessageObj.getProperty("pid").toString().trim();
				String inDd = eachMessageObj.getProperty("inDd").toString().trim();
				String ordType = eachMessageObj.getProperty("ordType").toString().trim();
				String ordDeptCd = eachMessageObj.getProperty("ordDeptCd").toString().trim();
				String cretNo = eachMessageObj.getProperty("cretNo").toString().trim();
				String opRsrvNo = eachMessageObj.getProperty("opRsrvNo").toString().trim();
				String patientName = eachMessageObj.getProperty("patientName").toString().trim();
				String consentState = eachMessageObj.getProperty("consentState").toString().trim();
				String consentStateEng = eachMessageObj.getProperty("consentStateEng").toString().trim();
				String formCd = eachMessageObj.getProperty("formCd").toString().trim();
				String formGuid = eachMessageObj.getProperty("formGuid").toString().trim();
				String formName = eachMessageObj.getProperty("formName").toString().trim();
				String formRid = eachMessageObj.getProperty("formRid").toString().trim();
				String printOnly = eachMessageObj.getProperty("printOnly").toString().trim();
				// pageCnt is filled from the printCnt key and read with getPrimitiveProperty
				// rather than getProperty. It is then trimmed and blanked like the other values
				// and passed in the pageCnt position of the constructor.
				String pageCnt = eachMessageObj.getPrimitiveProperty("printCnt").toString().trim();
				String ocrTagPrntYn = eachMessageObj.getProperty("ocrTagPrntYn").toString().trim();
				String formPrntNm = eachMessageObj.getProperty("formPrntNm").toString().trim();
				String certUseYn = eachMessageObj.getProperty("certUseYn").toString().trim();
				String opDiagNm = eachMessageObj.getProperty("opDiagNm").toString().trim();
				String opNm = eachMessageObj.getProperty("opNm").toString().trim();
				String userDrFlag = eachMessageObj.getProperty("userDrFlag").toString().trim();
				String linkFormCd = eachMessageObj.getProperty("linkFormCd").toString().trim();
				String jinjeongCd = eachMessageObj.getProperty("jinjeongCd").toString().trim();

				if(consentMstRid.equals(ConsentConfig.RETURN_NULL)){
					consentMstRid="";
				}
				if(createUserId.equals(ConsentConfig.RETURN_NULL)){
					createUserId="";
				}
				if(ocrTag.equals(ConsentConfig.RETURN_NULL)){
					ocrTag="";
				}
				if(pid.equals(ConsentConfig.RETURN_NULL)){
					pid="";
				}
				if(inDd.equals(ConsentConfig.RETURN_NULL)){
					inDd="";
				}
				if(ordType.equals(ConsentConfig.RETURN_NULL)){
					ordType="";
				}
				if(ordDeptCd.equals(ConsentConfig.RETURN_NULL)){
					ordDeptCd="";
				}
				if(cretNo.equals(ConsentConfig.RETURN_NULL)){
					cretNo="";
				}
				if(opRsrvNo.equals(ConsentConfig.RETURN_NULL)){
					opRsrvNo="";
				}
				if(patientName.equals(ConsentConfig.RETURN_NULL)){
					patientName="";
				}
				if(consentState.equals(ConsentConfig.RETURN_NULL)){
					consentState="";
				}
				if(consentStateEng.equals(ConsentConfig.RETURN_NULL)){
					consentStateEng="";
				}
				if(formCd.equals(ConsentConfig.RETURN_NULL)){
					formCd="";
				}
				if(formGuid.equals(ConsentConfig.RETURN_NULL)){
					formGuid="";
				}
				if(formName.equals(ConsentConfig.RETURN_NULL)){
					formName="";
				}
				if(formRid.equals(ConsentConfig.RETURN_NULL)){
					formRid="";
				}
				if(printOnly.equals(ConsentConfig.RETURN_NULL)){
					printOnly="";
				}
				if(pageCnt.equals(ConsentConfig.RETURN_NULL)){
					pageCnt="";
				}
				if(ocrTagPrntYn.equals(ConsentConfig.RETURN_NULL)){
					ocrTagPrntYn="";
				}
				if(formPrntNm.equals(ConsentConfig.RETURN_NULL)){
					formPrntNm="";
				}
				if(certUseYn.equals(ConsentConfig.RETURN_NULL)){
					certUseYn="";
				}
				if(opDiagNm.equals(ConsentConfig.RETURN_NULL)){
					opDiagNm="";
				}
				if(opNm.equals(ConsentConfig.RETURN_NULL)){
					opNm="";
				}
				if(userDrFlag.equals(ConsentConfig.RETURN_NULL)){
					userDrFlag="";
				}
				if(linkFormCd.equals(ConsentConfig.RETURN_NULL)){
					linkFormCd="";
				}
				if(jinjeongCd.equals(ConsentConfig.RETURN_NULL)){
					jinjeongCd="";
				}

				// The twenty-six String arguments follow the read order above; pageCnt sits
				// between printOnly and ocrTagPrntYn.
				ConsentFormListVO consentFormListVO = new ConsentFormListVO(consentMstRid,createUserId,ocrTag,pid,inDd,ordType,ordDeptCd,cretNo,opRsrvNo,patientName,
						consentState,consentStateEng,formCd,formGuid,formName,formRid,printOnly,pageCnt,ocrTagPrntYn,formPrntNm,certUseYn,opDiagNm,opNm,userDrFlag,linkFormCd,
						jinjeongCd);

				consentFormListvOS.add(consentFormListVO);
			}
		}
		return consentFormListvOS;

	}

	/**
	 * Returns a single PatientInfoVO instead of a list. The result is null when the response is
	 * null or has no rows; otherwise it is one object filled through its setters.
	 */
	public static PatientInfoVO getPatientInfo(SoapObject resObj) {
		// Remains null unless at least one row exists, so callers must check the result for null
		// before using it.
		PatientInfoVO patientInfoVO = null;
		int totalMessageCount = 0;
		if (null != resObj) {
			totalMessageCount = resObj.getPropertyCount();
			if (totalMessageCount == 1 && null == resObj.getProperty(0)) {
				totalMessageCount = 0;
			}
		}
		// Here the count check also decides whether any object is created at all, which is why a
		// zero count leads to a null return rather than an empty object.
		if (0 != totalMessageCount) {
			// Created once, before the loop, so every row writes into the same object. Each pass
			// calls every setter, so the last child's values overwrite earlier ones. With three
			// children, all returned fields come from child index 2.
			patientInfoVO = new PatientInfoVO();
			for (int counter = 0; counter < totalMessageCount; counter++) {
				SoapObject eachMessageObj = (SoapObject) resObj
						.getProperty(counter);
				// Sixty-four keys are read from each child. The anst groups numbered 1 to 3 are
				// read as three fixed sets of name, flag and department, not as a list of variable
				// length.
				String ordDeptCd = eachMessageObj.getProperty("ordDeptCd").toString().trim();
				String deptEngAbbr = eachMessageObj.getProperty("deptEngAbbr").toString().trim();
				String ordDeptNm = eachMessageObj.getProperty("ordDeptNm").toString().trim();
				String pid = eachMessageObj.getProperty("pid").toString().trim();
				String cretNo = eachMessageObj.getProperty("cretNo").toString().trim();
				String roomCd = eachMessageObj.getProperty("roomCd").toString().trim();
				String inDd = eachMessageObj.getProperty("inDd").toString().trim();
				String dschDd = eachMessageObj.getProperty("dschDd").toString().trim();
				String ordType = eachMessageObj.getProperty("ordType").toString().trim();
				String instCd = eachMessageObj.getProperty("instCd").toString().trim();
				String mainDrId = eachMessageObj.getProperty("mainDrId").toString().trim();
				String mainDrName = eachMessageObj.getProperty("mainDrName").toString().trim();
				String erDrNm = eachMessageObj.getProperty("erDrNm").toString().trim();
				String firstRgstDt = eachMessageObj.getProperty("firstRgstDt").toString().trim();
				String sa = eachMessageObj.getProperty("sa").toString().trim();
				String patientName = eachMessageObj.getProperty("patientName").toString().trim();
				String juminNo = eachMessageObj.getProperty("juminNo").toString().trim();
				String zipCdAddr = eachMessageObj.getProperty("zipCdAddr").toString().trim();
				String telNum = eachMessageObj.getProperty("telNum").toString().trim();
				String insuKind = eachMessageObj.getProperty("insuKind").toString().trim();
				String ward = eachMessageObj.getProperty("ward").toString().trim();
				String dxCd = eachMessageObj.getProperty("dxCd").toString().trim();
				String dxNm = eachMessageObj.getProperty("dxNm").toString().trim();
				String gbn = eachMessageObj.getProperty("gbn").toString().trim();
				String opDeptCd = eachMessageObj.getProperty("opDeptCd").toString().trim();
				String opDeptNm = eachMessageObj.getProperty("opDeptNm").toString().trim();
				String opDrNm = eachMessageObj.getProperty("opDrNm").toString().trim();
				String opDrId = eachMessageObj.getProperty("opDrId").toString().trim();
				String opCnfmDd = eachMessageObj.getProperty("opCnfmDd").toString().trim();
				String perfDrNm = eachMessageObj.getProperty("perfDrNm").toString().trim();
				String perfDrFlag = eachMessageObj.getProperty("perfDrFlag").toString().trim();
				String perfDrDept = eachMessageObj.getProperty("perfDrDept").toString().trim();
				String opDiagNm = eachMessageObj.getProperty("opDiagNm").toString().trim();
				String opNm = eachMessageObj.getProperty("opNm").toString().trim();
				String anstDrNm1 = eachMessageObj.getProperty("anstDrNm1").toString().trim();
				String anstDrFlag1 = eachMessageObj.getProperty("anstDrFlag1").toString().trim();
				String anstDeptNm1 = eachMessageObj.getProperty("anstDeptNm1").toString().trim();
				String anstDrNm2 = eachMessageObj.getProperty("anstDrNm2").toString().trim();
				String anstDrFlag2 = eachMessageObj.getProperty("anstDrFlag2").toString().trim();
				String anstDeptNm2 = eachMessageObj.getProperty("anstDeptNm2").toString().trim();
				String anstDrNm3 = eachMessageObj.getProperty("anstDrNm3").toString().trim();
				String anstDrFlag3 = eachMessageObj.getProperty("anstDrFlag3").toString().trim();
				String anstDeptNm3 = eachMessageObj.getProperty("anstDeptNm3").toString().trim();
				String opRsrvNo = eachMessageObj.getProperty("opRsrvNo").toString().trim();
				String orderNo = eachMessageObj.getProperty("orderNo").toString().trim();
				String printTime = eachMessageObj.getProperty("printTime").toString().trim();
				String ocrCd = eachMessageObj.getProperty("ocrCd").toString().trim();
				String inputId = eachMessageObj.getProperty("inputId").toString().trim();
				String inputNm = eachMessageObj.getProperty("inputNm").toString().trim();
				// signImg is handled as plain trimmed text like the other fields; no decoding or
				// image handling happens here.
				String signImg = eachMessageObj.getProperty("signImg").toString().trim();
				String bp = eachMessageObj.getProperty("bp").toString().trim();
				String dm = eachMessageObj.getProperty("dm").toString().trim();
				String heart = eachMessageObj.getProperty("heart").toString().trim();
				String kidney = eachMessageObj.getProperty("kidney").toString().trim();
				String respiration = eachMessageObj.getProperty("respiration").toString().trim();
				String hx = eachMessageObj.getProperty("hx").toString().trim();
				String allergy = eachMessageObj.getProperty("allergy").toString().trim();
				String drug = eachMessageObj.getProperty("drug").toString().trim();
				String smoking = eachMessageObj.getProperty("smoking").toString().trim();
				String idio = eachMessageObj.getProperty("idio").toString().trim();
				String nacrotics = eachMessageObj.getProperty("nacrotics").toString().trim();
				String airway = eachMessageObj.getProperty("airway").toString().trim();
				String hemorrhage = eachMessageObj.getProperty("hemorrhage").toString().trim();
				String statusEtc = eachMessageObj.getProperty("statusEtc").toString().trim();

				// Blanking runs on all sixty-four values before any setter is called, so the
				// object never receives the marker text.
				if(ordDeptCd.equals(ConsentConfig.RETURN_NULL)){
					ordDeptCd="";
				}
				if(deptEngAbbr.equals(ConsentConfig.RETURN_NULL)){
					deptEngAbbr="";
				}
				if(ordDeptNm.equals(ConsentConfig.RETURN_NULL)){
					ordDeptNm="";
				}
				if(pid.equals(ConsentConfig.RETURN_NULL)){
					pid="";
				}
				if(cretNo.equals(ConsentConfig.RETURN_NULL)){
					cretNo="";
				}
				if(roomCd.equals(ConsentConfig.RETURN_NULL)){
					roomCd="";
				}
				if(inDd.equals(ConsentConfig.RETURN_NULL)){
					inDd="";
				}
				if(dschDd.equals(ConsentConfig.RETURN_NULL)){
					dschDd="";
				}
				if(ordType.equals(ConsentConfig.RETURN_NULL)){
					ordType="";
				}
				if(instCd.equals(ConsentConfig.RETURN_NULL)){
					instCd="";
				}
				if(mainDrId.equals(ConsentConfig.RETURN_NULL)){
					mainDrId="";
				}
				if(mainDrName.equals(ConsentConfig.RETURN_NULL)){
					mainDrName="";
				}
				if(erDrNm.equals(ConsentConfig.RETURN_NULL)){
					erDrNm="";
				}
				if(firstRgstDt.equals(ConsentConfig.RETURN_NULL)){
					firstRgstDt="";
				}
				if(sa.equals(ConsentConfig.RETURN_NULL)){
					sa="";
				}
				if(patientName.equals(ConsentConfig.RETURN_NULL)){
					patientName="";
				}
				if(juminNo.equals(ConsentConfig.RETURN_NULL)){
					juminNo="";
				}
				if(zipCdAddr.equals(ConsentConfig.RETURN_NULL)){
					zipCdAddr="";
				}
				if(telNum.equals(ConsentConfig.RETURN_NULL)){
					telNum="";
				}
				if(insuKind.equals(ConsentConfig.RETURN_NULL)){
					insuKind="";
				}
				if(ward.equals(ConsentConfig.RETURN_NULL)){
					ward="";
				}
				if(dxCd.equals(ConsentConfig.RETURN_NULL)){
					dxCd="";
				}
				if(dxNm.equals(ConsentConfig.RETURN_NULL)){
					dxNm="";
				}
				if(gbn.equals(ConsentConfig.RETURN_NULL)){
					gbn="";
				}
				if(opDeptCd.equals(ConsentConfig.RETURN_NULL)){
					opDeptCd="";
				}
				if(opDeptNm.equals(ConsentConfig.RETURN_NULL)){
					opDeptNm="";
				}
				if(opDrNm.equals(ConsentConfig.RETURN_NULL)){
					opDrNm="";
				}
				if(opDrId.equals(ConsentConfig.RETURN_NULL)){
					opDrId="";
				}
				if(opCnfmDd.equals(ConsentConfig.RETURN_NULL)){
					opCnfmDd="";
				}
				if(perfDrNm.equals(ConsentConfig.RETURN_NULL)){
					perfDrNm="";
				}
				if(perfDrFlag.equals(ConsentConfig.RETURN_NULL)){
					perfDrFlag="";
				}
				if(perfDrDept.equals(ConsentConfig.RETURN_NULL)){
					perfDrDept="";
				}
				if(opDiagNm.equals(ConsentConfig.RETURN_NULL)){
					opDiagNm="";
				}
				if(opNm.equals(ConsentConfig.RETURN_NULL)){
					opNm="";
				}
				if(anstDrNm1.equals(ConsentConfig.RETURN_NULL)){
					anstDrNm1="";
				}
				if(anstDrFlag1.equals(ConsentConfig.RETURN_NULL)){
					anstDrFlag1="";
				}
				if(anstDeptNm1.equals(ConsentConfig.RETURN_NULL)){
					anstDeptNm1="";
				}
				if(anstDrNm2.equals(ConsentConfig.RETURN_NULL)){
					anstDrNm2="";
				}
				if(anstDrFlag2.equals(ConsentConfig.RETURN_NULL)){
					anstDrFlag2="";
				}
				if(anstDeptNm2.equals(ConsentConfig.RETURN_NULL)){
					anstDeptNm2="";
				}
				if(anstDrNm3.equals(ConsentConfig.RETURN_NULL)){
					anstDrNm3="";
				}
				if(anstDrFlag3.equals(ConsentConfig.RETURN_NULL)){
					anstDrFlag3="";
				}
				if(anstDeptNm3.equals(ConsentConfig.RETURN_NULL)){
					anstDeptNm3="";
				}
				if(opRsrvNo.equals(ConsentConfig.RETURN_NULL)){
					opRsrvNo="";
				}
				if(orderNo.equals(ConsentConfig.RETURN_NULL)){
					orderNo="";
				}
				if(printTime.equals(ConsentConfig.RETURN_NULL)){
					printTime="";
				}
				if(ocrCd.equals(ConsentConfig.RETURN_NULL)){
					ocrCd="";
				}
				if(inputId.equals(ConsentConfig.RETURN_NULL)){
					inputId="";
				}
				if(inputNm.equals(ConsentConfig.RETURN_NULL)){
					inputNm="";
				}
				if(signImg.equals(ConsentConfig.RETURN_NULL)){
					signImg="";
				}
				if(bp.equals(ConsentConfig.RETURN_NULL)){
					bp="";
				}
				if(dm.equals(ConsentConfig.RETURN_NULL)){
					dm="";
				}
				if(heart.equals(ConsentConfig.RETURN_NULL)){
					heart="";
				}
				if(kidney.equals(ConsentConfig.RETURN_NULL)){
					kidney="";
				}
				if(respiration.equals(ConsentConfig.RETURN_NULL)){
					respiration="";
				}
				if(hx.equals(ConsentConfig.RETURN_NULL)){
					hx="";
				}
				if(allergy.equals(ConsentConfig.RETURN_NULL)){
					allergy="";
				}
				if(drug.equals(ConsentConfig.RETURN_NULL)){
					drug="";
				}
				if(smoking.equals(ConsentConfig.RETURN_NULL)){
					smoking="";
				}
				if(idio.equals(ConsentConfig.RETURN_NULL)){
					idio="";
				}
				if(nacrotics.equals(ConsentConfig.RETURN_NULL)){
					nacrotics="";
				}
				if(airway.equals(ConsentConfig.RETURN_NULL)){
					airway="";
				}
				if(hemorrhage.equals(ConsentConfig.RETURN_NULL)){
					hemorrhage="";
				}
				if(statusEtc.equals(ConsentConfig.RETURN_NULL)){
					statusEtc="";
				}

				// Fields are set by name, so the order of these calls does not matter. A new key
				// needs both a read above and a setter call here, or it never reaches the object.
				patientInfoVO.setOrdDeptCd(ordDeptCd);
				patientInfoVO.setDeptEngAbbr(deptEngAbbr);
				patientInfoVO.setOrdDeptNm(ordDeptNm);
				patientInfoVO.setPid(pid);
				patientInfoVO.setCretNo(cretNo);
				patientInfoVO.setRoomCd(roomCd);
				patientInfoVO.setInDd(inDd);
				patientInfoVO.setDschDd(dschDd);
				patientInfoVO.setOrdType(ordType);
				patientInfoVO.setInstCd(instCd);
				patientInfoVO.setMainDrId(mainDrId);
				patientInfoVO.setMainDrName(mainDrName);
				patientInfoVO.setErDrNm(erDrNm);
				patientInfoVO.setFirstRgstDt(firstRgstDt);
				patientInfoVO.setSa(sa);
				patientInfoVO.setPatientName(patientName);
				patientInfoVO.setJuminNo(juminNo);
				patientInfoVO.setZipCdAddr(zipCdAddr);
				patientInfoVO.setTelNum(telNum);
				patientInfoVO.setInsuKind(insuKind);
				patientInfoVO.setWard(ward);
				patientInfoVO.setDxCd(dxCd);
				patientInfoVO.setDxNm(dxNm);
				patientInfoVO.setGbn(gbn);
				patientInfoVO.setOpDeptCd(opDeptCd);
				patientInfoVO.setOpDeptNm(opDeptNm);
				patientInfoVO.setOpDrNm(opDrNm);
				patientInfoVO.setOpDrId(opDrId);
				patientInfoVO.setOpCnfmDd(opCnfmDd);
				patientInfoVO.setPerfDrNm(perfDrNm);
				patientInfoVO.setPerfDrFlag(perfDrFlag);
				patientInfoVO.setPerfDrDept(perfDrDept);
				patientInfoVO.setOpDiagNm(opDiagNm);
				patientInfoVO.setOpNm(opNm);
				patientInfoVO.setAnstDrNm1(anstDrNm1);
				patientInfoVO.setAnstDrFlag1(anstDrFlag1);
				patientInfoVO.setAnstDeptNm1(anstDeptNm1);
				patientInfoVO.setAnstDrNm2(anstDrNm2);
				patientInfoVO.setAnstDrFlag2(anstDrFlag2);
				patientInfoVO.setAnstDeptNm2(anstDeptNm2);
				patientInfoVO.setAnstDrNm3(anstDrNm3);
				patientInfoVO.setAnstDrFlag3(anstDrFlag3);
				patientInfoVO.setAnstDeptNm3(anstDeptNm3);
				patientInfoVO.setOpRsrvNo(opRsrvNo);
				patientInfoVO.setOrderNo(orderNo);
				patientInfoVO.setPrintTime(printTime);
				patientInfoVO.setOcrCd(ocrCd);
				patientInfoVO.setInputId(inputId);
				patientInfoVO.setInputNm(inputNm);
				patientInfoVO.setSignImg(signImg);
				patientInfoVO.setBp(bp);
				patientInfoVO.setDm(dm);
				patientInfoVO.setHeart(heart);
				patientInfoVO.setKidney(kidney);
				patientInfoVO.setRespiration(respiration);
				patientInfoVO.setHx(hx);
				patientInfoVO.setAllergy(allergy);
				patientInfoVO.setDrug(drug);
				patientInfoVO.setSmoking(smoking);
				patientInfoVO.setIdio(idio);
				patientInfoVO.setNacrotics(nacrotics);
				patientInfoVO.setAirway(airway);
				patientInfoVO.setHemorrhage(hemorrhage);
				patientInfoVO.setStatusEtc(statusEtc);

			}
		}
		// Either null, when there were no rows, or the single shared object holding the last row's
		// values.
		return patientInfoVO;

	}

	/**
	 * Maps each child to a ConsentImageVO holding a path and a file name, both kept as text;
	 * nothing is loaded or checked here.
	 */
	public static ArrayList<ConsentImageVO> getConsentImage(SoapObject resObj) {
		ArrayList<ConsentImageVO> consentImageVOS = new ArrayList<>();
		int totalMessageCount = 0;
		if (null != resObj) {
			totalMessageCount = resObj.getPropertyCount();
			if (totalMessageCount == 1 && null == resObj.getProperty(0)) {
				totalMessageCount = 0;
			}
		}
		if (0 != totalMessageCount) {
			for (int counter = 0; counter < totalMessageCount; counter++) {
				SoapObject eachMessageObj = (SoapObject) resObj
						.getProperty(counter);

				// The keys are capitalized differently from most others here and lookups are
				// case-sensitive.
				String imagePath = eachMessageObj.getProperty("ImagePath").toString().trim();
				// The key is ImageFilename, with a lowercase n, even though the variable is
				// imageFileName.
				String imageFileName = eachMessageObj.getProperty("ImageFilename").toString().trim();

				if(imagePath.equals(ConsentConfig.RETURN_NULL)){
					imagePath="";
				}
				if(imageFileName.equals(ConsentConfig.RETURN_NULL)){
					imageFileName="";
				}

				// The path is passed first and the file name second, each already trimmed and
				// blanked if it held the marker.
				ConsentImageVO consentImageVO = new ConsentImageVO(imagePath,imageFileName);

				consentImageVOS.add(consentImageVO);
			}
		}
		// Empty when the response was null or had only a null child; otherwise one entry per child
		// in response order.
		return consentImageVOS;

	}
}
