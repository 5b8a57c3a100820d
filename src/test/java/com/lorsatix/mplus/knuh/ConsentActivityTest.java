/*
 * Drives the signed-in main screen under Robolectric in a landscape tablet configuration. A test
 * server is started before each test, and most tests sign in through TestSupport before acting.
 * Small helpers press a view and then call LaunchApp.settle, read one TextView from each
 * RecyclerView row, answer the latest dialog, or set a DatePickerDialog. Each test therefore reads
 * as a series of user actions followed by checks on views, intents, dialogs and preferences. Tests
 * that change server data (a saved consent, a form mark, the start page) restore it in a finally
 * block through serve, so later tests see the server's starting data.
 */
package com.lorsatix.mplus.knuh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsatix.mplus.knuh.activity.ConsentActivity;
import com.lorsatix.mplus.knuh.activity.LoginActivity;
import com.lorsatix.mplus.knuh.consent.sign.SignWrapper;
import com.lorsatix.mplus.knuh.customView.CustomSettingAlertDialog;
import com.lorsatix.mplus.knuh.customView.LoadingProgress;
import com.lorsatix.mplus.knuh.customView.NetworkErrorAlert;
import com.lorsatix.mplus.knuh.util.ConsentConfig;
import com.lorsatix.mplus.knuh.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ProxySelector;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main screen (ConsentActivity) of a signed-in user against the server stand-in; a tablet-sized screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class ConsentActivityTest {

    /**
     * Runs before each test, ahead of any sign-in or serve call, which all go to this server.
     */
    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    /**
     * The cast throws ClassCastException if sign-in leads anywhere but the main screen. The settle
     * before returning means callers start from a settled first page.
     */
    private static ConsentActivity signIn(String id, String password, boolean certificate) throws Exception {
        ConsentActivity main = (ConsentActivity) TestSupport.next(TestSupport.signIn(id, password, certificate));
        LaunchApp.settle();
        return main;
    }

    /** Presses a tab and opens the page it relaunches. */
    private static ConsentActivity tab(ConsentActivity from, View tab) throws Exception {
        // Pressing a tab finishes this screen and starts a new one (see
        // aTabRelaunchesTheScreenWithItsPageAndTheSameUser). After this call, only the returned
        // page may be used.
        tab.performClick();
        ConsentActivity page = (ConsentActivity) TestSupport.next(from);
        LaunchApp.settle();
        return page;
    }

    private static void click(View view) throws Exception {
        // Most actions in these tests go through here, so the assertions that follow run after
        // settle. The few bare performClick calls check a dialog or an intent before settling.
        view.performClick();
        LaunchApp.settle();
    }

    private static View row(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a position that has no bound holder.
        // In that case this line throws NullPointerException instead of returning a view.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** The text of view id in every row of the list. */
    private static List<String> column(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        // The loop checks for an adapter before counting, so a list without an adapter yields an
        // empty list. Texts come back in adapter order; an adapter of two rows gives two strings.
        // The id must name a TextView, or the cast throws.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            out.add(((TextView) row(list, i, id)).getText().toString());
        }
        return out;
    }

    /** Presses a button of the dialog that shows now. */
    private static void dialogButton(int id) throws Exception {
        // Looks up the button in whichever dialog was shown last, so it must follow the action
        // that opened that dialog. An id missing from that dialog gives null, and click then
        // throws.
        click(ShadowDialog.getLatestDialog().findViewById(id));
    }

    private static void pickDate(View opener, LocalDate date) throws Exception {
        // The opener must show a DatePickerDialog, or the cast on the next line throws.
        opener.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from zero, hence getMonthValue() - 1: a date in March
        // passes 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        click(picker.getButton(DatePickerDialog.BUTTON_POSITIVE));
    }

    private static String ymd(int daysFromToday) {
        // Uses the same yyyy/MM/dd pattern as Util.nowDate, so on-screen dates compare as plain
        // text. ymd(-7) is one week back, and ymd(0) is today.
        return LocalDate.now().plusDays(daysFromToday).format(DateTimeFormatter.ofPattern("yyyy/MM/dd"));
    }

    /** Calls the stand-in through the app's SOAP client, to set or put back what a test changed; its responseData. */
    private static String serve(String method, String... keysAndValues) throws Exception {
        // Any method that starts with "Save" goes to the consent host and every other method to
        // the hospital host. SaveTempData and SaveDelete go to HOST_CONSENT; SetUserFormSetList,
        // DelUserFormSetList and UpdateUserSetup go to HOST_HOSPITAL.
        String host = method.startsWith("Save") ? ConsentConfig.HOST_CONSENT : ConsentConfig.HOST_HOSPITAL;
        // keysAndValues alternate key and value. The responseData text is returned;
        // anotherWritersOpenConsentHasNoDeleteButton takes it from SaveTempData and passes it back
        // to SaveDelete as consentMstRid.
        return TestSupport.call(host, method, keysAndValues).getProperty("responseData").toString();
    }

    /** Lists the surgery inpatients of ward 81 in every state and chooses the first, 이철수. */
    private static void chooseSurgeryPatient(ConsentActivity main) throws Exception {
        // Index 1 of the department spinner is 외과, and index 1 of the ward spinner is the ward
        // where thePatientListLoadsItsFiltersAndSearches finds 이철수. A single settle covers both
        // selections.
        main.deptSpinner.setSelection(1);
        main.wardSpinner.setSelection(1);
        LaunchApp.settle();
        // radioButton1 lists every state, so the patient appears whatever the state of his
        // consents, and the search click then fills the list.
        click(main.radioButton1);
        click(main.patientSearchLayout);
        click(row(main.patientRecyclerView, 0, R.id.listLayer));
    }

    // ------------------------------------------------------------------ job 4: tabs

    @Test
    public void aTabRelaunchesTheScreenWithItsPageAndTheSameUser() throws Exception {
        ConsentActivity inpatients = signIn("DOC01", "doc1234", false);
        // DOC01 starts on the inpatient page, and the tab of the page on show is disabled.
        assertFalse(inpatients.tabAdmission.isEnabled());
        // This is a bare performClick with no settle, so the started intent is checked before the
        // new screen runs.
        inpatients.tabOutPatient.performClick();
        // peekNextStartedActivity leaves the intent queued, so TestSupport.next can still launch
        // it further down.
        Intent intent = shadowOf(inpatients).peekNextStartedActivity();
        // The page code and the user's details travel in the intent, and the new screen shows the
        // same doctor and drKind without another sign-in.
        assertEquals("O", intent.getStringExtra("indexPage"));
        assertEquals("1", intent.getStringExtra("drKind"));
        assertEquals("D10", intent.getStringExtra("deptCd"));
        assertEquals("0101", intent.getStringExtra("jobKindCd"));
        assertEquals("DOC01", intent.getStringExtra("userId"));
        assertTrue(inpatients.isFinishing());
        assertTrue(inpatients.tapClick);

        ConsentActivity outpatients = (ConsentActivity) TestSupport.next(inpatients);
        LaunchApp.settle();
        assertEquals("1", outpatients.drKind);
        assertEquals("김내과", TestSupport.text(outpatients, R.id.tvDoctor));
        assertFalse(outpatients.tabOutPatient.isEnabled());
        assertTrue(outpatients.tabAdmission.isEnabled() && outpatients.tabEmergency.isEnabled()
                && outpatients.tabSurgery.isEnabled() && outpatients.tabSearch.isEnabled());
        // The current tab is painted leftBtnBgColor and the others white. Both are read back as
        // ColorDrawable, so any other background type would make the cast throw.
        assertEquals(outpatients.getColor(R.color.leftBtnBgColor),
                ((ColorDrawable) outpatients.tabOutPatient.getBackground()).getColor());
        assertEquals(outpatients.getColor(R.color.white), ((ColorDrawable) outpatients.tabAdmission.getBackground()).getColor());
    }

    @Test
    public void aRecreatedScreenBuildsItsPagesAgain() throws Exception {
        // getNextStartedActivity takes the intent that sign-in produced, and the screen is built
        // from it through a controller, which is what allows recreate.
        Intent signedIn = shadowOf(TestSupport.signIn("DOC01", "doc1234", false)).getNextStartedActivity();
        ActivityController<ConsentActivity> screen = Robolectric.buildActivity(ConsentActivity.class, signedIn).setup();
        LaunchApp.settle();
        screen.recreate(); // a rotation
        LaunchApp.settle();
        RecyclerView markers = screen.get().findViewById(R.id.markerRecyclerView);
        // After the rebuild, the marker page again lists both of DOC01's marked forms, so its
        // content comes back as well as its frame.
        assertEquals(Arrays.asList("수술 동의서", "내시경 검사 동의서"), column(markers, R.id.tvConsentName));
    }

    // ------------------------------------------------------------------ job 5: patient list

    @Test
    public void thePatientListLoadsItsFiltersAndSearches() throws Exception {
        ConsentActivity main = signIn("DOC01", "doc1234", false);
        // inpatients of the user's department not yet given a consent (홍길동 has some)
        assertTrue(main.radioButton4.isChecked());
        // The default list holds patients of DOC01's own department, 내과.
        assertTrue(column(main.patientRecyclerView, R.id.tvDept).contains("내과"));
        assertFalse(column(main.patientRecyclerView, R.id.tvPid).contains("10010001"));
        // Two wards and three departments come from the server's lists for this user.
        assertEquals(2, main.wardSpinner.getCount());
        assertEquals(3, main.deptSpinner.getCount());
        // The doctor spinner starts on the signed-in doctor.
        assertEquals("김내과", ((TextView) main.doctorSpinner.getSelectedView()).getText().toString());

        main.deptSpinner.setSelection(1); // 외과: its doctors replace the list
        LaunchApp.settle();
        assertEquals("박외과", ((TextView) main.doctorSpinner.getSelectedView()).getText().toString());
        assertEquals(2, main.doctorSpinner.getCount());
        click(main.radioButton1); // 재원: all states
        click(main.patientSearchLayout); // ward 71 has no surgery patient
        // An empty result shows patientEmpty, which is hidden again once rows come back.
        assertEquals(0, main.patientRecyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.patientEmpty.getVisibility());

        // After the ward change the list is read only after a fresh search, which then finds the
        // one surgery inpatient of that ward.
        main.wardSpinner.setSelection(1);
        LaunchApp.settle();
        click(main.patientSearchLayout);
        assertEquals(Arrays.asList("이철수"), column(main.patientRecyclerView, R.id.tvPatient));
        assertEquals(View.GONE, main.patientEmpty.getVisibility());
    }

    @Test
    public void eachPageChecksItsDefaultStateAndEachRadioSendsItsCode() throws Exception {
        ConsentActivity inpatients = signIn("DOC01", "doc1234", false);
        // my patients only
        click(inpatients.radioButton1);
        // The box is ticked without a click, then the search sends it with all states, and only
        // DOC01's own patient comes back.
        inpatients.chkMyPatient.setChecked(true);
        click(inpatients.patientSearchLayout);
        assertEquals(Arrays.asList("10010001"), column(inpatients.patientRecyclerView, R.id.tvPid));

        // outpatients: 미작성 checked, so today's visits with no consent yet
        ConsentActivity outpatients = tab(inpatients, inpatients.tabOutPatient);
        assertTrue(outpatients.radioButton5.isChecked());
        assertEquals(Arrays.asList("20020003"), column(outpatients.patientRecyclerView, R.id.tvPid));
        // The my-patient box is hidden on the outpatient page.
        assertEquals(View.GONE, outpatients.chkMyPatient.getVisibility());
        click(outpatients.radioButton1);
        // Moving 30 days back reaches the outpatient visit of 10010001. The date label takes the
        // picked day in yyyy/MM/dd form, as ymd(-30) gives it.
        pickDate(outpatients.dateLayout, LocalDate.now().minusDays(30));
        assertEquals(ymd(-30), TestSupport.text(outpatients, R.id.tvMainDate));
        click(outpatients.patientSearchLayout);
        assertEquals(Arrays.asList("10010001"), column(outpatients.patientRecyclerView, R.id.tvPid));

        // emergency: 미작성 checked by default and sent as C (no ER visit has a consent)
        ConsentActivity emergency = tab(outpatients, outpatients.tabEmergency);
        assertTrue(emergency.radioButton4.isChecked());
        click(emergency.radioButton3); // 퇴실: state 1
        click(emergency.patientSearchLayout);
        assertEquals(Arrays.asList("30030004"), column(emergency.patientRecyclerView, R.id.tvPid));
        click(emergency.radioButton4);
        click(emergency.patientSearchLayout);
        // Back on the default radio, the list holds four ER visits, against one in state 1.
        assertEquals(4, emergency.patientRecyclerView.getAdapter().getItemCount());

        // search page: by registration number, the radio picks the visit type (입원: not the outpatient visit)
        ConsentActivity search = tab(emergency, emergency.tabSearch);
        // The search page opens on radioButton1 with an empty list until a registration number is
        // searched.
        assertTrue(search.radioButton1.isChecked());
        assertEquals(View.VISIBLE, search.patientEmpty.getVisibility());
        search.etPatientId.setText("10010001");
        click(search.patientSearchLayout);
        // One visit matches 10010001 under 입원, although the same number also has an outpatient
        // visit.
        assertEquals(1, search.patientRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void aNurseSeesHerWardInEveryStateWithoutTheMyPatientBox() throws Exception {
        ConsentActivity main = signIn("NUR03", "nur1234", false);
        // The nurse's page hides the my-patient box and opens on radioButton1, listing both ward
        // patients in order.
        assertEquals(View.GONE, main.chkMyPatient.getVisibility());
        assertTrue(main.radioButton1.isChecked());
        assertEquals(Arrays.asList("10010001", "10010002"), column(main.patientRecyclerView, R.id.tvPid));
    }

    @Test
    public void aSearchWithNoFilterShowsThePagesMessage() throws Exception {
        ConsentActivity main = signIn("DOC01", "doc1234", false);
        // with no network the ward and department lists never load, so no filter is set
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(ConsentActivity.CONNECTIVITY_SERVICE);
        // With no active network, Util.checkNetwork returns false, and the pages opened below are
        // checked in that state.
        shadowOf(network).setActiveNetworkInfo(null);
        ConsentActivity outpatients = tab(main, main.tabOutPatient);
        click(outpatients.patientSearchLayout);
        // Each page reports its own missing input: the outpatient page patientsearchEmptyData, the
        // inpatient page inPateintSearchEmptyData, and the search page emptyPatientId.
        assertEquals(outpatients.getString(R.string.patientsearchEmptyData), TestSupport.alertText());
        ConsentActivity inpatients = tab(outpatients, outpatients.tabAdmission);
        click(inpatients.patientSearchLayout);
        assertEquals(inpatients.getString(R.string.inPateintSearchEmptyData), TestSupport.alertText());
        ConsentActivity search = tab(inpatients, inpatients.tabSearch);
        click(search.patientSearchLayout);
        assertEquals(search.getString(R.string.emptyPatientId), TestSupport.alertText());
    }

    // ------------------------------------------------------------------ job 6: patient selection

    @Test
    public void choosingAPatientShowsTheInfoAndTheOpenConsents() throws Exception {
        ConsentActivity main = signIn("DOC01", "doc1234", false);
        chooseSurgeryPatient(main);
        // The chosen row is painted commonColor.
        assertEquals(main.getColor(R.color.commonColor),
                ((ColorDrawable) row(main.patientRecyclerView, 0, R.id.listLayer).getBackground()).getColor());
        // The header line, admission day, doctor and diagnosis are filled from the chosen
        // patient's record.
        assertEquals("10010003 이철수 M/63 620102", TestSupport.text(main, R.id.tvPatientInfo));
        // The admission day is shown without slashes, the form Util.removeSlashStr gives: ten days
        // back as yyyyMMdd.
        assertEquals(ymd(-10).replace("/", ""), TestSupport.text(main, R.id.tvAdmissionDay));
        assertEquals("박외과", TestSupport.text(main, R.id.tvChargeDoctor));
        assertEquals("급성 충수염", TestSupport.text(main, R.id.tvDiagnosisName));
        // open consents (TEMP, UNFINISHED, ELECTR_CMP) since the admission, written by another user
        assertEquals(Arrays.asList("마취 동의서", "수혈 동의서"), column(main.tempRecyclerView, R.id.tvConsentName));
        assertEquals(Arrays.asList("전자동의완료", "임시저장"), column(main.tempRecyclerView, R.id.tvSubText));
    }

    @Test
    public void anotherWritersOpenConsentHasNoDeleteButton() throws Exception {
        // a temporary consent of DOC01 for 김영희
        String id = serve("SaveTempData", "consentState", "TEMP", "userId", "DOC01", "patientCode", "10010002",
                "formCd", "F002", "consentMstRid", "0", "vistType", "I", "pageCnt", "1");
        try {
            ConsentActivity main = signIn("NUR03", "nur1234", false);
            click(row(main.patientRecyclerView, 0, R.id.listLayer)); // 홍길동: the nurse's own consent first
            // The nurse's own open consent offers delete in its sub-text.
            assertEquals(main.getString(R.string.delete), ((TextView) row(main.tempRecyclerView, 0, R.id.tvSubText)).getText());
            click(row(main.patientRecyclerView, 1, R.id.listLayer)); // 김영희, in the same row view
            assertEquals(Arrays.asList("임시저장"), column(main.tempRecyclerView, R.id.tvSubText));
            // This is a bare click on another writer's consent: no alert text appears, so no
            // delete confirmation is offered.
            row(main.tempRecyclerView, 0, R.id.tvSubText).performClick();
            assertNull(TestSupport.alertText());
        } finally {
            // Deleting in finally removes the saved consent even when an assertion fails, so other
            // tests do not see it.
            serve("SaveDelete", "userId", "DOC01", "consentMstRid", id);
        }
    }

    // ------------------------------------------------------------------ jobs 7 and 8: markers, form search

    @Test
    public void aMarkedFormIsUnmarkedAfterConfirmation() throws Exception {
        ConsentActivity main = signIn("DOC01", "doc1234", false);
        RecyclerView markers = main.findViewById(R.id.markerRecyclerView);
        assertEquals(Arrays.asList("수술 동의서", "내시경 검사 동의서"), column(markers, R.id.tvConsentName));
        try {
            // Pressing the sub-text of a marked form asks for confirmation with deleteMaker before
            // anything changes.
            row(markers, 1, R.id.tvSubText).performClick();
            assertEquals(main.getString(R.string.deleteMaker), TestSupport.alertText());
            dialogButton(R.id.btnCancel);
            // After Cancel, both marks remain.
            assertEquals(2, markers.getAdapter().getItemCount());
            row(markers, 1, R.id.tvSubText).performClick();
            dialogButton(R.id.btnConfirm);
            assertEquals(Arrays.asList("수술 동의서"), column(markers, R.id.tvConsentName));
            // Leaving for the history page and coming back forces the reload, which shows the
            // removal reached the server and not only the adapter.
            click(main.historyLayout);
            click(main.markerLayout); // reloads from the server
            assertEquals(Arrays.asList("수술 동의서"), column(markers, R.id.tvConsentName));
        } finally {
            // Puts back the mark removed above, so every later test sees DOC01's two marks again.
            serve("SetUserFormSetList", "instCd", "031", "userId", "DOC01", "formCd", "F003");
        }
    }

    @Test
    public void aFoundFormIsMarkedAndShowsOnTheMarkerPage() throws Exception {
        ConsentActivity main = signIn("NUR03", "nur1234", false);
        RecyclerView markers = main.findViewById(R.id.markerRecyclerView);
        // NUR03 starts with no marked form, so the empty message shows.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvEmptyMarker).getVisibility());
        click(main.searchLayout);
        View page = main.search.getView();
        Spinner categories = page.findViewById(R.id.searchDeptSpinner);
        // The category spinner holds three entries.
        assertEquals(3, categories.getCount());
        click(page.findViewById(R.id.searchClickLayout)); // 공통 서식 (EMA_031) needs a keyword
        assertEquals(main.getString(R.string.categoryNotSelected), TestSupport.alertText());
        // btnConfirm2 closes the one-button alert before the category changes.
        dialogButton(R.id.btnConfirm2);

        categories.setSelection(1);
        LaunchApp.settle();
        click(page.findViewById(R.id.searchClickLayout));
        RecyclerView found = page.findViewById(R.id.searchRecyclerView);
        // Under category 1 the search lists two forms, and the keyword below narrows them to one.
        assertEquals(Arrays.asList("내시경 검사 동의서", "진정(수면) 동의서"), column(found, R.id.tvConsentName));
        ((EditText) page.findViewById(R.id.etPatientId)).setText("진정");
        click(page.findViewById(R.id.searchClickLayout));
        assertEquals(Arrays.asList("진정(수면) 동의서"), column(found, R.id.tvConsentName));
        try {
            row(found, 0, R.id.tvSubText).performClick();
            // Pressing a found form's sub-text asks with addMaker before marking it.
            assertEquals(main.getString(R.string.addMaker), TestSupport.alertText());
            dialogButton(R.id.btnConfirm);
            click(main.markerLayout);
            assertEquals(Arrays.asList("진정(수면) 동의서"), column(markers, R.id.tvConsentName));
            // After marking, the marker page shows the form and hides the empty message.
            assertEquals(View.GONE, main.findViewById(R.id.tvEmptyMarker).getVisibility());
            // marking it again is refused
            row(found, 0, R.id.tvSubText).performClick();
            dialogButton(R.id.btnConfirm);
            // A second mark of the same form is refused, and failMakerEvent is filled with the add
            // text.
            assertEquals(String.format(main.getString(R.string.failMakerEvent), main.getString(R.string.add)),
                    TestSupport.alertText());
        } finally {
            // Removes the mark added above, so NUR03 starts with no marks in other tests.
            serve("DelUserFormSetList", "instCd", "031", "userId", "NUR03", "formCd", "F004");
        }
    }

    // ------------------------------------------------------------------ job 9: history

    @Test
    public void theHistoryListsByPatientOrByWriter() throws Exception {
        ConsentActivity main = signIn("DOC01", "doc1234", false);
        click(main.historyLayout);
        View page = main.history.getView();
        click(page.findViewById(R.id.btnHistorySearch));
        // Searching history before choosing a patient is refused with emptyPatientInfo.
        assertEquals(main.getString(R.string.emptyPatientInfo), TestSupport.alertText());
        dialogButton(R.id.btnConfirm2);

        chooseSurgeryPatient(main);
        click(page.findViewById(R.id.btnHistorySearch)); // all states of the last week
        RecyclerView byPatient = page.findViewById(R.id.historyPatientRecyclerView);
        assertEquals(Arrays.asList("전자동의완료", "임시저장"), column(byPatient, R.id.tvSubText));
        // The patient column joins the registration number and the name.
        assertEquals("10010003 이철수", column(byPatient, R.id.tvPatientName).get(0));
        ((CheckBox) page.findViewById(R.id.checkConfirm)).setChecked(true);
        click(page.findViewById(R.id.btnHistorySearch));
        // With only the confirm box ticked, just the 전자동의완료 consent, 마취 동의서, remains.
        assertEquals(Arrays.asList("마취 동의서"), column(byPatient, R.id.tvConsentName));

        // the user's own consents up to two days ago: none open (the temp box), one printed
        click(page.findViewById(R.id.typeWriter));
        // After switching to the writer view, the temp box is checked.
        assertTrue(((CheckBox) page.findViewById(R.id.checkTemp)).isChecked());
        pickDate(page.findViewById(R.id.rightDateLayout), LocalDate.now().minusDays(2));
        click(page.findViewById(R.id.btnHistorySearch));
        // The range now ends two days back, and DOC01 has no open consent in it, so the empty
        // message shows.
        assertEquals(View.VISIBLE, page.findViewById(R.id.tvEmptyMsg).getVisibility());
        ((CheckBox) page.findViewById(R.id.checkPrint)).setChecked(true);
        click(page.findViewById(R.id.btnHistorySearch));
        RecyclerView byWriter = page.findViewById(R.id.historyWriteRecyclerView);
        assertEquals(Arrays.asList("10010001 홍길동"), column(byWriter, R.id.tvPatientName));
        assertEquals(Arrays.asList("출력"), column(byWriter, R.id.tvSubText));
        // In the writer view the by-patient list is hidden and the by-writer list takes its place.
        assertEquals(View.GONE, byPatient.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tvEmptyMsg).getVisibility());
    }

    @Test
    public void theHistoryKeepsTheDateOrderAndOneStateBoxChecked() throws Exception {
        ConsentActivity main = signIn("DOC01", "doc1234", false);
        click(main.historyLayout);
        View page = main.history.getView();
        TextView start = page.findViewById(R.id.tvLeftDate);
        TextView end = page.findViewById(R.id.tvRightDate);
        // The range opens on the last week: a start of ymd(-7) and an end of today.
        assertEquals(ymd(-7), start.getText().toString());
        assertEquals(ymd(0), end.getText().toString());

        // A start after the end is refused with the Korean message, and the start keeps ymd(-7).
        pickDate(page.findViewById(R.id.leftDateLayout), LocalDate.now().plusDays(1));
        assertEquals("조회 시작일 보다 이전 날짜로 지정될 수 없습니다.", TestSupport.alertText());
        assertEquals(ymd(-7), start.getText().toString());
        dialogButton(R.id.btnConfirm2);
        // An end before the start is refused in the same way, and the end keeps today.
        pickDate(page.findViewById(R.id.rightDateLayout), LocalDate.now().minusDays(8));
        assertEquals("조회 마지막일 보다 지난 날짜로 지정될 수 없습니다.", TestSupport.alertText());
        assertEquals(ymd(0), end.getText().toString());
        dialogButton(R.id.btnConfirm2);
        // A start equal to the end is accepted.
        pickDate(page.findViewById(R.id.leftDateLayout), LocalDate.now());
        assertEquals(ymd(0), start.getText().toString());

        CheckBox all = page.findViewById(R.id.checkAll);
        List<CheckBox> states = Arrays.asList(page.findViewById(R.id.checkTemp), page.findViewById(R.id.checkCert),
                page.findViewById(R.id.checkConfirm), page.findViewById(R.id.checkPrint));
        // The all box and the four state boxes exclude each other: checking one state clears all.
        // Clearing the last state, or checking all four, returns to all and clears the four.
        states.get(0).setChecked(true);
        assertFalse(all.isChecked());
        states.get(0).setChecked(false); // none left: back to all
        assertTrue(all.isChecked());
        for (CheckBox box : states) box.setChecked(true); // all four: back to all
        assertTrue(all.isChecked());
        for (CheckBox box : states) assertFalse(box.isChecked());
    }

    // ------------------------------------------------------------------ job 14: settings

    @Test
    public void theSettingsStoreTheStartPageForTheNextSignIn() throws Exception {
        ConsentActivity main = signIn("DOC01", "doc1234", false);
        try {
            // This is a bare performClick, so the settings dialog is read straight from
            // ShadowDialog.
            main.findViewById(R.id.settingLayout).performClick();
            Dialog settings = ShadowDialog.getLatestDialog();
            assertTrue(settings instanceof CustomSettingAlertDialog);
            // The inpatient radio is checked, matching DOC01's current start page.
            assertTrue(((RadioButton) settings.findViewById(R.id.inPatientRid)).isChecked());
            settings.findViewById(R.id.erPatientRid).performClick();
            settings.findViewById(R.id.btnConfirm).performClick();
            // Confirming asks with a message that names the chosen page, 응급.
            assertEquals("시작 화면을 응급(으)로 설정하시겠습니까?", TestSupport.alertText());
            dialogButton(R.id.btnConfirm);
            assertFalse(settings.isShowing());
            // After confirmation, the settings dialog closes and the userInfo preference holds E
            // as indexPage.
            assertEquals("E", Util.getStringPreference(main, "userInfo", "indexPage"));

            ConsentActivity next = signIn("DOC01", "doc1234", false);
            // The next sign-in reads E and opens on the emergency page, whose tab is disabled.
            assertEquals("E", next.indexPage);
            assertFalse(next.tabEmergency.isEnabled());

            // a refusal (no such user) keeps the dialog and shows the settings error
            Util.setStringPreference(next, "userInfo", "userId", "NOBODY");
            next.findViewById(R.id.settingLayout).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
            dialogButton(R.id.btnConfirm);
            assertEquals(next.getString(R.string.settingError), TestSupport.alertText());
            // After a refusal, the stored start page stays E.
            assertEquals("E", Util.getStringPreference(next, "userInfo", "indexPage"));
        } finally {
            serve("UpdateUserSetup", "userId", "DOC01", "status", "I", "instCd", "031");
        }
    }

    // ------------------------------------------------------------------ job 15: logout, back

    @Test
    public void logoutClearsTheCertificateAndTheUser() throws Exception {
        ConsentActivity main = signIn("DOC01", "cert1234", true);
        // Signing in with a certificate leaves files under NPKI/USER in external storage, which
        // logout must empty.
        File certificates = new File(Environment.getExternalStorageDirectory(), "NPKI/USER");
        assertTrue(SignWrapper.getInstance().isCertificate("DOC01"));
        assertTrue(certificates.list().length > 0);

        main.findViewById(R.id.logoutLayout).performClick();
        assertEquals(main.getString(R.string.logoutMsg), TestSupport.alertText());
        dialogButton(R.id.btnCancel);
        // Cancel keeps the screen open.
        assertFalse(main.isFinishing());
        main.findViewById(R.id.logoutLayout).performClick();
        dialogButton(R.id.btnConfirm);

        assertTrue(main.isFinishing());
        // Confirming finishes the screen and starts LoginActivity.
        assertTrue(TestSupport.next(main) instanceof LoginActivity);
        // The certificate check fails, the folder is empty and the stored userId is "" afterwards.
        assertFalse(SignWrapper.getInstance().isCertificate("DOC01"));
        assertEquals(0, certificates.list().length);
        assertEquals("", Util.getStringPreference(main, "userInfo", "userId"));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() throws Exception {
        ConsentActivity main = signIn("DOC01", "doc1234", false);
        main.onBackPressed();
        // The first press only shows the doublePressed toast.
        assertEquals(main.getString(R.string.doublePressed), ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100); // more than 2 s later (the wall clock): a new first press
        // This press comes more than 2 s after the first, so it counts as a first press again and
        // does not finish the screen.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // The second press within 2 s finishes the screen.
        assertTrue(main.isFinishing());
        // Leaving starts no other screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ calls that fail

    @Test
    public void anUnreachableServerClosesTheProgressAndSaysSo() throws Exception {
        ConsentActivity main = signIn("DOC01", "doc1234", false);
        chooseSurgeryPatient(main);
        // The default selector is kept so the finally block can put it back; otherwise later tests
        // could not reach the server.
        ProxySelector direct = ProxySelector.getDefault();
        // The predicate is true for every URI, so every call that follows goes through the
        // selector TestSupport.unreachable builds.
        ProxySelector.setDefault(TestSupport.unreachable(uri -> true));
        try {
            // a marked form: the same-day check gets no reply
            click(row(main.findViewById(R.id.markerRecyclerView), 0, R.id.listLayer));
            // The failed call shows NetworkErrorAlert and leaves no progress dialog open.
            assertTrue(ShadowDialog.getLatestDialog() instanceof NetworkErrorAlert);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(progressShows());

            main.findViewById(R.id.settingLayout).performClick();
            Dialog settings = ShadowDialog.getLatestDialog();
            settings.findViewById(R.id.btnConfirm).performClick();
            dialogButton(R.id.btnConfirm);
            assertEquals(main.getString(R.string.settingError), TestSupport.alertText());
            // Unlike the refusal in theSettingsStoreTheStartPageForTheNextSignIn, where the dialog
            // stays, a failed call closes the settings dialog and shows settingError.
            assertFalse(settings.isShowing());
            assertFalse(progressShows());
        } finally {
            ProxySelector.setDefault(direct);
        }
    }

    private static boolean progressShows() {
        // Every dialog shown so far is checked, not just the latest, because getLatestDialog would
        // return the error alert rather than a LoadingProgress still open behind it.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof LoadingProgress && d.isShowing());
    }
}
