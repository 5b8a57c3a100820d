/*
 * Turns the consent data assembled by ConsentEvent into an XML run document (the fos string) and
 * opens the e-form viewer with it. startConsent builds the fos, registers exit and save handlers
 * and a new RunOption on the toolkit, then opens the viewer at once when SignWrapper reports a
 * certificate for the stored user or certPass is "Y", and otherwise asks for the certificate
 * password first. createFOS writes a global section holding a page-template request, the server
 * URL parameter and the global parameters, then one form element per form-list entry, using
 * createFormString and createParamString for those parts. The constructor's context must be a
 * ConsentActivity, since it is cast to show alerts.
 */
package com.lorsatix.mplus.knuh.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lorsatix.mplus.knuh.BuildConfig;
import com.lorsatix.mplus.knuh.R;
import com.lorsatix.mplus.knuh.activity.ConsentActivity;
import com.lorsatix.mplus.knuh.consent.sign.SignWrapper;
import com.lorsatix.mplus.knuh.util.ConsentConfig;
import com.lorsatix.mplus.knuh.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.welnonor.eform.EFormToolkit;
import kr.co.welnonor.eform.information.RunOption;
import kr.co.welnonor.eform.type.enumtype.LogLevel;
import kr.co.welnonor.eform.type.enumtype.Position;
import kr.co.welnonor.eform.type.enumtype.ScreenOrientation;
import kr.co.welnonor.eform.type.enumtype.TempSaveCheck;

/**
 * e-문서 컨트롤러
 */
public class ConsentFacade {

    private static final String TAG = "ConsentFacade";

    private Context mContext;
    private ConsentActivity instance;
    /**
     * One toolkit per facade; its handlers and run option are set on it before each viewer start.
     */
    private EFormToolkit eFormToolkit;

    public ConsentFacade(Context context) {
        this.mContext = context;
        // Any other Context type throws ClassCastException here.
        this.instance = (ConsentActivity) context;
        eFormToolkit = new EFormToolkit(mContext);
    }

    /**
     * Builds a new RunOption for each start: caching is off, a final save returns data XML and
     * page images but no PDF, and temp saves return data XML that includes drawings.
     */
    private RunOption createRunOption() {
        RunOption runOption = new RunOption();
        runOption.setScreenOrientation(ScreenOrientation.Sensor);
        runOption.setFirstPageLoad(true);
        runOption.setUseCaching(false);
        runOption.setLogLevel(LogLevel.INFO);
        runOption.setFosLogging(true);
        runOption.setUseCameraAttachPage(true);
        // The external control path is fixed here and does not come from the BuildConfig server
        // URLs used in the fos.
        runOption.setExternalControlDefinedPath("https://eform-ext.hospital.example:9090/eformservice.aspx");
        runOption.setParameterDefaultValueClear(false);
        runOption.setInitializeScrollOnPageMove(true);
        runOption.setAttachPagePosition(Position.Next);
        runOption.setBottomToolbarButtonsVisibleOnPenDrawMode(true);
        runOption.setReturnDataXmlOnSave(true);
        runOption.setDataXmlSaveAsFileOnSave(false);
        // Saved page images are JPEG at quality 100 and 150 dpi in colour, numbered from index 0.
        runOption.setImageSaveOption("{'encode':'jpg', 'start-index':0, 'quality':100, 'dpi':150, 'gray':false}");
        runOption.setReturnImageOnSave(true);
        runOption.setReturnTempDocumentOnSave(true);
        runOption.setIncludesDrawingOnDataXml(false);
        runOption.setReturnPdfOnSave(false);

        //임시저장 옵션
        runOption.setReturnDataXmlOnTempSave(true);
        runOption.setDataXmlSaveAsFileOnTempSave(false);
        runOption.setIncludesDrawingOnTempDocument(true);
        runOption.setUseNextDocumentOpenDialogAfterSave(false);

        // The second temp-save button always runs the same checks as a final save and returns page
        // images.
        runOption.setSameCheckAsSaveWhenTempSave2(TempSaveCheck.Always);
        runOption.setReturnImageOnTempSave2(true);


        // Single-quoted JSON built by concatenation; the resource texts are inserted unescaped, so
        // they must not contain a single quote or the style text stops being valid.
        String uiStyle =
                "{" +
                        "'required-input':" +        //반드시 입력해야하는 필드 영역 배경색 지정
                        "{" +
                        "'border':" +
                        "{" +
                        "'visible':'false'," +
                        "'color':{" +
                        "'b':0," +
                        "'g':0," +
                        "'r':225," +
                        "'a':120" +
                        "}," +
                        "'width':2" +
                        "}," +
                        "'background':" +
                        "{" +
                        "'visible':'true'," +
                        "'color':{" +
                        "'b':0," +
                        "'g':0," +
                        "'r':225," +
                        "'a':120" +
                        "}" +
                        "}" +
                        "}," +
                        "'toast-message':{" +
                        "'signature-missing-data':{" +
                        "'text':'" + mContext.getString(R.string.emptySign) + "'" +
                        "}" +
                        "}," +
                        "'toolbar':{" +
                        "'buttons':" +
                        "{" +              //버튼 UI 설정

                        "'tempsave2':{" +
                        "'visible':'true'," +
                        "'enabled':'true'," +
                        "'text':'" + mContext.getString(R.string.confirmSave) + "'" +
                        "}" +

                        ",'record':{'visible':'false'}" + //기록 버튼 숨김

                        ",'information':{" +   //문서 정보 영역 버튼
                        "'visible':'true'" +    // true: 보이기 , false: 숨기기
                        "}" +

                        ",'tempsave':{" +  //나의 저장함 버튼
                        "'visible':'true'," +     // true: 보이기 , false: 숨기기
                        "'enabled':'true'," +     // true: 활성 , false: 비활성 (실행이 안됨)
                        "'text':'" + mContext.getString(R.string.tempList) + "'" +     // 내가 임시보관한 서식 목록
                        "}" +

                        ",'save':{" + // 저장버튼
                        "'visible':'true'," +     // true: 보이기 , false: 숨기기
                        "'enabled':'true'," +     // true: 활성 , false: 비활성 (실행이 안됨)
                        "'text':'" + mContext.getString(R.string.certifySave) + "'" + //최종저장
                        "}" +

                        ",'exit':{" +  // 종료버튼
                        "'visible':'true'," +     // true: 보이기 , false: 숨기기
                        "'text':'" + mContext.getString(R.string.exit) + "'" + //eForm 종료
                        "}" +

                        ",'pageattach':{" +     // 카메라 버튼
                        "'visible':'true'" +   // true: 보이기 , false: 숨기기
                        "}" +

                        ",'page-number':" +        // 페이지 번호
                        "{" +
                        "'current':" +        //현재 페이지 번호
                        "{" +
                        "'text-color':{" +
                        "'b':116," +
                        "'g':186," +
                        "'r':14," +
                        "'a':255" +
                        "}" +
                        "}" +
                        "}" +

                        "}," +
                        "'move-next':" +                  //➡버튼 팝업창
                        "{" +
                        "'buttons':" +
                        "{" +
                        "'save-move':" +         //최종저장 & 이동 버튼 문구와 숨김설정
                        "{" +
                        "'text':'저장 후 이동'," +
                        "'visible':true," +
                        "'enabled':true" +
                        "}" +

                        ",'tempsave-move':" +     //임시저장 &이동 버튼 문구와 숨김설정
                        "{" +
                        "'text':'임시저장 후 이동'," +
                        "'visible':true," +
                        "'enabled':true" +
                        "}" +

                        ",'tempsave2-move':{" +     //임시저장2 &이동 버튼 문구와 숨김설정
                        " 'text':'임시저장2 후 이동'," +
                        "'visible':false " + //임시저장2 & 이동 버튼을 숨김
                        ",'enabled':true" +
                        "}" +

                        ",'move':" +              //저장없이 이동 버튼 문구와 숨김설정
                        "{" +
                        "'text':'저장 없이 이동'," +
                        "'visible':true " +
                        ",'enabled':true" +
                        "}" +

                        "}" +
                        "}" +

                        "}}";

        runOption.setUiStyle(uiStyle);

        return runOption;
    }

    /**
     * 동의서 뷰어 실행
     */
    public void startConsent(HashMap consentData, String certPass, String apiType) {

        // The user id comes from the userInfo preferences and is the key for both the certificate
        // lookup and password check.
        final String userId = Util.getStringPreference(mContext, "userInfo", "userId");
        final String fos = createFOS(consentData);
        // Handlers are registered before the viewer starts; the save handler gets the same
        // consentData and apiType so the save result can be linked to this consent.
        eFormToolkit.setExitEventHandler(new EformExitEventHandler());
        eFormToolkit.setResultEventHandler(new EFormSaveHandler(mContext, eFormToolkit, consentData, apiType));

        RunOption runOption = createRunOption();
        eFormToolkit.setRunOption(runOption);

        // certPass = Y : 패스워드 체크 안함.
        // 인증서가 등록되지 않았고 certPass가 Y가 아니면 패스워드 체크

        if (SignWrapper.getInstance().isCertificate(userId) || certPass.equals("Y")) {
            // The viewer returns a status string, with "SUCCESS" meaning it opened.
            String result = eFormToolkit.startEFormViewer(fos);
            // Any other status shows an alert; a status not matched below leaves the message as
            // the empty string.
            if (!result.equals("SUCCESS")) {
                String message = "";
                if (result.equals("ERROR_000")) {
                    message = mContext.getString(R.string.ERROR_000);
                } else if (result.equals("ERROR_001")) {
                    message = mContext.getString(R.string.ERROR_001);
                } else if (result.equals("ERROR_002")) {
                    message = mContext.getString(R.string.ERROR_002);
                } else if (result.equals("ERROR_006")) {
                    // ERROR_006 fills the permission-denied text with the viewer's name.
                    message = String.format(mContext.getString(R.string.permissionDenied), mContext.getString(R.string.viewer));
                }

                // The alert is shown before its content is set, and its confirm button only closes
                // it.
                instance.csAlert.show();
                instance.csAlert.setContent(message, ConsentConfig.ALERT_BTN_TYPE);
                instance.csAlert.btnConfirm2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        instance.csAlert.dismiss();
                    }
                });
            }
        } else {
            // Without a certificate and with certPass not "Y", the password dialog decides whether
            // the viewer opens.
            startCertificate(mContext, eFormToolkit, fos, userId);
        }
    }

    /**
     * Shows a masked password field in a dialog; on OK the password goes to
     * SignWrapper.certificate, and a true result opens the viewer with the fos built earlier,
     * false shows an authentication-failure dialog, and an exception shows its message.
     */
    private void startCertificate(final Context context, final EFormToolkit eFormToolkit, final String fos, final String userId) {
        final EditText passwordEdit = new EditText(context);
        // The password variation must be combined with the text class, and the transformation
        // method masks the typed characters.
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        Util.setCursorColor(passwordEdit, R.color.black);

        // Used by both buttons to hide the soft keyboard the password field opened.
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String password = passwordEdit.getText().toString();
                try {
                    if (SignWrapper.getInstance().certificate(context, userId, password)) {
                        eFormToolkit.startEFormViewer(fos);
                    } else {
                        Util.getOKDialog(context, context.getString(R.string.emptyCertPw), context.getString(R.string.certAuthFail), null).show();
                    }

                    imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    Util.getOKDialog(context, context.getString(R.string.emptyCertPw), e.getMessage(), null).show();
                }
            }
        };
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
            }
        };
        AlertDialog dialog = Util.getPasswordInputDialog(context, context.getString(R.string.emptyCertPw), context.getString(R.string.certAuthFail), okListener, cancelListener);
        // The password field becomes the dialog's content view before it is shown.
        dialog.setView(passwordEdit);
        dialog.show();
    }

    /**
     * e문서뷰어 스트링(XMl) 생성
     */
    public String createFOS(HashMap consentData) {
        // Builds the document in this order: XML declaration, fos root, global section (page
        // template, UrlParam, global parameters), then form-list.
        String fos = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";

        fos += "<fos version='1.0'>";

        // global 정보
        fos += "  <global>";
        fos += createFosPageTemplate();

        fos += "    <parameters>";

        // UrlParam is written as plain element text, not wrapped in CDATA like the values from
        // createParamString.
        String urlParam = BuildConfig.CONSENT_SERVER_URL ;
        fos += "            <param key='UrlParam'>" + urlParam + "</param>";

        // 파라미터 생성
        fos += createParamString((HashMap<String, String>) consentData.get("globalParam"));

        fos += "    </parameters>";
        fos += "   </global>";

        // form 정보
        fos += "  <form-list>";
        fos += createFormString((List<Map<String, String>>) consentData.get("formListParam"));
        fos += "  </form-list>";

        fos += "</fos>";

        return fos;
    }


    /**
     * The page-template request sends OP PAGE_TEMPLATE and a PD payload asking for GET_LIST
     * through defaultadapter, against the same e-form server URL that each form uses.
     */
    private String createFosPageTemplate() {

        String pageTemplate = "";

        String url = BuildConfig.CONSENT_EFORM_SERVER_URL;

        pageTemplate += "<page-template path='" + url + "' request-encode ='utf-8' response-encode ='utf-8'>";
        pageTemplate += "  <template-get-parameters>";
        pageTemplate += "    <post-param key='OP'>";
        pageTemplate += "      <![CDATA[PAGE_TEMPLATE]]>";
        pageTemplate += "    </post-param>";
        pageTemplate += "    <post-param key='PD'>";
        pageTemplate += "      <![CDATA[";
        pageTemplate += "        <data>";
        pageTemplate += "          <action>GET_LIST</action>";
        pageTemplate += "          <params>";
        pageTemplate += "            <param name='adaptername'>defaultadapter</param>";
        pageTemplate += "          </params>";
        pageTemplate += "        </data>";
        pageTemplate += "      ]]>";
        pageTemplate += "     </post-param>";
        pageTemplate += "  </template-get-parameters>";
        pageTemplate += "</page-template>";

        return pageTemplate;
    }

    /**
     * form 정보 생성
     */
    private String createFormString(List<Map<String, String>> formMapList) {

        String fos = "";

        // open-sequence is the 1-based list position, so the second entry gets open-sequence='2';
        // every form is named noname.
        for (int i = 0; i < formMapList.size(); i++) {

            Map<String, String> formMap = formMapList.get(i);
            String rid = formMap.get("rid");
            String guid = formMap.get("guid");
            String name = "noname";  // 본문
            String newConsentStr = formMap.get("newConsent");
            // Only the exact string "true" marks a new form; a missing value or another spelling
            // such as "TRUE" loads saved data by rid.
            boolean isNew = (newConsentStr != null && "true".equals(newConsentStr));

            String url = BuildConfig.CONSENT_EFORM_SERVER_URL;

            fos += "    <form name='" + name + "' open-sequence='" + (i + 1) + "' path='" + url + "' request-encode='utf-8' response-encode='utf-8'>";

            // parameter 정보 생성
            fos += "      <parameters>";
            // The declared Map is cast to HashMap, so each entry must be a HashMap or a
            // ClassCastException follows; all its keys, including rid, guid and newConsent, are
            // also written as parameters.
            fos += createParamString((HashMap<String, String>) formMap);
            fos += "      </parameters>";

            // get parameter 생성
            fos += "      <form-get-parameters>";
            // A new form requests VIEWER_FORM with action GET by guid and version -1; an existing
            // one requests VIEWER_DATA with action GET_DATA by rid.
            fos += "        <post-param key='OP'><![CDATA[" + (isNew ? "VIEWER_FORM" : "VIEWER_DATA") + "]]></post-param>";
            fos += "        <post-param key='PD'>";
            fos += "        <![CDATA[";
            fos += "          <data>";
            fos += "          <action>" + (isNew ? "GET" : "GET_DATA") + "</action>";
            fos += "            <params>";
            fos += "              <param name='adaptername'>defaultadapter</param>";
            if (isNew) {
                fos += "                <param name='type'>guid</param>";
                // guid and rid are placed inside the CDATA block without escaping.
                fos += "                <param name='guid'>" + guid + "</param>";
                fos += "                <param name='version'>-1</param>";
            } else {
                fos += "                <param name='rid'>" + rid + "</param>";
            }
            fos += "            </params>";
            fos += "          </data>";
            fos += "        ]]>";
            fos += "        </post-param>";
            fos += "      </form-get-parameters>";
            fos += "    </form>";
        }

        return fos;
    }

    /**
     * 파라미터 생성
     */
    private String createParamString(HashMap<String, String> param) {

        // Writes one param element per key in HashMap iteration order, which is unspecified; keys
        // go unescaped into the key attribute.
        StringBuffer paramStr = new StringBuffer();

        // A null or empty map yields the empty string.
        if (param != null && !param.isEmpty()) {
            for (String key : param.keySet()) {
                paramStr.append("<param key='");
                paramStr.append(key);
                paramStr.append("'>");
                paramStr.append("<![CDATA[");
                // CDATA 종료 문자열이 값에 포함되면 분리하여 기록
                paramStr.append(Util.getNull2EmptyString(param.get(key)).replace("]]>", "]]]]><![CDATA[>"));
                paramStr.append("]]>");
                paramStr.append("</param>");
            }
        }
        return paramStr.toString();
    }
}
