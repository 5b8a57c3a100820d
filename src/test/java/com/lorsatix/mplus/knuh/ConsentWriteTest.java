/*
 * Robolectric tests that sign in through TestSupport, open the main ConsentActivity on a chosen
 * tab, and drive its patient, marker, search, history and center lists by clicking rows found by
 * their visible text. Forms open in a plain Dialog that the helpers locate among the shown
 * dialogs, read as a flattened text tree and operate by pressing buttons by label; a certificate
 * prompt is answered through the latest AlertDialog. Each test starts from setUp, so the server
 * runs and no certificate is stored. After any click that starts work, LaunchApp.settle runs
 * before the views are read.
 */
package com.lorsatix.mplus.knuh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsatix.mplus.knuh.activity.ConsentActivity;
import com.lorsatix.mplus.knuh.activity.activityEvent.ImageActivity;
import com.lorsatix.mplus.knuh.consent.ConsentCreateParam;
import com.lorsatix.mplus.knuh.consent.sign.SignWrapper;
import com.lorsatix.mplus.knuh.httpTask.SoapParser;
import com.lorsatix.mplus.knuh.model.ConsentFormListVO;
import com.lorsatix.mplus.knuh.model.PatientInfoVO;
import com.lorsatix.mplus.knuh.util.ConsentConfig;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.ProxySelector;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;

/**
 * Writing, saving, reviewing and deleting consents from the main screen against the server and
 * viewer stand-ins. What the tests save goes to today's emergency patients (E tab) only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class ConsentWriteTest {

    @Before
    public void setUp() {
        // The server must be up before the sign-in call each test makes first.
        TestSupport.startServer();
        // Registers Picasso's provider so the Picasso singleton has a context; the review tests
        // check that page ImageViews end up with a drawable.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Clearing every stored certificate makes isCertificate("DOC01") false at the start, which
        // the password tests rely on.
        SignWrapper.getInstance().deleteAll(); // no certificate left from an earlier sign-in
    }

    private Intent signIn(String id, String password, boolean certificate) throws Exception {
        // The sign-in screen starts the main screen; its intent is taken here so open() can launch
        // it, possibly more than once, as the delete test does.
        return shadowOf(TestSupport.signIn(id, password, certificate)).getNextStartedActivity();
    }

    /** The main screen of that sign-in, on the tab given (0: the start page). */
    private static ConsentActivity open(Intent signedIn, int tab) throws Exception {
        // The start page is settled before any tab click so its views exist.
        ConsentActivity main = (ConsentActivity) LaunchApp.start(signedIn);
        LaunchApp.settle();
        // tab is a view id such as R.id.tabEmergency; 0 skips the click and stays on the start
        // page.
        if (tab != 0) {
            main.findViewById(tab).performClick();
            // The tab click starts a new ConsentActivity, and the rest of the test works on that
            // instance, not on the start page.
            main = (ConsentActivity) TestSupport.next(main);
            LaunchApp.settle();
        }
        // The filter is chosen before the patient list is opened so the list loads patients in
        // every state.
        main.radioButton1.performClick(); // all states
        main.patientSearchLayout.performClick();
        LaunchApp.settle();
        return main;
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition yields a holder only for bound rows, so this reads just
        // rows laid out now; the multi-page review scrolls to each position before calling it.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the view with that id in the list's row showing that text. */
    private static void click(RecyclerView list, String shown, int id) throws Exception {
        // Scans positions in order and clicks the first match, so with duplicate texts only the
        // upper row is used; if no row matches, the AssertionError lists every text in the list.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Matching is by substring of the "|"-joined row text, so a key such as "인증완료|마취"
            // matches a row where the text "인증완료" is followed by one starting with "마취".
            if (texts(row(list, i)).contains(shown)) {
                row(list, i).findViewById(id).performClick();
                LaunchApp.settle();
                return;
            }
        }
        throw new AssertionError(shown + " not in " + texts(list));
    }

    private static void choosePatient(ConsentActivity main, String pid) throws Exception {
        click(main.patientRecyclerView, pid, R.id.listLayer);
    }

    private static RecyclerView markers(ConsentActivity main) {
        return main.findViewById(R.id.markerRecyclerView);
    }

    private static RecyclerView found(ConsentActivity main, String keyword) throws Exception {
        // Opens the search page first so main.search has a view to type into; the keyword goes
        // into the patient-id field.
        main.searchLayout.performClick();
        ((EditText) main.search.getView().findViewById(R.id.etPatientId)).setText(keyword);
        main.search.getView().findViewById(R.id.searchClickLayout).performClick();
        LaunchApp.settle();
        return main.search.getView().findViewById(R.id.searchRecyclerView);
    }

    private static RecyclerView history(ConsentActivity main, int type, int... checks) throws Exception {
        // Opens the history page, picks the type radio (typePatient or typeWriter), then searches.
        main.historyLayout.performClick();
        View page = main.history.getView();
        page.findViewById(type).performClick();
        // toggle() flips each box, so a listed check inverts its current state rather than forcing
        // it on.
        for (int check : checks) ((CheckBox) page.findViewById(check)).toggle();
        page.findViewById(R.id.btnHistorySearch).performClick();
        LaunchApp.settle();
        // Only typePatient maps to the patient list; any other type id returns the writer list.
        return page.findViewById(type == R.id.typePatient ? R.id.historyPatientRecyclerView : R.id.historyWriteRecyclerView);
    }

    /** The viewer stand-in's dialog that shows now, or null. */
    private static Dialog viewer() {
        Dialog shown = null;
        // AlertDialogs are Dialog subclasses and fail the exact class test, so prompts and alerts
        // are never mistaken for the viewer; if several plain dialogs show, the last one listed
        // wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.getClass() == Dialog.class && dialog.isShowing()) shown = dialog;
        }
        return shown;
    }

    private static void press(Dialog dialog, String button) throws Exception {
        // find searches the dialog's whole view tree; the assertion message lists its visible
        // texts when the label is missing.
        View view = find(dialog.getWindow().getDecorView(), button);
        assertNotNull(button + " in " + texts(dialog.getWindow().getDecorView()), view);
        view.performClick();
        LaunchApp.settle();
    }

    private static View find(View view, String text) {
        // Depth-first, exact text equality, unlike click() which matches substrings; the first
        // match in tree order is returned.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static String texts(View view) {
        // A view that is not VISIBLE returns before its children are visited, so nothing under a
        // hidden parent is matched.
        if (view.getVisibility() != View.VISIBLE) return "";
        // Every TextView, including buttons and edit fields, adds its text plus "|"; a row showing
        // 임시저장, 삭제 and 내시경 검사 동의서 yields "임시저장|삭제|내시경 검사 동의서|", as the delete test asserts.
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    private static String viewerText() {
        return texts(viewer().getWindow().getDecorView());
    }

    /** Answers the certificate password prompt. */
    private static void password(String password) throws Exception {
        // Takes the newest AlertDialog, expects its custom view to be the password EditText, and
        // confirms with the positive button.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(prompt).getView()).setText(password);
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LaunchApp.settle();
    }

    @Test
    public void aMarkedOrFoundFormOpensInTheViewer() throws Exception {
        ConsentActivity main = open(signIn("DOC01", "doc1234", false), R.id.tabEmergency);
        // A patient must be chosen before a marker click, otherwise the empty-patient alert shows
        // instead.
        choosePatient(main, "30030002");
        // a marked form with a linked form: both open, no password needed (certUseYn Y)
        click(markers(main), "내시경 검사 동의서", R.id.listLayer);
        String forms = viewerText();
        // The viewer text numbers each opened form, so "1. " and "2. " show the linked form opened
        // along with the marked one.
        assertTrue(forms, forms.contains("1. ") && forms.contains("formCd: F003") && forms.contains("newConsent: true"));
        assertTrue(forms, forms.contains("parCMSGBD_ocr_cd: 031")); // a new OCR tag
        assertTrue(forms, forms.contains("2. ") && forms.contains("formCd: F004") && forms.contains("parCMDCFT_1PrintNm: 진정동의서"));
        // the options ConsentFacade sets reach the viewer: its toolbar carries the uiStyle texts
        for (int text : new int[] {R.string.certifySave, R.string.tempList, R.string.confirmSave}) {
            assertNotNull(find(viewer().getWindow().getDecorView(), main.getString(text)));
        }
        // Exit closes the viewer, checked by viewer() becoming null.
        press(viewer(), main.getString(R.string.exit));
        assertNull(viewer());

        // a found form that asks for the certificate of a user who holds none
        click(found(main, "마취"), "마취 동의서", R.id.listLayer);
        // No viewer yet: the certificate prompt comes first, and only the correct password stores
        // the certificate and opens form F002.
        assertNull(viewer());
        password("cert1234");
        assertTrue(SignWrapper.getInstance().isCertificate("DOC01"));
        assertTrue(viewerText().contains("formCd: F002"));
    }

    @Test
    public void theFormCarriesTheOperationsDiagnosisAndANurseAsTheExplainer() throws Exception {
        // Signed in as a nurse on the start page; this activity only serves as the context for
        // ConsentCreateParam.
        ConsentActivity ward = open(signIn("NUR03", "nur1234", false), 0); // job kind 0301
        // The patient is fetched for today's date in yyyyMMdd form, as BASIC_ISO_DATE formats it,
        // with order type OP.
        PatientInfoVO patient = SoapParser.getPatientInfo(TestSupport.call(ConsentConfig.HOST_HOSPITAL, "GetPatientInfo",
                "pid", "40040001", "inDd", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE), "ordType", "OP"));
        // The first form in DOC01's set list for institution 031 is the one passed to
        // setGlobalParam.
        ConsentFormListVO form = SoapParser.getConsentList(TestSupport.call(ConsentConfig.HOST_HOSPITAL, "GetConsentSetList",
                "userId", "DOC01", "instCd", "031")).get(0);

        HashMap<String, String> global = new ConsentCreateParam(ward, "Y", "", "").setGlobalParam(patient, "0", form);
        assertEquals("조기 위암", global.get("parCMDCBD_PopupV1_DxNm")); // the operation's diagnosis
        assertEquals("박간호", global.get("parCMSGBD_ExplDrNm")); // job kind 03 explains
    }

    @Test
    public void writingWithoutPatientOrOnAPrintOnlyFormOrAWrongPasswordShowsItsMessage() throws Exception {
        ConsentActivity main = open(signIn("DOC01", "doc1234", false), R.id.tabEmergency);
        click(markers(main), "수술 동의서", R.id.listLayer);
        // Clicking a marker with no patient chosen raises the emptyPatientInfo alert; btnConfirm2
        // dismisses it so later alerts are read fresh.
        assertEquals(main.getString(R.string.emptyPatientInfo), TestSupport.alertText());
        main.csAlert.btnConfirm2.performClick();

        choosePatient(main, "30030002");
        click(found(main, "출력용"), "개인정보", R.id.listLayer);
        assertEquals(main.getString(R.string.printOnlyConsent), TestSupport.alertText());
        main.csAlert.btnConfirm2.performClick();

        click(found(main, "마취"), "마취 동의서", R.id.listLayer);
        // A wrong password leaves no certificate stored and never opens the viewer.
        password("wrong");
        assertEquals(main.getString(R.string.certAuthFail), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(SignWrapper.getInstance().isCertificate("DOC01"));
        assertNull(viewer());
    }

    @Test
    public void sameDayDuplicateIsAskedAndARefusedOrOutdatedSaveIsReported() throws Exception {
        ConsentActivity main = open(signIn("DOC01", "doc1234", false), R.id.tabEmergency);
        choosePatient(main, "30030001");
        click(markers(main), "수술 동의서", R.id.listLayer);
        // Temp save closes the viewer and adds a row at the top of the center list.
        press(viewer(), main.getString(R.string.tempList));
        assertNull(viewer());
        assertTrue(texts(row(main.tempRecyclerView, 0)).startsWith("임시저장|삭제|수술 동의서"));
        RecyclerView history = history(main, R.id.typePatient);
        assertTrue(texts(row(history, 0)), texts(row(history, 0)).contains("임시저장"));

        // written today already: asked first; No leaves it, Yes opens the viewer
        main.markerLayout.performClick();
        click(markers(main), "수술 동의서", R.id.listLayer);
        assertEquals(main.getString(R.string.toDayDupConsentMsg), TestSupport.alertText());
        // Cancel on the duplicate prompt opens nothing; the second click then confirms.
        main.csAlert.btnCancel.performClick();
        assertNull(viewer());
        click(markers(main), "수술 동의서", R.id.listLayer);
        main.csAlert.btnConfirm.performClick();
        LaunchApp.settle();
        // Save signs with the user's certificate; without one the server refuses it
        press(viewer(), main.getString(R.string.certifySave));
        // This user signed in without a certificate, so certifySave fails with saveFailed
        // formatted with the cert label, and the viewer stays open until Exit.
        assertTrue(viewerText().contains(String.format(main.getString(R.string.saveFailed), main.getString(R.string.cert))));
        press(viewer(), main.getString(R.string.exit));
        assertNull(viewer());

        // saved from the center list, the consent's row in the history list is out of date
        click(main.tempRecyclerView, "임시저장", R.id.listLayer);
        press(viewer(), main.getString(R.string.confirmSave));
        assertTrue(texts(row(main.tempRecyclerView, 0)).startsWith("전자동의완료"));
        // The history list fetched earlier still shows the temporary row; opening it now reports
        // writeConsnet instead of reopening the viewer.
        row(history, 0).findViewById(R.id.listLayer).performClick();
        LaunchApp.settle();
        assertEquals(main.getString(R.string.writeConsnet), TestSupport.alertText());
        assertNull(viewer());
    }

    @Test
    public void aPageTheServerDidNotReceiveIsNotSavedAndStaysOnTheDevice() throws Exception {
        ConsentActivity main = open(signIn("DOC01", "doc1234", false), R.id.tabEmergency);
        choosePatient(main, "30030001");
        click(markers(main), "내시경 검사 동의서", R.id.listLayer);
        // The default ProxySelector is kept and restored in finally, so later requests, and other
        // tests, connect normally even if the press throws.
        ProxySelector direct = ProxySelector.getDefault();
        // the image upload alone fails
        ProxySelector.setDefault(TestSupport.unreachable(uri -> uri.getPath().endsWith("fileUploadAll.aspx")));
        try {
            press(viewer(), main.getString(R.string.confirmSave));
        } finally {
            ProxySelector.setDefault(direct);
        }
        assertTrue(viewerText().contains(String.format(main.getString(R.string.saveFailed), main.getString(R.string.confirm))));
        // Exactly one .jpg stays in the cache directory, and the consent is not added to the
        // center list.
        assertEquals(1, main.getCacheDir().listFiles((dir, name) -> name.endsWith(".jpg")).length);
        assertFalse(texts(main.tempRecyclerView).contains("내시경 검사 동의서"));
    }

    @Test
    public void tempSaveTempSave2AndSaveLeaveTheConsentInItsNewStateInBothLists() throws Exception {
        // Signed in with a certificate, so certifySave succeeds here, unlike in the duplicate
        // test.
        ConsentActivity main = open(signIn("DOC01", "cert1234", true), R.id.tabEmergency);
        choosePatient(main, "30030002");
        click(markers(main), "수술 동의서", R.id.listLayer);
        press(viewer(), main.getString(R.string.tempList));
        assertTrue(texts(row(main.tempRecyclerView, 0)).startsWith("임시저장|삭제|수술 동의서"));

        // opened again from the center list: the stored consent, saved by Temp save 2
        click(main.tempRecyclerView, "임시저장", R.id.listLayer);
        // Reopened from the center list, the viewer gets newConsent false, meaning the stored
        // consent rather than a new one.
        assertTrue(viewerText(), viewerText().contains("newConsent: false"));
        press(viewer(), main.getString(R.string.confirmSave));
        assertNull(viewer());
        assertTrue(texts(row(main.tempRecyclerView, 0)).startsWith("전자동의완료"));

        // opened from the history list and saved: signed, both lists show it
        RecyclerView history = history(main, R.id.typePatient);
        click(history, "전자동의완료", R.id.listLayer);
        press(viewer(), main.getString(R.string.certifySave));
        assertNull(viewer());
        // The history list is looked up again from the page after saving instead of reusing the
        // earlier reference.
        history = main.history.getView().findViewById(R.id.historyPatientRecyclerView);
        assertTrue(texts(row(history, 0)), texts(row(history, 0)).startsWith("인증완료|수술 동의서|30030002 오준서"));
        assertFalse(texts(main.tempRecyclerView).contains("수술 동의서"));

        // its page was uploaded: the review shows it
        click(history, "인증완료", R.id.listLayer);
        // Opening a completed consent starts an ImageActivity; its pages list must hold the
        // uploaded page with a loaded image.
        ImageActivity images = (ImageActivity) TestSupport.next(main);
        LaunchApp.settle();
        RecyclerView pages = images.findViewById(R.id.recyclerView);
        assertEquals(1, pages.getAdapter().getItemCount());
        assertNotNull(((ImageView) row(pages, 0).findViewById(R.id.ivConsent)).getDrawable());
    }

    @Test
    public void aSignedConsentShowsItsPagesUntilClosed() throws Exception {
        ConsentActivity main = open(signIn("DOC01", "doc1234", false), 0);
        // The writer view with both checkCert and checkTemp toggled from their start state.
        RecyclerView signed = history(main, R.id.typeWriter, R.id.checkCert, R.id.checkTemp);
        click(signed, "10010001 홍길동", R.id.listLayer);
        ImageActivity images = (ImageActivity) TestSupport.next(main);
        LaunchApp.settle();
        RecyclerView pages = images.findViewById(R.id.recyclerView);
        assertEquals(2, pages.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            // Each page is scrolled to first because row() can only read bound rows.
            pages.scrollToPosition(i);
            LaunchApp.settle();
            assertNotNull(((ImageView) row(pages, i).findViewById(R.id.ivConsent)).getDrawable());
        }
        // Close finishes the review activity.
        images.findViewById(R.id.btnClose).performClick();
        assertTrue(images.isFinishing());
    }

    @Test
    public void aPrintOnlyOrPagelessConsentShowsItsMessageInsteadOfOpening() throws Exception {
        ConsentActivity main = open(signIn("DOC01", "doc1234", false), R.id.tabSurgery);
        choosePatient(main, "40040001");
        RecyclerView history = history(main, R.id.typePatient);
        // Each case pairs a row key, as joined by texts(), with the alert it must raise instead of
        // opening.
        String[][] cases = {
                {"출력|개인정보", main.getString(R.string.printOnlyConsent)},
                {"인증완료|마취", main.getString(R.string.imageLoadFailed)},
        };
        for (String[] c : cases) {
            click(history, c[0], R.id.listLayer);
            assertEquals(c[0], c[1], TestSupport.alertText());
            main.csAlert.btnConfirm2.performClick();
        }
        click(main.tempRecyclerView, "개인정보", R.id.listLayer); // an open consent of it: CheckConsentState -1
        assertEquals(main.getString(R.string.printOnlyConsent), TestSupport.alertText());
        // Neither the review activity nor the viewer opens for the print-only consent.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(viewer());
    }

    @Test
    public void anOwnTemporaryConsentIsDeletedWithAReason() throws Exception {
        Intent signedIn = signIn("DOC01", "doc1234", false);
        ConsentActivity main = open(signedIn, R.id.tabEmergency);
        choosePatient(main, "30030002");
        click(markers(main), "내시경 검사 동의서", R.id.listLayer);
        press(viewer(), main.getString(R.string.tempList));
        // A second screen opened from the same sign-in intent; deleting there leaves the first
        // screen's list unrefreshed.
        ConsentActivity other = open(signedIn, R.id.tabEmergency); // the same list on a second screen
        choosePatient(other, "30030002");
        int rows = other.tempRecyclerView.getAdapter().getItemCount();
        assertEquals("임시저장|삭제|내시경 검사 동의서|", texts(row(other.tempRecyclerView, 0)));

        // tvSubText is the row's 삭제 text; clicking it asks for confirmation with the form name
        // filled in.
        row(other.tempRecyclerView, 0).findViewById(R.id.tvSubText).performClick();
        assertEquals(String.format(other.getString(R.string.deleteConsent), "내시경 검사 동의서"), TestSupport.alertText());
        other.csAlert.btnConfirm.performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        reason.findViewById(R.id.tempRadio4).performClick(); // a typed reason, left empty
        reason.findViewById(R.id.btnConfirm).performClick();
        // An empty typed reason is rejected with deleteReasonStr and the reason dialog stays open,
        // so the same dialog takes the typed reason next.
        assertEquals(other.getString(R.string.deleteReasonStr), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ((EditText) reason.findViewById(R.id.tempEditText)).setText("보호자 요청");
        reason.findViewById(R.id.btnConfirm).performClick();
        LaunchApp.settle();
        assertFalse(reason.isShowing());
        // After the server accepts the delete, the list reloads with one row fewer.
        assertEquals(rows - 1, other.tempRecyclerView.getAdapter().getItemCount());
        assertFalse(texts(other.tempRecyclerView).contains("내시경 검사 동의서"));

        // the first screen still lists it: the server refuses, the message says so
        row(main.tempRecyclerView, 0).findViewById(R.id.tvSubText).performClick();
        main.csAlert.btnConfirm.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick(); // the first preset reason
        LaunchApp.settle();
        // The first screen still lists the deleted consent; deleting it again fails, and the alert
        // names the form.
        assertEquals(String.format(main.getString(R.string.deleteConsentFailed), "내시경 검사 동의서"), TestSupport.alertText());
    }
}
