/*
 * Runs the consent history search tab. The user picks a patient or writer search, a start and end
 * date, and one or more consent states, then asks the consent server for a list and shows it. The
 * dates exist only as "yyyy/MM/dd" text in two views, and each date listener checks a new pick
 * against the other view so the start never falls after the end. The checkbox listener keeps
 * consentStateData in step with the boxes. getHistoryConsentList reads the search type, the dates
 * and that map, calls Util.callHttp, and the callback passes the parsed rows to
 * setHistoryConsentList, which fills the matching list on the UI thread.
 */
package com.lorsatix.mplus.knuh.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsatix.mplus.knuh.BuildConfig;
import com.lorsatix.mplus.knuh.R;
import com.lorsatix.mplus.knuh.activity.ConsentActivity;
import com.lorsatix.mplus.knuh.activity.activityEvent.CenterMenu;
import com.lorsatix.mplus.knuh.adapter.ConsentHistoryAdapter;
import com.lorsatix.mplus.knuh.customView.CustomAlertDialog;
import com.lorsatix.mplus.knuh.httpTask.CallBack;
import com.lorsatix.mplus.knuh.httpTask.SoapParser;
import com.lorsatix.mplus.knuh.model.ConsentFormListVO;
import com.lorsatix.mplus.knuh.util.ConsentConfig;
import com.lorsatix.mplus.knuh.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

// ------------------------------------------------------------------------------------------
// Consent > 이력조회 탭 화면 Fragement
// ------------------------------------------------------------------------------------------
public class HistoryFragment extends Fragment {
	private static final String TAG = "HistoryFragment";

	/**
	 * Same object as mContext, cast to ConsentActivity. It supplies the progress indicator and
	 * dialogs, and its consentHistoryAdapter field is read by setDrawableHistoryType.
	 */
	private ConsentActivity instance;

	private Context mContext;
	private AppCompatActivity mActivity;
	/**
	 * Supplies patientInfoVO. A null value blocks patient searches, and its getPid() becomes the
	 * patientCode request parameter.
	 */
	private CenterMenu centerMenu;

	/**
	 * Both are built once in setDate. Their listeners below decide whether a picked date is kept.
	 */
	private DatePickerDialog leftDateDialog, rightDateDialog;
	/**
	 * One dialog serves both date errors. Each time it is shown, its confirm button gets a new
	 * listener that only dismisses it.
	 */
	private CustomAlertDialog csAlert;

	private ImageView ivPatient, ivWriter; // 환자, 작성자 버튼 옆 이미지
	private TextView tvPatient, tvWriter; // 환자, 작성자 버튼 옆 텍스트
	/**
	 * The halves of each type button. setDrawableHistoryType casts their backgrounds to
	 * GradientDrawable to tint them, so the layout must give them shape drawables.
	 */
	private LinearLayout typePatient, typeWriter, // 환자, 작성자 버튼
			patientLeftRound, patientRightRound,
			writerLeftRound, writerRightRound;	// 환자, 작성자 버튼 색상 정용 Comp(for. 색변경기능)
	private LinearLayout leftDateLayout, rightDateLayout; // 시작일, 종료일 터치 영역
	/**
	 * Shown with slashes. getLeftDate and getRightDate strip the slashes to get the yyyyMMdd form
	 * used both for comparison and in the request.
	 */
	private TextView tvLeftDate,tvRightDate; // 시작일, 종료일 ex) 2020/02/05 ~ 2020/02/06

	/**
	 * Patient and writer results each get their own list. setDrawableHistoryType shows only one of
	 * them once an adapter exists.
	 */
	public RecyclerView historyPatientRecyclerView;
	public RecyclerView historyWriteRecyclerView;
	private LinearLayoutManager linearLayoutManager;
	/**
	 * Holds "patient" or "write". Any value other than "write" makes getHistoryConsentList send a
	 * patientCode.
	 */
	public String searchType = "patient"; // 이력조회 타입 (기본 : patient)
	private Button btnHistorySearch; // 조회 버튼
	private TextView tvEmptyMsg; // 조회 결과가 없을때 메시지 보여주는 뷰

	// ------------------------------------------------------------------------------------------
	// checkBox 영역
	// ------------------------------------------------------------------------------------------
	private HashMap<View, String> consentStateData;
	/**
	 * While a box is ticked, it has an entry in consentStateData. When checkAll is ticked, the
	 * listener clears the other four.
	 */
	private CheckBox checkAll, // 전체
			checkTemp, // 임시
			checkCert, // 서명완료
			checkConfirm, // 전자서명완료
			checkPrint; // 인쇄완료

	// ------------------------------------------------------------------------------------------
	// 시작일, 마지막일 listener
	// ------------------------------------------------------------------------------------------
	private DatePickerDialog.OnDateSetListener rightDateListener = new DatePickerDialog.OnDateSetListener() {
		// End date picks: the new date is built as yyyyMMdd, both dates are parsed to int, and the
		// pick is kept only if start <= end. Example: start 2020/01/05, pick 2020/01/03, so
		// 20200105 > 20200103 and the alert appears with the text left unchanged.
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// DatePicker months start at zero, hence +1. plusZero pads to two digits so the
			// yyyyMMdd integers sort in calendar order (20200105 < 20200110).
			String m = Util.plusZero(monthOfYear + 1);
			String d = Util.plusZero(dayOfMonth);
			String selectedDate = year + "/" + m + "/" + d;
			String rightDateStr = year + m + d; // 20200101

			String leftDateStr = getLeftDate();
			leftDateStr = Util.removeSlashStr(leftDateStr);

			int rightInt = Integer.parseInt(rightDateStr);
			int leftInt = Integer.parseInt(leftDateStr);

			// Equal dates pass, so a one-day range is allowed.
			if (leftInt <= rightInt) {
				setRightDate(selectedDate);
			} else {
				// 조회 시작일이 마지막일보다 크면 안됨 (Restriction)
				csAlert.show();
				csAlert.setContent("조회 마지막일 보다 지난 날짜로 지정될 수 없습니다.", ConsentConfig.ALERT_BTN_TYPE);

				csAlert.btnConfirm2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						csAlert.dismiss();
					}
				});
			}
		}
	};

	/**
	 * Start date picks, the mirror of rightDateListener. The pick is kept only if it is not later
	 * than the current end date.
	 */
	private DatePickerDialog.OnDateSetListener leftDateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			String m = Util.plusZero(monthOfYear + 1); // 자바에서는 1월이 0부터 시작
			String d = Util.plusZero(dayOfMonth);
			String selectedDate = year + "/" + m + "/" + d;
			String leftDateStr = year + m + d;

			String rightDateStr = getRightDate();
			rightDateStr = Util.removeSlashStr(rightDateStr); // '/'표시 제거

			int rightInt = Integer.parseInt(rightDateStr);
			int leftInt = Integer.parseInt(leftDateStr);

			// Example: end 20200110. Picking 20200112 is rejected; picking 20200110 is kept.
			if (rightInt >= leftInt) {
				setLeftDate(selectedDate);
			} else {
				// 조회 종료일이 시작일보다 이전이면 안됨 (Restriction)
				csAlert.show();
				csAlert.setContent("조회 시작일 보다 이전 날짜로 지정될 수 없습니다.", ConsentConfig.ALERT_BTN_TYPE);

				csAlert.btnConfirm2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						csAlert.dismiss();
					}
				});
			}
		}
	};

	// ------------------------------------------------------------------------------------------
	// 생성자
	// ------------------------------------------------------------------------------------------
	public HistoryFragment(AppCompatActivity activity, Context context, CenterMenu centerMenu) {
		this.mContext = context;
		this.mActivity = activity;
		// The context passed in must be a ConsentActivity, or this cast throws ClassCastException.
		this.instance = (ConsentActivity) context;
		this.centerMenu = centerMenu;
		// Keyed by checkbox view. Values are ConsentConfig.ALL or quoted state codes, later joined
		// into the consentState parameter.
		consentStateData = new HashMap<>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_history_fragment, container, false);

		// Created before setDate and setEvent because both date listeners show this alert.
		csAlert = new CustomAlertDialog(mContext);
		typePatient = view.findViewById(R.id.typePatient);
		patientLeftRound = view.findViewById(R.id.patientLeftRound);
		ivPatient = view.findViewById(R.id.ivPatient);
		patientRightRound = view.findViewById(R.id.patientRightRound);
		tvPatient = view.findViewById(R.id.tvPatient);
		typeWriter = view.findViewById(R.id.typeWriter);
		writerLeftRound = view.findViewById(R.id.writerLeftRound);
		ivWriter = view.findViewById(R.id.ivWriter);
		writerRightRound = view.findViewById(R.id.writerRightRound);
		tvWriter = view.findViewById(R.id.tvWriter);
		btnHistorySearch = view.findViewById(R.id.btnHistorySearch);
		leftDateLayout = view.findViewById(R.id.leftDateLayout);
		rightDateLayout = view.findViewById(R.id.rightDateLayout);
		tvLeftDate = view.findViewById(R.id.tvLeftDate);
		tvRightDate = view.findViewById(R.id.tvRightDate);
		checkAll = view.findViewById(R.id.checkAll);
		checkTemp = view.findViewById(R.id.checkTemp);
		checkCert = view.findViewById(R.id.checkCert);
		checkConfirm = view.findViewById(R.id.checkConfirm);
		checkPrint = view.findViewById(R.id.checkPrint);
		tvEmptyMsg = view.findViewById(R.id.tvEmptyMsg);
		historyPatientRecyclerView = view.findViewById(R.id.historyPatientRecyclerView);
		historyWriteRecyclerView = view.findViewById(R.id.historyWriteRecyclerView);

		// SRC_ATOP replaces the color while keeping the drawable's shape. The background must be a
		// GradientDrawable for this cast.
		GradientDrawable btnSearchBg = (GradientDrawable)btnHistorySearch.getBackground();
		btnSearchBg.setColorFilter(ContextCompat.getColor(mContext, R.color.typeLeftColor), PorterDuff.Mode.SRC_ATOP);

		// setEvent attaches the listeners before the patient default is applied. From here on,
		// every setChecked call in setDrawableHistoryType also runs onCheckedChangeListener.
		setDate(); // 날짜셋팅
		setEvent();

		// 이력조회 화면 진입시 기본 사용자타입 : 환자
		setDrawableHistoryType("patient");

		return view;
	}

	// ------------------------------------------------------------------------------------------
	// 이력조회 사용자 타입 따라 테마색상 변경
	// ------------------------------------------------------------------------------------------
	private void setDrawableHistoryType(String type) {
		// "patient" highlights the patient button. Any other string highlights the writer button
		// and selects the writer's default state filter.
		GradientDrawable patientLeftBg = (GradientDrawable)patientLeftRound.getBackground();
		GradientDrawable patientRightBg = (GradientDrawable)patientRightRound.getBackground();
		GradientDrawable writerLeftBg = (GradientDrawable)writerLeftRound.getBackground();
		GradientDrawable writerRightBg = (GradientDrawable)writerRightRound.getBackground();

		if (type.equals("patient")) {
			/*
			환자버튼 활성
				ivPatient color > white
				tvPatient color > white
				patientLeftRound color > typeLeftColor
				patientRightRound color > typeRightColor

			작성자버튼 비활성
				ivWriter color > black
				tvWriter color > black
				writerLeftRound color > historyTypeColor
				writerRightRound color > departmentBtnColor
			*/
			// 환자버튼 활성
			patientLeftBg.setColorFilter(ContextCompat.getColor(mContext, R.color.typeLeftColor), PorterDuff.Mode.SRC_ATOP);
			patientRightBg.setColorFilter(ContextCompat.getColor(mContext, R.color.typeRightColor), PorterDuff.Mode.SRC_ATOP);
			ivPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.white), PorterDuff.Mode.SRC_ATOP);
			tvPatient.setTextColor(ContextCompat.getColor(mContext, R.color.white));

			// 작성자버튼 비활성
			writerLeftBg.setColorFilter(ContextCompat.getColor(mContext, R.color.historyTypeColor), PorterDuff.Mode.SRC_ATOP);
			writerRightBg.setColorFilter(ContextCompat.getColor(mContext, R.color.departmentBtnColor), PorterDuff.Mode.SRC_ATOP);
			ivWriter.setColorFilter(ContextCompat.getColor(mContext, R.color.black), PorterDuff.Mode.SRC_ATOP);
			tvWriter.setTextColor(ContextCompat.getColor(mContext, R.color.black));

			// 체크박스 타입 별 셋팅
			checkAll.setChecked(true);
			// Patient default: only checkAll is ticked. The explicit put and remove afterwards
			// leave the map holding just the ALL entry, whatever the listener did in between.
			checkTemp.setChecked(false);
			checkCert.setChecked(false);
			checkConfirm.setChecked(false);
			checkPrint.setChecked(false);
			consentStateData.put(checkAll, ConsentConfig.ALL);
			consentStateData.remove(checkTemp);
		} else {
			/*
			환자버튼 비활성
				ivPatient color > black
				tvPatient color > black
				patientLeftRound color > historyTypeColor
				patientRightRound color > departmentBtnColor

			작성자버튼 활성
				ivWriter color > white
				tvWriter color > white
				writerLeftRound color > typeLeftColor
				writerRightRound color > typeRightColor
			*/
			// 환자버튼 비활성
			patientLeftBg.setColorFilter(ContextCompat.getColor(mContext, R.color.historyTypeColor), PorterDuff.Mode.SRC_ATOP);
			patientRightBg.setColorFilter(ContextCompat.getColor(mContext, R.color.departmentBtnColor), PorterDuff.Mode.SRC_ATOP);
			ivPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.black), PorterDuff.Mode.SRC_ATOP);
			tvPatient.setTextColor(ContextCompat.getColor(mContext, R.color.black));

			// 작성자버튼 활성
			writerLeftBg.setColorFilter(ContextCompat.getColor(mContext, R.color.typeLeftColor), PorterDuff.Mode.SRC_ATOP);
			writerRightBg.setColorFilter(ContextCompat.getColor(mContext, R.color.typeRightColor), PorterDuff.Mode.SRC_ATOP);
			ivWriter.setColorFilter(ContextCompat.getColor(mContext, R.color.white), PorterDuff.Mode.SRC_ATOP);
			tvWriter.setTextColor(ContextCompat.getColor(mContext, R.color.white));

			// 체크박스 타입 별 셋팅
			checkAll.setChecked(false);
			// Order matters here. Clearing checkAll first can make the listener's empty-selection
			// guard tick it again, and ticking checkTemp then clears it through the nested
			// listener call.
			checkTemp.setChecked(true);
			checkCert.setChecked(false);
			checkConfirm.setChecked(false);
			checkPrint.setChecked(false);
			// Writer default uses the same three codes the temp checkbox adds in the listener.
			consentStateData.put(checkTemp, "'TEMP', 'UNFINISHED', 'ELECTR_CMP'");
			consentStateData.remove(checkAll);
		}

		// The lists are switched only when an adapter exists, for example after
		// setHistoryConsentList has run. Before that, both keep their layout visibility.
		if(instance.consentHistoryAdapter != null) {
			if(type.equals("patient")) {
				historyPatientRecyclerView.setVisibility(View.VISIBLE);
				historyWriteRecyclerView.setVisibility(View.GONE);
			} else {
				historyPatientRecyclerView.setVisibility(View.GONE);
				historyWriteRecyclerView.setVisibility(View.VISIBLE);
			}
		}
	}

	// ------------------------------------------------------------------------------------------
	// 이벤트 세팅
	// ------------------------------------------------------------------------------------------
	private void setEvent() {
		// All clickable views share one click listener, and all boxes share one check listener.
		// Both branch on which view fired.
		typePatient.setOnClickListener(onClickListener);
		typeWriter.setOnClickListener(onClickListener);
		leftDateLayout.setOnClickListener(onClickListener);
		rightDateLayout.setOnClickListener(onClickListener);
		btnHistorySearch.setOnClickListener(onClickListener);

		checkAll.setOnCheckedChangeListener(onCheckedChangeListener);
		checkTemp.setOnCheckedChangeListener(onCheckedChangeListener);
		checkCert.setOnCheckedChangeListener(onCheckedChangeListener);
		checkConfirm.setOnCheckedChangeListener(onCheckedChangeListener);
		checkPrint.setOnCheckedChangeListener(onCheckedChangeListener);
	}

	// ------------------------------------------------------------------------------------------
	// 날짜 세팅
	// ------------------------------------------------------------------------------------------
	private void setDate() {
		int year = Util.toDayDate()[0];
		// DatePickerDialog months start at zero, so today's month minus one is passed; e.g. March
		// becomes 2. Parsing the plusZero string back to int just yields that number.
		int month = Integer.parseInt(Util.plusZero(Util.toDayDate()[1] - 1)); // 자바에서는 1월이 0부터 시작
		int day = Integer.parseInt(Util.plusZero(Util.toDayDate()[2]));
		String nowDateStr = Util.toDayDate()[0] + "/" + Util.plusZero(Util.toDayDate()[1]) + "/" + Util.plusZero(Util.toDayDate()[2]);
		// The start date defaults to today shifted by Util.addDate with -7. The start picker opens
		// on day - 7 of the current month.
		String beforeDateStr = Util.addDate(nowDateStr, "yyyy/MM/dd", 0,0,-7, 0,0);

		tvRightDate.setText(nowDateStr);
		tvLeftDate.setText(beforeDateStr);

		leftDateDialog = new DatePickerDialog(mContext, R.style.DatePickerDialogTheme, leftDateListener, year, month, day - 7);
		rightDateDialog = new DatePickerDialog(mContext, R.style.DatePickerDialogTheme, rightDateListener, year, month, day);
	}

	// ------------------------------------------------------------------------------------------
	// View click 이벤트
	// ------------------------------------------------------------------------------------------
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// A type button sets searchType before repainting, so the next search uses it. The
			// search button passes whatever searchType currently holds.
			if (view == typePatient) {
				// 환자 타입 선택
				searchType = "patient";
				setDrawableHistoryType("patient");
			} else if (view == typeWriter) {
				// 작성자 타입 선택
				searchType = "write";
				setDrawableHistoryType("write");
			} else if (view == leftDateLayout) {
				// 시작일 선택 dialog
				leftDateDialog.show();
			} else if (view == rightDateLayout) {
				// 종료일 선택 dialog
				rightDateDialog.show();
			} else if (btnHistorySearch == view) {
				// 이력 조회
				getHistoryConsentList(searchType);
			}
		}
	};

	// ------------------------------------------------------------------------------------------
	// checkBox click 이벤트
	// ------------------------------------------------------------------------------------------
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
			// setChecked on another box calls this listener again for that box. So ticking a
			// specific box while checkAll is on runs a nested call that removes the ALL entry.
			if(compoundButton == checkAll) {
				if(isChecked) {
					checkTemp.setChecked(false);
					checkCert.setChecked(false);
					checkConfirm.setChecked(false);
					checkPrint.setChecked(false);
					consentStateData.put(checkAll, ConsentConfig.ALL);
				} else {
					consentStateData.remove(checkAll);
				}
			} else if(compoundButton == checkTemp) {
				if(isChecked) {
					checkAll.setChecked(false);
					consentStateData.put(checkTemp, "'TEMP', 'UNFINISHED', 'ELECTR_CMP'");
				} else {
					consentStateData.remove(checkTemp);
				}
			} else if(compoundButton == checkCert) {
				if(isChecked) {
					checkAll.setChecked(false);
					consentStateData.put(checkCert, "'CERTIFY_CMP'");
				} else {
					consentStateData.remove(checkCert);
				}
			} else if(compoundButton == checkConfirm) {
				if(isChecked) {
					checkAll.setChecked(false);
					consentStateData.put(checkConfirm, "'ELECTR_CMP'");
				} else {
					consentStateData.remove(checkConfirm);
				}
			} else if(compoundButton == checkPrint) {
				if(isChecked) {
					checkAll.setChecked(false);
					consentStateData.put(checkPrint, "'PAPER_OUT'");
				} else {
					consentStateData.remove(checkPrint);
				}
			}

			// 4개 다 체크 됐을 시 전체 체크박스 셋팅
			if(checkCert.isChecked() && checkTemp.isChecked() && checkConfirm.isChecked() && checkPrint.isChecked()) {
				checkAll.setChecked(true);
				checkCert.setChecked(false);
				checkTemp.setChecked(false);
				checkConfirm.setChecked(false);
				checkPrint.setChecked(false);
				consentStateData.put(checkAll, ConsentConfig.ALL);
				consentStateData.remove(checkTemp);
				consentStateData.remove(checkCert);
				consentStateData.remove(checkConfirm);
				consentStateData.remove(checkPrint);
			}

			// An empty selection is never kept. Unticking the last box ticks checkAll again and
			// restores the ALL entry.
			if(!checkAll.isChecked() && !checkCert.isChecked() && !checkTemp.isChecked() && !checkConfirm.isChecked() && !checkPrint.isChecked()) {
				checkAll.setChecked(true);
				consentStateData.put(checkAll, ConsentConfig.ALL);
				consentStateData.remove(checkTemp);
				consentStateData.remove(checkCert);
				consentStateData.remove(checkConfirm);
				consentStateData.remove(checkPrint);
			}

		}
	};

	// ------------------------------------------------------------------------------------------
	// 이력 Consent List 조회 API
	// ------------------------------------------------------------------------------------------
	public void getHistoryConsentList(String type) {
		Log.e(TAG, "type -- > " + type);

		// The callback turns the SOAP reply into rows. stop does nothing, and error dismisses the
		// progress indicator and shows the network alert.
		CallBack callBack = new CallBack() {
			@Override
			public void result(SoapObject result) {
				Log.e(TAG, "patientHistoryConsentList result -- > " + result);

				ArrayList<ConsentFormListVO> arrayList = SoapParser.getConsentList(result);

				// Called with the type captured at request time. setHistoryConsentList moves to
				// the UI thread itself.
				setHistoryConsentList(arrayList, type);
			}

			@Override
			public void stop() {
			}

			@Override
			public void error() {
				// The result path never ran, so the progress indicator is dismissed here. The
				// alert is posted through runOnUiThread, as results are.
				instance.dismissProgress();
				mActivity.runOnUiThread(() -> Util.networkErrorAlert(mActivity));
			}
		};

		// Writer searches need no patient. A patient search without a selected patient shows a
		// message and returns before any progress indicator appears.
		if (centerMenu.patientInfoVO == null) {
			if(type.equals("patient")) {
				instance.showSingButtonDialog(mContext.getString(R.string.emptyPatientInfo));
				return;
			}
		}

		// API 작업 시작전 Circular Progress 작동
		instance.showProgress();

		String instCd = BuildConfig.INST_CD; // 기관코드
		String consentState = "";
		int count = 0;
		// Builds consentState. An ALL entry replaces the whole string; other values are joined
		// with ", ", and since the separator is added only while count < size-1, the last value
		// has no trailing comma. Example: cert and print ticked gives "'CERTIFY_CMP',
		// 'PAPER_OUT'", in HashMap iteration order.
		for(View key : consentStateData.keySet()) {
			String value = consentStateData.get(key);

			if(value.equals(ConsentConfig.ALL)) {
				consentState = value;
			} else {
				consentState += value;
				if(consentStateData.size() -1 > count) {
					consentState += ", ";
				}
			}
			count++;
		}

		// API 파라미터 셋팅
		HashMap<String, String> mData = new HashMap<>();
		// Writer searches send the stored userId instead of a patientCode.
		if(type.equals("write")) {
			mData.put("userId", Util.getStringPreference(mContext, "userInfo", "userId"));
		} else {
			mData.put("patientCode", centerMenu.patientInfoVO.getPid());
		}

		// Dates go out as yyyyMMdd with the slashes removed.
		mData.put("startDt", getLeftDate());
		mData.put("endDt", getRightDate());
		mData.put("instCd", instCd);
		mData.put("consentState", consentState);

		// Without a network, the progress indicator is dismissed and the alert is shown at once;
		// the callback never runs.
		if (Util.checkNetwork(mContext)) {
			Util.callHttp(mContext, ConsentConfig.HOST_CONSENT, ConsentConfig.GET_CONSENT_LIST, mData, callBack);
		} else {
			instance.dismissProgress();
			Util.networkErrorAlert(mActivity);
		}
	}

	// ------------------------------------------------------------------------------------------
	// Consent 이력 리스트 셋팅
	// ------------------------------------------------------------------------------------------
	private void setHistoryConsentList(ArrayList<ConsentFormListVO> arrayList, String apiType) {
		// UI 스레드에서 Dialog 해제 및 리스트 셋팅
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// API 작업이 끝나면 dismiss해준다
				instance.dismissProgress();

				// The empty message shows for zero rows. The list itself is still given a new,
				// empty adapter.
				if(arrayList.size() > 0) {
					tvEmptyMsg.setVisibility(View.GONE);
				} else {
					tvEmptyMsg.setVisibility(View.VISIBLE);
				}

				// Each search replaces the adapter on the activity. setDrawableHistoryType checks
				// that field to know a search has happened.
				instance.consentHistoryAdapter = new ConsentHistoryAdapter(mActivity, mContext, arrayList, apiType);
				linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);

				// apiType picks which list gets the rows; the other list keeps its earlier
				// contents.
				if(apiType.equals("patient")) {
					historyPatientRecyclerView.setLayoutManager(linearLayoutManager);
					historyPatientRecyclerView.setAdapter(instance.consentHistoryAdapter);
				} else {
					historyWriteRecyclerView.setLayoutManager(linearLayoutManager);
					historyWriteRecyclerView.setAdapter(instance.consentHistoryAdapter);
				}
			}
		});
	}

	// ------------------------------------------------------------------------------------------
	// Text setter & getter
	// ------------------------------------------------------------------------------------------
	private String getLeftDate() {
		// Returns yyyyMMdd, which both date listeners parse and the request sends as startDt.
		return Util.removeSlashStr(tvLeftDate.getText().toString());
	}

	private void setLeftDate(String str) {
		tvLeftDate.setText(str);
	}

	private String getRightDate() {
		return Util.removeSlashStr(tvRightDate.getText().toString());
	}

	private void setRightDate(String str) {
		tvRightDate.setText(str);
	}
}
