package com.dalleria.touchen_mguard_4_0;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.dalleria.touchen_mguard_4_0.utils.DownloadProcessor;
import com.dalleria.touchen_mguard_4_0.utils.FileDownloadProgressDialog;
import com.dalleria.touchen_mguard_4_0.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * mGuard SDK(MDMAPI) 주요기능
 * <ul>
 * <li> mGuard 서비스를 초기화 같은 기본 기능과 mGuard 서비스를 제어할 수 있는 API를 제공한다. </li>
 * </ul>
 */

public class MDMAPI {
    private static final String TAG = MDMAPI.class.getSimpleName();
    private static volatile MDMAPI sharedInstance = null;

    @Deprecated
    private Context _mContext;

    @Deprecated
    private Activity _mActivity;

    private RemoteMDMServiceConn _MDMLibService;
    private String SERVER_URL = null;
    private String AGENT_DOWNLOAD_API = "/all/files/androidDownloadAgent.do";

    public static final String API_VER = "1.1.17";

    public static final int FLAG_POLICY_BLOCK_WIFI			    = (1 << 0);
    public static final int FLAG_POLICY_BLOCK_3GDATA			= (1 << 1);
    public static final int FLAG_POLICY_BLOCK_BLUETOOTH 	    = (1 << 2);
    public static final int FLAG_POLICY_BLOCK_OUTBOUND_CALL	 	= (1 << 3);
    public static final int FLAG_POLICY_BLOCK_TETHERING 		= (1 << 4);
    public static final int FLAG_POLICY_BLOCK_BROWSER			= (1 << 5);
    public static final int FLAG_POLICY_BLOCK_CAMERA 			= (1 << 6);
    public static final int FLAG_POLICY_BLOCK_DETECT_USB 		= (1 << 7);
    public static final int FLAG_POLICY_BLOCK_CAPTURE           = (1 << 10);
    public static final int FLAG_POLICY_BLOCK_RECORD            = (1 << 9);
    public static final int FLAG_POLICY_BLOCK_APP_STORE         = (1 << 11);
    public static final int FLAG_POLICY_BLOCK_MOBILE_AP         = (1 << 12);


    public static final int FLAG_POLICY_DELETE_PREVENTION 		= (1 << 8);   // 삭제 방지

    private String callerPackageName;	// SDK를 호출한 앱의 패키지 명
    private static String MGUARD_PACKAGE_NAME = "com.dalleria.touchen_mguard_4_0"; // mGuard 패키지명
    private final String ACTION_REMOTE_SERVICE = "com.dalleria.touchen_mguard_4_0.RemoteMDMService";

    private int patternCode = -1;
    private String officeCode = "0000";

    private String authoritiesFileProvider;

    public interface MGuardCallbackListener {
        void onCompleted(int resultCode, String result);
    }

    public interface MGuardConnectionListener {
        void onComplete(int resultCode);
    }

    public interface FileDownloadProgressListener {
        void onCompleted();

        void onFailed();
    }

    /**
     * 싱글톤 생성자. SDK 버전을 로그로 남긴다.
     */
    private MDMAPI() {
        Log.i(TAG, "mGuardSDK version : " + RS_MDM_getVersion());
    }

    /**
     * @param context       Application Context
     * @param mainActivity  Main Activity
     * @return MDMAPI  MDMAPI Instance 반환
     * @see <p>Deprecated RS_MDM_Init Method를 사용 권고</p>
     * <p>
     * MDMAPI의 Context 를설정하고, MDMAPI Instance를 생성한다.</p>
     * <p>
     * <code>MDMAPI.getInstance(Context, Activity)</code>메소드는 <code>MDMAPI</code> 인스턴스 생성 및 획득을 위한
     * 최초에 반드시 호출되어야 하며, Main Activity정보가 필요하므로 반드시 onCreate() 메소드에서 호출한다.
     */
    @Deprecated
    public static MDMAPI getInstance(Context context, Activity mainActivity) {
        if (sharedInstance == null) {
            synchronized (MDMAPI.class) {
                if (sharedInstance == null)
                    sharedInstance = new MDMAPI();
            }
        }

        sharedInstance._mContext  = context;
        sharedInstance._mActivity = mainActivity;

        return sharedInstance;
    }

    /**
     * @return MDMAPI  MDMAPI Instance 반환
     * <p>
     * MDMAPI Instance를 생성한다.
     */
    public static MDMAPI getInstance() {
        if (sharedInstance == null) {
            synchronized (MDMAPI.class) {
                if (sharedInstance == null) {
                    sharedInstance = new MDMAPI();
                    sharedInstance.setPatternCode(-1);
                }
            }
        }
        return sharedInstance;
    }

    /**
     * @param serverURL                mGuard 서버 주소
     * @param mGuardConnectionListener mGuard 연결 상태 알림을 위한 Callback
     * @see <p>deprecated RS_MDM_Init Method를 사용 권고</p>
     * <p>
     * mGuard 서비스를 시작하고 MDM서버를 접속하여 초기화 한다.</p>
     */
    @Deprecated
    public void RS_MDM_Init(String serverURL, MGuardConnectionListener mGuardConnectionListener) {
        RS_MDM_Init(_mContext, serverURL, mGuardConnectionListener);
    }

    /**
     * @param context                  MDMAPI Context
     * @param serverURL                mGuard 서버 주소
     * @param mGuardConnectionListener mGuard 연결 상태 알림을 위한 Callback
     * @see <p>Deprecated RS_MDM_Init Method를 사용 권고</p>
     * <p>
     * mGuard 서비스를 시작하고 MDM서버를 접속하여 초기화 한다.</p>
     */
    public void RS_MDM_Init(Context context, String serverURL, MGuardConnectionListener mGuardConnectionListener) {
        RS_MDM_Init(context, serverURL, mGuardConnectionListener, null);
    }

    /**
     * @param context                  MDMAPI Context
     * @param serverURL                mGuard 서버 주소
     * @param mGuardConnectionListener mGuard 연결 상태 알림을 위한 Callback
     * @param packageNameOneGuard      mGuard 패키지명 (null 또는 빈 값이면 기본 패키지명 사용)
     * @see <p>Deprecated RS_MDM_Init Method를 사용 권고</p>
     * <p>
     * mGuard 서비스를 시작하고 MDM서버를 접속하여 초기화 한다.</p>
     */
    public void RS_MDM_Init(Context context, String serverURL, MGuardConnectionListener mGuardConnectionListener, String packageNameOneGuard) {
        /* ARGs check */
        if (!Util.checkParams(context, serverURL, mGuardConnectionListener))
            return;

        if (packageNameOneGuard != null && packageNameOneGuard.length() > 0) {
            MGUARD_PACKAGE_NAME = packageNameOneGuard;
        }

        callerPackageName = context.getPackageName();

        if (_MDMLibService != null) {
            RS_MDM_Release(context);
        }

        /* Create Service Connecter */
        _MDMLibService = new RemoteMDMServiceConn(mGuardConnectionListener);
        Log.d(TAG, "MDMAPI init alloc RemoteMDMServiceConn");

        /* Set MDM Server URL */
        SERVER_URL = serverURL;
        Log.d(TAG, "MDMAPI RS_MDM_Init:: serverUrl: " + SERVER_URL);
        if (!Util.isInstalledApp(context, MGUARD_PACKAGE_NAME)) {
            mGuardConnectionListener.onComplete(-100);
            return;
        }

        try {
            Intent serviceIntent = new Intent().setAction(ACTION_REMOTE_SERVICE);
            serviceIntent.setPackage(MGUARD_PACKAGE_NAME);
            context.bindService(serviceIntent, _MDMLibService, Context.BIND_AUTO_CREATE);

        } catch (Exception e) {
            e.printStackTrace();
            mGuardConnectionListener.onComplete(-1);
        }
    }

    /**
     * @param serverURL               mGuard 서버 주소
     * @param authoritiesFileProvider FileProvider를 사용하여 APK 파일을 설치하기 위한 설정
     * @param mGuardConnectionListener  mGuard 연결 상태 알림을 위한 Callback
     * @see <p>Deprecated RS_MDM_Init Method를 사용 권고</p>
     * <p>
     * mGuard 서비스를 시작하고 MDM서버를 접속하여 초기화 한다.</p>
     */
    @Deprecated
    public void RS_MDM_Init(String serverURL, String authoritiesFileProvider, MGuardConnectionListener mGuardConnectionListener) {
        RS_MDM_Init(_mContext, serverURL, authoritiesFileProvider, mGuardConnectionListener);
    }

    /**
     * @param context                   MDMAPI Context
     * @param serverURL                 mGuard 서버 주소
     * @param authoritiesFileProvider   FileProvider를 사용하여 APK 파일을 설치하기 위한 설정
     * @param mGuardConnectionListener  mGuard 연결 상태 알림을 위한 Callback
     * @see <p>Deprecated RS_MDM_Init Method를 사용 권고</p>
     * <p>
     * mGuard 서비스를 시작하고 MDM서버를 접속하여 초기화 한다.</p>
     */
    public void RS_MDM_Init(Context context, String serverURL, String authoritiesFileProvider, MGuardConnectionListener mGuardConnectionListener) {
        RS_MDM_Init(context, serverURL, mGuardConnectionListener);
        this.authoritiesFileProvider = authoritiesFileProvider;
    }

    /**
     * @param context                   MDMAPI Context
     * @param serverURL                 mGuard 서버 주소
     * @param authoritiesFileProvider   FileProvider를 사용하여 APK 파일을 설치하기 위한 설정
     * @param mGuardConnectionListener  mGuard 연결 상태 알림을 위한 Callback
     * @param packageNameOneGuard       mGuard 패키지명 (null 또는 빈 값이면 기본 패키지명 사용)
     * @see <p>Deprecated RS_MDM_Init Method를 사용 권고</p>
     * <p> mGuard 서비스를 시작하고 MDM서버를 접속하여 초기화 한다.</p>
     */
    public void RS_MDM_Init(Context context, String serverURL, String authoritiesFileProvider, MGuardConnectionListener mGuardConnectionListener, String packageNameOneGuard) {
        RS_MDM_Init(context, serverURL, mGuardConnectionListener, packageNameOneGuard);
        this.authoritiesFileProvider = authoritiesFileProvider;
    }

    /**
     * mGuard 서비스를 종료한다.
     */
    public void RS_MDM_Release(Context context) {
        /* ARGs check */
        if (!Util.checkParams(context))
            return;

        if (_MDMLibService != null) {
            if (_MDMLibService.isConnected()) {
                try {
                    context.unbindService(_MDMLibService);
                } catch (Exception e) {
                    Log.w(TAG, e.getMessage());
                }
            }
            _MDMLibService = null;
        }
    }

    /**
     * @param mGuardCallbackListener Mguard Callback Listener
     * @see <li>Deprecated RS_MDM_CheckAgent(Context, MGuardCallbackListener )메소드를 사용 권고</li>
     * <li>Agent 등록 여부를 확인한다</li>
     */
    @Deprecated
    public void RS_MDM_CheckAgent(MGuardCallbackListener mGuardCallbackListener) {
        RS_MDM_CheckAgent(_mContext, mGuardCallbackListener);
    }

    /**
     * @param context                App ApplicationContext
     * @param mGuardCallbackListener Mguard Callback Listener
     *                               -100 : mGuard 미설치 -101 : 로그인하지 않은 상태 -10 : 루팅 or Jailbreaking 단말 -10000 : 서비스 미연결
     * @see <li>Agent 등록 여부를 확인한다</li>
     */
    public void RS_MDM_CheckAgent(Context context, MGuardCallbackListener mGuardCallbackListener) {
        /* ARGs check */
        if (!Util.checkParams(context, mGuardCallbackListener))
            return;

        if (_MDMLibService != null) {
            boolean chkInstalled = Util.isInstalledApp(context, MGUARD_PACKAGE_NAME);
            Log.d(TAG, "RS_MDM_CheckList:: MDM 설치유무 체크: " + chkInstalled);
            if (!chkInstalled) {
                mGuardCallbackListener.onCompleted(-100, "");
                return;
            }

            int ret = _MDMLibService.getLoginStat();
            Log.d(TAG, "RS_MDM_CheckList:: 로그인 유무 체크: " + ret);
            if (ret != 0) {
                mGuardCallbackListener.onCompleted(-101, "");
                return;
            }

            ret = _MDMLibService.isRooting();
            Log.d(TAG, "RS_MDM_CheckList:: MDM 루팅유무 체크: " + ret);
            if (ret == -10) {
                mGuardCallbackListener.onCompleted(-10, "");
                return;
            }

            _MDMLibService.checkAgent(mGuardCallbackListener);
        } else
            mGuardCallbackListener.onCompleted(-10000, "");
    }

    /**
     * @param mGuardCallbackListener Mguard Callback Listener
     * @see <li>단말 사용자 정보를 조회한다</li>
     */
    public void RS_MDM_GetDeviceUserInfo(MGuardCallbackListener mGuardCallbackListener) {
        /* ARGs check */
        if (!Util.checkParams(mGuardCallbackListener)) {
            return;
        }

        if (_MDMLibService != null)
            _MDMLibService.getDeviceUserInfo(mGuardCallbackListener);
        else
            mGuardCallbackListener.onCompleted(-10000, "");
    }

    /**
     * @param OfficeLoginCheck       입력되는 Parameter는 Map Type 이다. 각 항목은 "key|value" 형식으로 전달된다.
     * @param mGuardCallbackListener MGuard Callback Listener
     * @see <li>호출 앱 패키지명을 추가하여 오피스 로그인 가능 여부를 체크한다</li>
     */
    public void RS_MDM_LoginOfficeCheck(Map<String, String> OfficeLoginCheck, MGuardCallbackListener mGuardCallbackListener) {
        /* ARGs check */
        if (!Util.checkParams(OfficeLoginCheck, mGuardCallbackListener)) {
            return;
        }

        if (_MDMLibService != null) {
            ArrayList<String> loginInfo = new ArrayList<String>();
            for (Map.Entry<String, String> entry : OfficeLoginCheck.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                loginInfo.add(key + "|" + value);
            }
            loginInfo.add("packageName" + "|" + callerPackageName);

            _MDMLibService.officeLoginCheck(loginInfo, mGuardCallbackListener);
        } else
            mGuardCallbackListener.onCompleted(-10000, "");
    }

    /**
     * @param mGuardCallbackListener MGuard Callback Listener
     * @see <li>mGuard 오피스 로그인 요청</li>
     */
    public void RS_MDM_LoginOffice(MGuardCallbackListener mGuardCallbackListener) {
        if (!Util.checkParams(mGuardCallbackListener)) {
            return;
        }

        if (_MDMLibService != null) {
            _MDMLibService.officeLogin(callerPackageName, mGuardCallbackListener);
        } else
            mGuardCallbackListener.onCompleted(-10000, "");
    }

    /**
     * @param mGuardCallbackListener MGuard Callback Listener
     * @see <li>mGuard 오피스 로그아웃 요청</li>
     */
    public void RS_MDM_LogoutOffice(MGuardCallbackListener mGuardCallbackListener) {
        if (!Util.checkParams(mGuardCallbackListener)) {
            return;
        }

        if (_MDMLibService != null) {
            _MDMLibService.officeLogout(callerPackageName, mGuardCallbackListener);
        } else
            mGuardCallbackListener.onCompleted(-10000, "");
    }

    /**
     * @param fileDownloadCallbackListener mGuardAgent 다운로드 결과를 수신하기 위한 Callback
     *
     * @see <p>deprecated RS_MDM_InstallAgent(Activity , FileDownloadProgressListener )메소드를 사용 권고</p>
     * <p>
     * mGuardAgent를 다운로드하고 설치를 수행한다.</p>
     */
    @Deprecated
    public void RS_MDM_InstallAgent(FileDownloadProgressListener fileDownloadCallbackListener) {
        RS_MDM_InstallAgent(_mActivity, fileDownloadCallbackListener);
    }

    /**
     * @param activity mGuardAgent 다운로드를 수행하는 현재 액티비티
     * @param fileDownloadCallbackListener mGuardAgent 다운로드 결과를 수신하기 위한 Callback
     *
     * <p>
     * mGuardAgent를 다운로드하고 설치를 수행한다.</p>
     */
    public void RS_MDM_InstallAgent(Activity activity, FileDownloadProgressListener fileDownloadCallbackListener) {
        /* ARGs check */
        if (!Util.checkParams(activity, fileDownloadCallbackListener))
            return;

        if (_MDMLibService != null)
            downloadAgent(activity, fileDownloadCallbackListener);
        else
            fileDownloadCallbackListener.onFailed();
    }

    /**
     * @param poilcyFlag             정책 flag
     * @param mGuardCallbackListener MGuard Callback Listener
     * @see <li> Agent 하드웨어 제어 호출 </li>
     */
    public void RS_MDM_HwContrl(final int poilcyFlag, MGuardCallbackListener mGuardCallbackListener) {

        if (!Util.checkParams(poilcyFlag, mGuardCallbackListener)) {
            return;
        }

        if (_MDMLibService != null) {
            _MDMLibService.officeBlock(callerPackageName, poilcyFlag, mGuardCallbackListener);
        } else
            mGuardCallbackListener.onCompleted(-10000, "");
    }

    /**
     * @param strId                  아이디
     * @param strPin                 비밀번호
     * @param mGuardCallbackListener Mguard Callback Listener
     * @return -1 : 입력값 오류(NULL 입력), -10000 : 서비스 미연결, 그 외 : 서비스 결과값
     * @see <li> 아이디 패스워드로 직접 로그인 </li>
     */
    public int RS_MDM_LoginDirectly(String strId, String strPin, MGuardCallbackListener mGuardCallbackListener) {
        if (!Util.checkParams(strId, strPin, mGuardCallbackListener))
            return -1;

        if (_MDMLibService != null)
            return _MDMLibService.loginDirectly(strId, strPin, mGuardCallbackListener);
        else
            return -10000;
    }

    /**
     * @return -1 : 입력값 오류, 그 외 -10000
     * @see <li>GoMDMLogin</li>
     */
    @Deprecated
    public int RS_MDM_GOMDMLogin() {
        return RS_MDM_GOMDMLogin(_mContext);
    }

    /**
     * @param context App ApplicationContext
     * @return -1 : 입력값 오류, 그 외 -10000
     * @see <li>mGuard 앱을 실행한다</li>
     */
    public int RS_MDM_GOMDMLogin(Context context) {
        if (!Util.checkParams(context))
            return -1;

        if (_MDMLibService != null) {
            Intent LaunchIntent = context.getPackageManager().getLaunchIntentForPackage(MGUARD_PACKAGE_NAME);
            if (LaunchIntent != null)
                context.startActivity(LaunchIntent);
        }
        return -10000;
    }

    /**
     * @return SDK 버전
     * @see <li>Version check</li>
     */
    public String RS_MDM_getVersion() {
        return MDMAPI.API_VER;
    }

    /**
     * Android OfficeOTP  value
     *
     * @param mGuardCallbackListener Mguard Callback Listener
     * @see <li>Android OfficeOTP  value</li>
     */
    public void RS_MDM_GetOtpValue(MGuardCallbackListener mGuardCallbackListener) {
        if (!Util.checkParams(mGuardCallbackListener))
            return;

        if (_MDMLibService != null) {
            _MDMLibService.getOtpConfig(mGuardCallbackListener);
        } else
            mGuardCallbackListener.onCompleted(-10000, "");
    }


    /**
     * @param servTrId               서비스 거래 ID
     * @param trId                   거래 ID
     * @param servId                 서비스 ID
     * @param userId                 User ID
     * @param mGuardCallbackListener MGuard Callback Listener
     * @see <li>mGuard 오피스 인증 요청</li>
     */
    public void RS_MDM_AuthOffice(String servTrId, String trId, String servId, String userId, MGuardCallbackListener mGuardCallbackListener) {
        if (_MDMLibService != null) {
            _MDMLibService.officeAuth(servTrId, trId, servId, userId, mGuardCallbackListener);
        } else
            mGuardCallbackListener.onCompleted(-10000, "");
    }

    /**
     * @param packageName            패키지명
     * @param dataType               데이터 종류
     * @param data                   전송데이터
     * @param callApp                호출 앱
     * @param mGuardCallbackListener Mguard Callback Listener
     * @return 서비스 결과값, 서비스 미연결 시 -10000
     * @see <li>mGuard로 데이터 전송</li>
     */
    public int RS_MDM_SendDataOffice(String packageName, String dataType, String data, String callApp, MGuardCallbackListener mGuardCallbackListener) {
        if (_MDMLibService != null) {
            return _MDMLibService.officeSendData(packageName, dataType, data, callApp, mGuardCallbackListener);
        } else
            return -10000;
    }

    /**
     * @return 로그인 상태값, 서비스 미연결 시 -10000
     * @see <li>mGuard 권한 상태 반환 메소드</li>
     */
    public int RS_MDM_CheckPermission() {
        if (_MDMLibService != null) {
            return _MDMLibService.getLoginStat();
        } else
            return -10000;
    }

    /**
     * 기능 없음. 항상 -10000을 반환한다.
     *
     * @return -10000
     */
    public int RS_MDM_DeleteAgent() {
        if (_MDMLibService != null) {
            return -10000;
        } else
            return -10000;
    }

    /**
     * 기능 없음. 항상 -10000을 반환한다.
     *
     * @param flag 사용하지 않음
     * @return -10000
     */
    public int RS_MDM_DirectlyLogin(String flag) {
        if (_MDMLibService != null) {
            return -10000;
        } else
            return -10000;
    }

    /**
     * 기능 없음. 항상 -10000을 반환한다.
     *
     * @param flag 사용하지 않음
     * @return -10000
     */
    public int RS_MDM_CheckMobileOffice(String flag) {
        if (_MDMLibService != null) {
            return -10000;
        } else
            return -10000;
    }

    /**
     * 기능 없음. 항상 -10000을 반환한다.
     *
     * @return -10000
     */
    public int RS_MDM_CheckVaccine() {
        if (_MDMLibService != null) {

            return -10000;
        } else
            return -10000;
    }

    int getPatternCode() {
        return patternCode;
    }

    void setPatternCode(int patternCode) {
        this.patternCode = patternCode;
    }

    String getOfficeCode() {
        return officeCode;
    }

    void setOfficeCode(String officeCode) {
        this.officeCode = officeCode;
    }

    private void downloadAgent(final Activity activity, final FileDownloadProgressListener fileDownloadCallbackListener) {
        Log.i(TAG, "downloadWebLink");
        String[] strWebLinkURL = new String[1];
        strWebLinkURL[0] = SERVER_URL + AGENT_DOWNLOAD_API;
        String[] strDownPath = new String[1];
        strDownPath[0] = activity.getFilesDir().getAbsolutePath() + File.separator + "mGuard.apk";

        DownloadProcessor.DownloadHandler handler = new DownloadProcessor.DownloadHandler(Looper.getMainLooper()) {
            @Override
            public void sendFinished() {
                /* 임시 대기 */
                Log.i(TAG, "sendFinished");
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.toString();
                }
                Util.installAPK(activity, "mGuard", authoritiesFileProvider);

                if (fileDownloadCallbackListener != null)
                    fileDownloadCallbackListener.onCompleted();
            }

            @Override
            public void sendError(String url) {
                Log.i(TAG, "sendError");
                if (fileDownloadCallbackListener != null)
                    fileDownloadCallbackListener.onFailed();
            }

            @Override
            public void sendAborted() {
                Log.i(TAG, "sendAborted");
                if (fileDownloadCallbackListener != null)
                    fileDownloadCallbackListener.onFailed();
            }
        };

        FileDownloadProgressDialog fileDownloadManager = new FileDownloadProgressDialog(activity, handler);
        fileDownloadManager.download(1, strWebLinkURL, strDownPath, true);
    }

    /**
     * @see <li>FidoInit 메소드 </li>
     */
    public void RS_MDM_GetFidoPattern(String officeCode, MGuardCallbackListener mGuardCallbackListener) {

        if (!Util.checkParams(callerPackageName, mGuardCallbackListener))
            return;

        int ret = 0;
        if (_MDMLibService != null) {
            ret = _MDMLibService.getFidoPattern(callerPackageName, officeCode, mGuardCallbackListener);
        }

        Log.d(TAG, "Fido Init Result : " + ret);
    }

    /**
     * @see <li>FidoAuth 메소드 </li>
     */
    public void RS_MDM_FidoAuth(String _strUserId, String officeCode , MGuardCallbackListener mGuardCallbackListener) {
        int ret = -1;
        if (_strUserId == null)
            _strUserId = "";

        if (!Util.checkParams(_strUserId, callerPackageName ,mGuardCallbackListener))
            return;

        if (_MDMLibService != null)
            ret = _MDMLibService.getFidoAuthResult(_strUserId, callerPackageName , officeCode, mGuardCallbackListener);

        Log.d(TAG, "Fido Auth Result : " + ret);

    }

    /**
     * @see <li>GO Fido Register</li>
     */
    @Deprecated
    public void RS_MDM_FidoGoRegister(MGuardCallbackListener mGuardCallbackListener) {
        if (!Util.checkParams(mGuardCallbackListener))
            return;

        if (_MDMLibService != null) {

            int ret = _MDMLibService.getLoginStat();
            Log.d(TAG, "RS_MDM_FidoGoRegister:: 로그인 유무 체크: " + ret);
            if (ret != 0) {
                mGuardCallbackListener.onCompleted(-101, "로그인 되어 있지 않음");
                return;
            }
            _MDMLibService.goFidoRegister(mGuardCallbackListener);

        } else
            mGuardCallbackListener.onCompleted(-10000, "");
    }

    public int RS_MDM_GetVPNStatus(MGuardCallbackListener mGuardCallbackListener) {
        if (!Util.checkParams(mGuardCallbackListener))
            return -1;

        if (_MDMLibService != null) {
            return _MDMLibService.getSGVPNStatus(mGuardCallbackListener);
        } else {
            return -10000;
        }
    }
}
