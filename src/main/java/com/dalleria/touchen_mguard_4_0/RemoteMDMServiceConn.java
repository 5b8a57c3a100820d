/*
 * Connects to a remote monitoring service over a bound-service binder and wraps its calls for the
 * rest of the package. The two ServiceConnection callbacks store the service proxy and report 0 or
 * -1 to an optional connection listener. Every wrapper first checks for the proxy: without it the
 * result is -2, and an exception during the call gives -1. Otherwise the call goes to the remote
 * service, and its asynchronous answer is posted to the main thread before the caller's listener
 * sees it. getFidoPattern and getFidoAuthResult share a pattern code and an office code through
 * the MDMAPI singleton, so the pattern call is meant to come before the auth call for the same
 * office code.
 */
package com.dalleria.touchen_mguard_4_0;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.dalleria.touchen_mguard_4_0.remote.aidl.IMdmMonitor;
import com.dalleria.touchen_mguard_4_0.remote.aidl.IMdmMonitorListener;

import java.util.List;

/**
 * The platform delivers the two ServiceConnection callbacks below on the main thread, so
 * mdmMonitor is set there and read by whichever thread calls the wrappers.
 */
public class RemoteMDMServiceConn implements ServiceConnection {

    private static final String TAG = RemoteMDMServiceConn.class.getSimpleName();
    /**
     * Holds the proxy received in onServiceConnected and stays null until then; every wrapper and
     * isConnected test it against null. It has package access, so other classes in this package
     * can reach it directly.
     */
    IMdmMonitor mdmMonitor = null;

    /**
     * May be null; both connection callbacks check it before reporting.
     */
    private MDMAPI.MGuardConnectionListener connectListener;

    public RemoteMDMServiceConn(MDMAPI.MGuardConnectionListener connectListener) {
        this.connectListener = connectListener;
    }


    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

        // asInterface wraps the binder in a proxy when the service runs in another process, or
        // returns the local stub when it shares this process, so callers use the same interface
        // either way.
        mdmMonitor = IMdmMonitor.Stub.asInterface(iBinder);

        Log.d(TAG, "onServiceConnected...");

        if (connectListener != null) {
            // 0 tells the connection listener that the proxy is now usable.
            connectListener.onComplete(0);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        Log.d(TAG, "onServiceDisconnected...");
        if (connectListener != null) {
            // -1 reports the loss of the connection; mdmMonitor is left as it was here.
            connectListener.onComplete(-1);
        }
    }

    /**
     * 터치엔mguard에 로그인 상태를 체크합니다.
     * @return 로그인 상태 (-2: 서비스 미연결, -1: 예외)
     */
    protected int getLoginStat() {
        int logInState;
        try {
            if (mdmMonitor != null) {
                // Any value from the remote isLogin is passed through unchanged, so the -2 and -1
                // codes only mean something if the service never returns them itself.
                logInState = mdmMonitor.isLogin();
            } else {
                logInState = -2;
            }
        } catch (Exception e) {
            e.printStackTrace();
            logInState = -1;
        }
        Log.d(TAG, "logInState: " + logInState);
        return logInState;
    }

    /**
     * MDM 상태를 가져옵니다.
     *
     * @param pkgName 서비스의 패키지 경로입니다.
     * @param listener 응답 콜백입니다.
     *
     */
    protected void officeBlock(final String pkgName, final int mode, final MDMAPI.MGuardCallbackListener listener) {
        try {
            if (mdmMonitor != null) {
                // The stub passed here is the service's way back in: the service calls
                // callBackCompleted later, usually on a binder thread rather than the caller's.
                mdmMonitor.officeBlock(pkgName, mode, new IMdmMonitorListener.Stub() {
                    @Override
                    public void callBackCompleted(int error, String info) throws RemoteException {
                        if (listener != null) {
                            // A new Handler on the main looper hands the result to the main
                            // thread, so the listener can touch UI code; a null listener simply
                            // drops the result.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onCompleted(error, info);
                                }
                            });
                        }
                    }
                });
            } else {
                // Unlike the remote path, this result is delivered synchronously on the caller's
                // thread, before officeBlock returns.
                listener.onCompleted(-2, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A RemoteException from a dead service lands here, as does any other exception thrown
            // while making the call.
            listener.onCompleted(-1, "");
        }
    }

    /**
     * Sends the whole package list in one remote call and gets one combined answer through the
     * listener. Otherwise it follows the same -2, -1 and main-thread pattern as officeBlock.
     */
    protected void officeLoginCheck(List<String> pkgNames, final MDMAPI.MGuardCallbackListener listener) {
        try {
            if (mdmMonitor != null) {
                mdmMonitor.officeLoginCheck(pkgNames, new IMdmMonitorListener.Stub() {
                    @Override
                    public void callBackCompleted(int error, String info) throws RemoteException {
                        if (listener != null) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onCompleted(error, info);
                                }
                            });
                        }
                    }
                });
            } else {
                listener.onCompleted(-2, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onCompleted(-1, "");
        }
    }

    /**
     * MDM에 로그인합니다.
     *
     * @param pkgName 서비스의 패키지 경로입니다.
     * @param listener 응답 콜백입니다.
     *
     */
    protected void officeLogin(final String pkgName, final MDMAPI.MGuardCallbackListener listener) {
        try {
            if (mdmMonitor != null) {
                // Same shape as officeBlock: the service answers through the stub, and the answer
                // is posted to the main thread.
                mdmMonitor.officeLogin(pkgName, new IMdmMonitorListener.Stub() {
                    @Override
                    public void callBackCompleted(int error, String info) throws RemoteException {
                        if (listener != null) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onCompleted(error, info);
                                }
                            });
                        }
                    }
                });
            } else {
                listener.onCompleted(-2, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onCompleted(-1, "");
        }
    }

    /**
     * MDM에서 로그아웃합니다.
     *
     * @param pkgName 서비스의 패키지 경로입니다.
     * @param listener 응답 콜백입니다.
     *
     */
    protected void officeLogout(final String pkgName, final MDMAPI.MGuardCallbackListener listener) {
        try {
            if (mdmMonitor != null) {
                // Mirrors officeLogin with the logout call; both report only through the listener
                // and return nothing.
                mdmMonitor.officeLogout(pkgName, new IMdmMonitorListener.Stub() {
                    @Override
                    public void callBackCompleted(int error, String info) throws RemoteException {
                        if (listener != null) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onCompleted(error, info);
                                }
                            });
                        }
                    }
                });
            } else {
                listener.onCompleted(-2, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onCompleted(-1, "");
        }
    }

    /**
     * 루팅 유무를 검사합니다.
     *
     */
    protected int isRooting() {
        // Every path overwrites this starting 0, so the method returns 0 only when the remote
        // isRooting itself returns 0.
        int ret = 0;
        try {
            if (mdmMonitor != null) {
                ret = mdmMonitor.isRooting();
            } else {
                ret = -2;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = -1;
        }
        return ret;
    }

    /**
     * 사용자 단말 정보를 가져옵니다.
     *
     * @param listener 응답 콜백입니다.
     *
     */
    protected void getDeviceUserInfo(final MDMAPI.MGuardCallbackListener listener) {
        try {
            if (mdmMonitor != null) {
                // Takes no arguments besides the callback, and the device and user details arrive
                // only as the info string of the listener.
                mdmMonitor.getDeviceUserInfo(new IMdmMonitorListener.Stub() {
                    @Override
                    public void callBackCompleted(int error, String info) throws RemoteException {
                        if (listener != null) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onCompleted(error, info);
                                }
                            });
                        }
                    }
                });
            } else {
                listener.onCompleted(-2, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onCompleted(-1, "");
        }
    }

    /**
     * MGuard 자가 진단 결과를 가져옵니다.
     *
     * @param listener 응답 콜백입니다.
     *
     */
    protected void checkAgent(final MDMAPI.MGuardCallbackListener listener) {
        try {
            if (mdmMonitor != null) {
                // The diagnosis result is delivered only through the listener; this method has no
                // return value to check.
                mdmMonitor.checkAgent(new IMdmMonitorListener.Stub() {
                    @Override
                    public void callBackCompleted(int error, String info) throws RemoteException {
                        if (listener != null) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onCompleted(error, info);
                                }
                            });
                        }
                    }
                });
            } else {
                listener.onCompleted(-2, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onCompleted(-1, "");
        }
    }


    /**
     * 아이디와 비밀번호로 로그인합니다.
     *
     * @param listener 응답 콜백입니다.
     *
     */
    protected int loginDirectly(String id, String password, final MDMAPI.MGuardCallbackListener listener) {

        // Two results flow back: the int returned at once by the remote loginDirectly call, and
        // the later error and info pair sent to the listener.
        int ret = 0;
        try {
            if (mdmMonitor != null) {
                // The returned code only tells whether the remote service accepted the request;
                // the login outcome itself comes through callBackCompleted.
                ret = mdmMonitor.loginDirectly(id, password, new IMdmMonitorListener.Stub() {

                    @Override
                    public void callBackCompleted(int error, String info) throws RemoteException {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onCompleted(error, info);
                            }
                        });
                    }
                });
            } else {
                ret = -2;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = -1;
        }
        return ret;
    }

    /**
     * MDM에 데이터를 전달합니다.
     * @param packageName 서비스의 패키지 경로입니다.
     * @param listener 응답 콜백입니다.
     * @return 에러 코드입니다.
     */
    protected int officeSendData(String packageName, String dataType, String data, String callApp, final MDMAPI.MGuardCallbackListener listener) {
        int ret = 0;
        try {
            if (mdmMonitor != null) {
                // The local name officeSendData maps to the remote sendOfficeData. As with
                // loginDirectly, the return value is the immediate code and the listener gets the
                // final result.
                ret = mdmMonitor.sendOfficeData(packageName, dataType, data, callApp, new IMdmMonitorListener.Stub() {
                    @Override
                    public void callBackCompleted(int error, String info) throws RemoteException {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onCompleted(error, info);
                            }
                        });
                    }
                });
            } else {
                // When the service is not bound, only the return value reports -2; the listener is
                // not called on this path or on the exception path.
                ret = -2;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = -1;
        }
        return ret;
    }

    protected int getFidoPattern(String callPkg, String patternDesc, final MDMAPI.MGuardCallbackListener listener){
        int ret = 0;
        // patternDesc is copied into a final local so the posted runnable can store it next to the
        // parsed pattern code.
        final String officeCode = patternDesc;
        try {
            if (mdmMonitor != null) {
                // The pattern description goes to the service as given; the pattern code comes
                // back only inside the callback's message.
                ret = mdmMonitor.getFidoPattern(callPkg, patternDesc, new IMdmMonitorListener.Stub() {
                    @Override
                    public void callBackCompleted(int resultCode, String resultMessage) throws RemoteException {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The posted runnable runs on the main thread, outside this
                                // method's try block. For a message such as "3,ok" the stored
                                // pattern code is 3. A message whose first field is not an integer,
                                // or no message, stores -1; the listener is called either way.
                                Log.d(TAG, "getFidoPattern result :" + resultCode);
                                Log.d(TAG, "getFidoPattern info :" + resultMessage);
                                // the pattern code is the first comma-separated field of the result
                                int patternCode = -1;
                                try {
                                    patternCode = Integer.parseInt(resultMessage.split(",")[0]);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The code and the office code are stored together, so
                                // getFidoAuthResult can tell whether the cached code belongs to
                                // the office code it is given.
                                MDMAPI.getInstance().setPatternCode(patternCode);
                                MDMAPI.getInstance().setOfficeCode(officeCode);
                                // The listener receives the raw result and message, not the parsed
                                // pattern code.
                                listener.onCompleted(resultCode, resultMessage);
                            }
                        });
                    }
                });
            } else {
                ret = -2;
                // Here both the listener and the return value report -2, while the exception path
                // below only returns -1.
                listener.onCompleted(-2, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = -1;
        }

        return ret;
    }

    protected int getFidoAuthResult(String authUserId, String pkgName, String officeCode, final MDMAPI.MGuardCallbackListener listener){
        int ret = 0;
        try {
            if (mdmMonitor != null) {
                // a pattern code obtained for another office code is not reused
                if(!MDMAPI.getInstance().getOfficeCode().equals(officeCode)) {
                    MDMAPI.getInstance().setPatternCode(-1);
                }
                // The last argument is the cached pattern code. If getFidoPattern stored 3 with
                // office code "A", a call with "A" sends 3, a call with "B" sends -1, and a call
                // with no earlier pattern call sends whatever MDMAPI holds.
                ret = mdmMonitor.getFidoAuthResult(authUserId, pkgName, officeCode, MDMAPI.getInstance().getPatternCode(), new IMdmMonitorListener.Stub() {
                    @Override
                    public void callBackCompleted(int resultCode, String resultMessage) throws RemoteException {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("devuser", "getFidoAuthResult result :" + resultCode);
                                Log.d("devuser", "getFidoAuthResult info :" + resultMessage);
                                // The cached code is cleared after every answer, success or not,
                                // so a second auth call sends -1 unless getFidoPattern runs again
                                // first.
                                MDMAPI.getInstance().setPatternCode(-1);
                                listener.onCompleted(resultCode, resultMessage);
                            }
                        });
                    }
                });
            } else {
                ret = -2;
                // As in getFidoPattern, the listener hears -2 at once on the caller's thread, and
                // an exception gives only the -1 return value.
                listener.onCompleted(-2, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = -1;
        }
        return ret;
    }

    /**
     * When the service is not bound, the listener is told -2 and -2 is returned.
     */
    protected int goFidoRegister(final MDMAPI.MGuardCallbackListener listener) {
        int ret = 0;
        try {
            if (mdmMonitor != null) {
                // The remote call is goFidoRegisterActivity. Its immediate return value is passed
                // back, and the registration outcome arrives later through the listener on the
                // main thread.
                ret = mdmMonitor.goFidoRegisterActivity(new IMdmMonitorListener.Stub() {
                    @Override
                    public void callBackCompleted(int resultCode, String info) throws RemoteException {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onCompleted(resultCode, info);
                            }
                        });
                    }
                });
            } else {
                ret = -2;
                listener.onCompleted(-2, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = -1;
        }

        return ret;
    }

    /**
     * As in goFidoRegister, when the service is not bound the listener is told -2 and -2 is returned.
     */
    protected int getOtpConfig(final MDMAPI.MGuardCallbackListener listener) {
        int ret = 0;
        try {
            if (mdmMonitor != null) {
                // The local name getOtpConfig maps to the remote getOtpValue; the OTP data reaches
                // the caller only as the listener's info string.
                ret = mdmMonitor.getOtpValue(new IMdmMonitorListener.Stub() {
                    @Override
                    public void callBackCompleted(int resultCode, String info) throws RemoteException {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onCompleted(resultCode, info);
                            }
                        });
                    }
                });
            } else {
                ret = -2;
                listener.onCompleted(-2, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = -1;
        }

        return ret;
    }

    public boolean isConnected() {
        // True once onServiceConnected has stored a proxy; the wrappers use the same null test to
        // choose the -2 path.
        return mdmMonitor != null;
    }

    protected void officeAuth(String servTrId, String trId, String serviceId, String userId, final MDMAPI.MGuardCallbackListener listener) {
        try {
            if (mdmMonitor != null) {
                // The callback's second argument, detailErrCode, is forwarded as the listener's
                // info string, so callers read the detail code there.
                mdmMonitor.officeAuth(servTrId, trId, serviceId, userId, new IMdmMonitorListener.Stub() {
                    @Override
                    public void callBackCompleted(int error, String detailErrCode) throws RemoteException {
                        if (listener != null) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onCompleted(error, detailErrCode);
                                }
                            });
                        }
                    }
                });
            } else {
                listener.onCompleted(-2, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onCompleted(-1, "");
        }
    }

    /**
     * SGVPN 체크입니다.
     */
    protected int getSGVPNStatus(final MDMAPI.MGuardCallbackListener listener) {
        int ret = 0;
        try {
            if (mdmMonitor != null) {
                ret = mdmMonitor.getSGVPNStatus(new IMdmMonitorListener.Stub() {
                    @Override
                    public void callBackCompleted(int error, String info) throws RemoteException {
                        if (listener != null) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onCompleted(error, info);
                                }
                            });
                        }
                    }
                });
            } else {
                // When the service is not bound, only -2 is returned and the listener is not
                // called; the exception path likewise returns only -1.
                ret = -2;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = -1;
        }
        return ret;
    }

}
