/*
 * Stand-in for the hospital's SOAP web services (HospitalSvc.asmx and ConsentSvc.asmx): the data
 * read from the plain seed file and every method's reply, computed from the request and that data.
 * What the app saves (consents, deletes, markers, start pages) is kept in memory. Not a real service.
 */
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The seed data, the saved state and one method per service call; replies are MethodResult's inner XML. */
class HospitalServices {

    /** The 13 fields SoapParser.userLoginDeptList reads. */
    static final String[] LOGIN_FIELDS = {"dutplceInstCd", "dutplceInstNm", "dutplceCd", "deptHngNm", "fromDd",
            "sortNo", "deptCd", "jobKindCd", "jobKindNm", "indexPage", "userId", "userName", "drKind"};
    /** The 14 fields SoapParser.getPatientList reads. */
    static final String[] PATIENT_LIST_FIELDS = {"pid", "inDd", "cretNo", "ordType", "instCd", "hngNm", "ordDeptCd",
            "doctorId", "sa", "deptNm", "doctorNm", "roomCd", "opRoomNm", "oprsRvNo"};
    /** Every field SoapParser.getPatientInfo reads. */
    static final String[] PATIENT_INFO_FIELDS = {"ordDeptCd", "deptEngAbbr", "ordDeptNm", "pid", "cretNo", "roomCd",
            "inDd", "dschDd", "ordType", "instCd", "mainDrId", "mainDrName", "erDrNm", "firstRgstDt", "sa",
            "patientName", "juminNo", "zipCdAddr", "telNum", "insuKind", "ward", "dxCd", "dxNm", "gbn", "opDeptCd",
            "opDeptNm", "opDrNm", "opDrId", "opCnfmDd", "perfDrNm", "perfDrFlag", "perfDrDept", "opDiagNm", "opNm",
            "anstDrNm1", "anstDrFlag1", "anstDeptNm1", "anstDrNm2", "anstDrFlag2", "anstDeptNm2", "anstDrNm3",
            "anstDrFlag3", "anstDeptNm3", "opRsrvNo", "orderNo", "printTime", "ocrCd", "inputId", "inputNm",
            "signImg", "bp", "dm", "heart", "kidney", "respiration", "hx", "allergy", "drug", "smoking", "idio",
            "nacrotics", "airway", "hemorrhage", "statusEtc"};
    /** The 26 fields SoapParser.getConsentList reads (ConsentFormListVO). */
    static final String[] CONSENT_FIELDS = {"consentMstRid", "createUserId", "ocrTag", "pid", "inDd", "ordType",
            "ordDeptCd", "cretNo", "opRsrvNo", "patientName", "consentState", "consentStateEng", "formCd",
            "formGuid", "formName", "formRid", "printOnly", "printCnt", "ocrTagPrntYn", "formPrntNm", "certUseYn",
            "opDiagNm", "opNm", "userDrFlag", "linkFormCd", "jinjeongCd"};
    static final String[] USER_INFO_FIELDS = {"userId", "userName", "userDeptCode", "userDeptName", "deptEngAbbr",
            "jobKindCd", "jobKindNm", "instCd", "userTelNo", "ioFlag"};
    static final String[] DEPT_FIELDS = {"deptCd", "deptNm"};
    static final String[] DOCTOR_FIELDS = {"doctorId", "doctorNm", "doctorKind", "drKind"};
    static final String[] CATEGORY_FIELDS = {"CategoryType", "CategoryId", "CategoryName"};
    static final String[] IMAGE_FIELDS = {"ImagePath", "ImageFilename"};
    static final String[] LINK_FORM_FIELDS = {"consentMstRid", "formGuid", "formPrntNm", "formRid", "formCd"};

    static final List<String> HOSPITAL_METHODS = Arrays.asList("GetSessionTime", "doLogin", "GetWardList",
            "GetDeptList", "GetDoctorList", "GetPatientList", "GetPatientInfo", "GetConsentSetList",
            "SetUserFormSetList", "DelUserFormSetList", "UpdateUserSetup", "GetSignImage", "GetUserInfo", "GetOcrTag");
    static final List<String> CONSENT_METHODS = Arrays.asList("GetConsentList", "duplicateCertConsent",
            "CheckConsentState", "GetConsentImage", "GetCategoryForDropdown", "GetConsentBySearch",
            "GetConsentByFormcd", "SaveTempData", "SaveCompleteAll", "SaveDelete");
    /** Seed fields holding a day offset from the start day, turned into yyyyMMdd. */
    private static final List<String> DATE_FIELDS = Arrays.asList("inDd", "dschDd", "date", "fromDd",
            "firstRgstDt", "opCnfmDd");
    private static final List<String> START_PAGES = Arrays.asList("I", "O", "E", "OP", "SR");
    private static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter DIR = DateTimeFormatter.ofPattern("yyyyMM/dd/");

    /** Uploaded files by fileName (yyyyMM/dd/name), shared with the HTTP side. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, String>>> tables = new HashMap<>();
    private long nextConsentId = 1;
    private long lastOcrTag;

    /** Reads the seed file; the seed consents' pages come from the pages/ folder beside it. */
    HospitalServices(Path seed) throws IOException {
        LocalDate start = LocalDate.now();
        for (String line : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] cells = line.split("\\|");
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 1; i < cells.length; i++) {
                int eq = cells[i].indexOf('=');
                String key = cells[i].substring(0, eq).trim();
                String value = cells[i].substring(eq + 1).trim();
                if (DATE_FIELDS.contains(key) && value.matches("-?\\d+")) {
                    value = start.plusDays(Long.parseLong(value)).format(YMD);
                }
                row.put(key, value);
            }
            table(cells[0].trim()).add(row);
        }
        Path pages = seed.toAbsolutePath().getParent().resolve("pages");
        for (Map<String, String> c : table("consent")) {
            nextConsentId = Math.max(nextConsentId, Long.parseLong(c.get("consentMstRid")) + 1);
            Map<String, String> v = visit(c.get("pid"), c.get("inDd"), c.get("ordType"));
            for (String f : new String[] {"ordDeptCd", "cretNo", "opRsrvNo"}) {
                c.putIfAbsent(f, v == null ? "" : v.getOrDefault(f, ""));
            }
            List<String> names = new ArrayList<>();
            for (String page : split(c.get("pages"))) {
                String name = LocalDate.parse(c.get("date"), YMD).format(DIR) + page;
                files.put(name, Files.readAllBytes(pages.resolve(page)));
                names.add(name);
            }
            c.put("pages", String.join(",", names));
        }
    }

    /**
     * The inner XML of MethodResult for a call to that service (hospital: HospitalSvc, else
     * ConsentSvc), or null for a method the service does not have.
     */
    synchronized String call(boolean hospital, String method, Map<String, String> p) {
        if (!(hospital ? HOSPITAL_METHODS : CONSENT_METHODS).contains(method)) {
            return null;
        }
        String inst = first("inst").get("instCd");
        String askedInst = p.containsKey("dutinstcd") ? p.get("dutinstcd") : p.get("instCd");
        if (!s(askedInst).isEmpty() && !s(askedInst).equals(inst)) { // another institution: no data
            return method.startsWith("Get") || method.equals("doLogin") ? ""
                    : data(method.equals("duplicateCertConsent") ? "N" : "0");
        }
        switch (method) {
            case "GetSessionTime": return data(first("inst").get("sessionTime"));
            case "doLogin": return doLogin(p);
            case "GetWardList": return list(table("ward"), DEPT_FIELDS);
            case "GetDeptList": return deptList(s(p.get("ordType")));
            case "GetDoctorList": return list(rows("doctor", "deptCd", s(p.get("ordDeptCd"))), DOCTOR_FIELDS);
            case "GetPatientList": return patientList(p);
            case "GetPatientInfo": return patientInfo(p);
            case "GetConsentSetList": return consentSetList(s(p.get("userId")));
            case "SetUserFormSetList": return mark(s(p.get("userId")), s(p.get("formCd")), true);
            case "DelUserFormSetList": return mark(s(p.get("userId")), s(p.get("formCd")), false);
            case "UpdateUserSetup": return updateUserSetup(s(p.get("userId")), s(p.get("status")));
            case "GetSignImage": return signImage(s(p.get("userId")));
            case "GetUserInfo": return userInfo(s(p.get("userId")), s(p.get("deptCd")));
            case "GetOcrTag": return data(newOcrTag());
            case "GetConsentList": return consentList(p);
            case "duplicateCertConsent": return duplicate(s(p.get("pid")), s(p.get("formCd")));
            case "CheckConsentState": return checkState(s(p.get("consentmstrid")), s(p.get("consent_state")));
            case "GetConsentImage": return consentImage(s(p.get("consentMstRid")));
            case "GetCategoryForDropdown": return list(table("category"), CATEGORY_FIELDS);
            case "GetConsentBySearch": return searchForms(s(p.get("keyWord")), s(p.get("categoryId")));
            case "GetConsentByFormcd": return formByCd(s(p.get("formCd")));
            case "SaveTempData": return save(p, false);
            case "SaveCompleteAll": return save(p, true);
            default: return saveDelete(p);
        }
    }

    // ---------------------------------------------------------------- HospitalSvc

    /** One record per department of the user, when the password hash matches or the device checked the certificate. */
    private String doLogin(Map<String, String> p) {
        Map<String, String> user = find("user", "userId", s(p.get("userid")));
        if (user == null || !("true".equals(s(p.get("certSucc")))
                || sha256Hex(user.get("password")).equalsIgnoreCase(s(p.get("pwd"))))) {
            return "";
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> ud : rows("userdept", "userId", user.get("userId"))) {
            Map<String, String> r = new HashMap<>(user);
            r.put("dutplceInstCd", first("inst").get("instCd"));
            r.put("dutplceInstNm", first("inst").get("instNm"));
            r.put("dutplceCd", ud.get("deptCd"));
            r.put("deptHngNm", deptName(ud.get("deptCd")));
            r.put("fromDd", ud.get("fromDd"));
            r.put("sortNo", ud.get("sortNo"));
            r.put("deptCd", ud.get("deptCd"));
            rows.add(r);
        }
        return list(rows, LOGIN_FIELDS);
    }

    /** Departments whose ordTypes include ordType; every department for SR. */
    private String deptList(String ordType) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> d : table("dept")) {
            if (ordType.equals("SR") || split(d.get("ordTypes")).contains(ordType)) {
                rows.add(d);
            }
        }
        return list(rows, DEPT_FIELDS);
    }

    /**
     * Visits of type selectFlag on srchDd (inpatients: admitted by then, not discharged before),
     * or for SR every type of that pid; narrowed by ward (the inpatient list only: the other pages
     * hide the ward spinner but still send its choice), department, pid, doctor (myPatient Y) and
     * patientState as the page's radio buttons name it: C no consent yet; a code of the seed's radio
     * table the visit field it names; A every visit; any other code the visit's state. A ward or department code matches a visit's ward or department, since the
     * app sends the user's own department in both.
     */
    private String patientList(Map<String, String> p) {
        String flag = s(p.get("selectFlag"));
        String day = s(p.get("srchDd")).isEmpty() ? LocalDate.now().format(YMD) : s(p.get("srchDd"));
        String pid = s(p.get("pid"));
        String ward = s(p.get("wardCd"));
        String dept = s(p.get("ordDeptCd"));
        String state = s(p.get("patientState"));
        Map<String, String> radio = find("radio", "key", flag + "/" + state); // a code that is no visit state
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> v : table("visit")) {
            if (flag.equals("SR")) {
                if (pid.isEmpty()) {
                    continue;
                }
            } else if (!flag.equals(v.get("ordType"))) {
                continue;
            } else if (flag.equals("I")) {
                String out = s(v.get("dschDd"));
                if (v.get("inDd").compareTo(day) > 0 || (!out.isEmpty() && out.compareTo(day) < 0)) {
                    continue;
                }
            } else if (!v.get("inDd").equals(day)) {
                continue;
            }
            if ((!pid.isEmpty() && !pid.equals(v.get("pid")))
                    || (flag.equals("I") && !ward.isEmpty() && !ward.equals(v.get("wardCd")) && !ward.equals(v.get("ordDeptCd")))
                    || (!dept.isEmpty() && !dept.equals(v.get("ordDeptCd")) && !dept.equals(v.get("wardCd")))
                    || ("Y".equals(s(p.get("myPatient"))) && !s(p.get("doctorId")).equals(v.get("doctorId")))) {
                continue;
            }
            if (radio != null ? !radio.get("value").equals(v.get(radio.get("field")))
                    : state.equals("C") ? hasConsent(v) : !(state.isEmpty() || state.equals("A") || state.equals(v.get("state")))) {
                continue;
            }
            Map<String, String> r = new HashMap<>(v);
            Map<String, String> patient = find("patient", "pid", v.get("pid"));
            r.put("hngNm", patient.get("hngNm"));
            r.put("sa", patient.get("sa"));
            r.put("instCd", first("inst").get("instCd"));
            r.put("deptNm", deptName(v.get("ordDeptCd")));
            r.put("doctorNm", doctorName(v.get("doctorId")));
            r.put("oprsRvNo", v.get("opRsrvNo"));
            rows.add(r);
        }
        return list(rows, PATIENT_LIST_FIELDS);
    }

    /** One record for the visit of that pid, inDd and ordType: patient, visit and derived names. */
    private String patientInfo(Map<String, String> p) {
        Map<String, String> v = visit(s(p.get("pid")), s(p.get("inDd")), s(p.get("ordType")));
        if (v == null) {
            return "";
        }
        Map<String, String> r = new HashMap<>(find("patient", "pid", v.get("pid")));
        r.putAll(v);
        String doctor = doctorName(v.get("doctorId"));
        Map<String, String> dept = find("dept", "deptCd", v.get("ordDeptCd"));
        Map<String, String> doctorUser = find("user", "userId", v.get("doctorId"));
        r.put("patientName", r.get("hngNm"));
        r.put("instCd", first("inst").get("instCd"));
        r.put("ordDeptNm", deptName(v.get("ordDeptCd")));
        r.put("deptEngAbbr", dept == null ? "" : dept.get("deptEngAbbr"));
        r.put("mainDrId", v.get("doctorId"));
        r.put("mainDrName", doctor);
        r.put("ward", deptName(v.get("wardCd")));
        r.putIfAbsent("signImg", doctorUser == null ? "" : doctorUser.get("signImage"));
        if (v.get("ordType").equals("E")) {
            r.putIfAbsent("erDrNm", doctor);
        }
        if (v.get("ordType").equals("OP")) {
            Map<String, String> d = find("doctor", "doctorId", v.get("doctorId"));
            r.putIfAbsent("opDeptCd", v.get("ordDeptCd"));
            r.putIfAbsent("opDeptNm", deptName(v.get("ordDeptCd")));
            r.putIfAbsent("opDrId", v.get("doctorId"));
            r.putIfAbsent("opDrNm", doctor);
            r.putIfAbsent("perfDrNm", doctor);
            r.putIfAbsent("perfDrFlag", d == null ? "" : d.get("doctorKind"));
            r.putIfAbsent("perfDrDept", deptName(v.get("ordDeptCd")));
        }
        return list(List.of(r), PATIENT_INFO_FIELDS);
    }

    /** The forms the user marked, as ConsentFormListVO records with no consent. */
    private String consentSetList(String userId) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> m : rows("marker", "userId", userId)) {
            Map<String, String> form = find("form", "formCd", m.get("formCd"));
            if (form != null) {
                rows.add(formRow(form));
            }
        }
        return list(rows, CONSENT_FIELDS);
    }

    /** Adds (add) or removes a user's mark on a form: 1 when that changed something, else 0. */
    private String mark(String userId, String formCd, boolean add) {
        if (find("user", "userId", userId) == null || find("form", "formCd", formCd) == null) {
            return data("0");
        }
        List<Map<String, String>> marks = table("marker");
        Map<String, String> mark = null;
        for (Map<String, String> m : marks) {
            if (m.get("userId").equals(userId) && m.get("formCd").equals(formCd)) {
                mark = m;
            }
        }
        if (add == (mark != null)) {
            return data("0");
        }
        if (add) {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("userId", userId);
            m.put("formCd", formCd);
            marks.add(m);
        } else {
            marks.remove(mark);
        }
        return data("1");
    }

    /** Stores status (I, O, E, OP, SR) as the user's start page: 1, or 0 for an unknown user or status. */
    private String updateUserSetup(String userId, String status) {
        Map<String, String> user = find("user", "userId", userId);
        if (user == null || !START_PAGES.contains(status)) {
            return data("0");
        }
        user.put("indexPage", status);
        return data("1");
    }

    private String signImage(String userId) {
        Map<String, String> user = find("user", "userId", userId);
        return el("SignImage", user == null ? "" : user.get("signImage"));
    }

    /** The user's (or, for a doctor with no account, the doctor's) details in that department. */
    private String userInfo(String userId, String deptCd) {
        Map<String, String> r = new HashMap<>();
        Map<String, String> user = find("user", "userId", userId);
        Map<String, String> doctor = find("doctor", "doctorId", userId);
        if (user != null) {
            r.putAll(user);
            List<Map<String, String>> depts = rows("userdept", "userId", userId);
            boolean worksThere = depts.stream().anyMatch(d -> d.get("deptCd").equals(deptCd));
            r.put("userDeptCode", worksThere || depts.isEmpty() ? deptCd : depts.get(0).get("deptCd"));
        } else if (doctor != null) {
            r.put("userId", userId);
            r.put("userName", doctor.get("doctorNm"));
            r.put("userDeptCode", doctor.get("deptCd"));
        }
        if (!r.isEmpty()) {
            Map<String, String> dept = find("dept", "deptCd", r.get("userDeptCode"));
            r.put("userDeptName", deptName(r.get("userDeptCode")));
            r.put("deptEngAbbr", dept == null ? "" : dept.get("deptEngAbbr"));
            r.put("instCd", first("inst").get("instCd"));
        }
        return fields(r, USER_INFO_FIELDS);
    }

    /** A new OCR tag: the institution code and a number that only grows. */
    private String newOcrTag() {
        lastOcrTag = Math.max(lastOcrTag + 1, System.currentTimeMillis());
        return first("inst").get("instCd") + lastOcrTag;
    }

    // ---------------------------------------------------------------- ConsentSvc

    /** Consents of a patient (or written by a user) dated startDt..endDt in the named states. */
    private String consentList(Map<String, String> p) {
        String pid = s(p.get("patientCode"));
        String userId = s(p.get("userId"));
        String from = s(p.get("startDt"));
        String to = s(p.get("endDt"));
        String states = s(p.get("consentState"));
        List<String> wanted = new ArrayList<>();
        Matcher m = Pattern.compile("'([^']*)'").matcher(states);
        while (m.find()) {
            wanted.add(m.group(1).trim());
        }
        boolean all = states.isEmpty() || states.contains("ALL");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> c : table("consent")) {
            String date = c.get("date");
            if ("Y".equals(c.get("deleted"))
                    || (!pid.isEmpty() ? !pid.equals(c.get("pid")) : !userId.equals(c.get("createUserId")))
                    || (!from.isEmpty() && date.compareTo(from) < 0) || (!to.isEmpty() && date.compareTo(to) > 0)
                    || !(all || wanted.contains(c.get("consentStateEng")))) {
                continue;
            }
            rows.add(consentRow(c));
        }
        rows.sort(Comparator.comparing((Map<String, String> r) -> r.get("date"))
                .thenComparing(r -> Long.parseLong(r.get("consentMstRid"))).reversed());
        return list(rows, CONSENT_FIELDS);
    }

    /** Y when the patient already has a consent of that form dated today. */
    private String duplicate(String pid, String formCd) {
        String today = LocalDate.now().format(YMD);
        for (Map<String, String> c : table("consent")) {
            if (!"Y".equals(c.get("deleted")) && c.get("pid").equals(pid) && c.get("formCd").equals(formCd)
                    && c.get("date").equals(today)) {
                return data("Y");
            }
        }
        return data("N");
    }

    /** -1 print-only form, 1 the state changed (or the consent is gone), 0 unchanged or a new consent. */
    private String checkState(String id, String state) {
        if (id.equals("0")) {
            return data("0");
        }
        Map<String, String> c = consent(id);
        if (c == null) {
            return data("1");
        }
        if ("Y".equals(find("form", "formCd", c.get("formCd")).get("printOnly"))) {
            return data("-1");
        }
        return data(c.get("consentStateEng").equals(state) ? "0" : "1");
    }

    /** The pages saved with the consent; ImageFilename is the uploaded fileName under DataTempImage/. */
    private String consentImage(String id) {
        Map<String, String> c = consent(id);
        List<Map<String, String>> rows = new ArrayList<>();
        for (String name : split(c == null ? "" : c.get("pages"))) {
            Map<String, String> r = new HashMap<>();
            r.put("ImagePath", "DataTempImage/" + name.substring(0, name.lastIndexOf('/') + 1));
            r.put("ImageFilename", name);
            rows.add(r);
        }
        return list(rows, IMAGE_FIELDS);
    }

    /** Forms of the category (all when empty) whose name or code contains keyWord (all when empty). */
    private String searchForms(String keyWord, String categoryId) {
        List<Map<String, String>> rows = new ArrayList<>();
        String key = keyWord.toLowerCase();
        for (Map<String, String> f : table("form")) {
            if ((categoryId.isEmpty() || categoryId.equals(f.get("categoryId")))
                    && (f.get("formName").toLowerCase().contains(key) || f.get("formCd").toLowerCase().contains(key))) {
                rows.add(formRow(f));
            }
        }
        return list(rows, CONSENT_FIELDS);
    }

    private String formByCd(String formCd) {
        Map<String, String> form = find("form", "formCd", formCd);
        return form == null ? "" : fields(formRow(form), LINK_FORM_FIELDS);
    }

    /**
     * SaveTempData (TEMP, UNFINISHED) and SaveCompleteAll (CERTIFY_CMP, ELECTR_CMP, with pages):
     * consentMstRid 0 makes a new consent, otherwise the open consent is updated; its id, or -1.
     */
    private String save(Map<String, String> p, boolean complete) {
        String state = s(p.get("consentState"));
        String userId = s(p.get("userId"));
        String pid = s(p.get("patientCode"));
        Map<String, String> form = find("form", "formCd", s(p.get("formCd")));
        String id = s(p.get("consentMstRid"));
        boolean stateOk = complete ? state.equals("CERTIFY_CMP") || state.equals("ELECTR_CMP")
                : state.equals("TEMP") || state.equals("UNFINISHED");
        if (!stateOk || find("user", "userId", userId) == null || find("patient", "pid", pid) == null
                || form == null || "Y".equals(form.get("printOnly")) || !id.matches("\\d+")) {
            return data("-1");
        }
        List<String> pages = complete ? jsonValues(s(p.get("imageFileJson"))) : new ArrayList<>();
        if (complete && (pages.isEmpty() || !files.keySet().containsAll(pages)
                || (state.equals("CERTIFY_CMP") && s(p.get("certResult")).isEmpty()))) {
            return data("-1");
        }
        Map<String, String> c;
        if (Long.parseLong(id) == 0) {
            c = new LinkedHashMap<>();
            c.put("consentMstRid", String.valueOf(nextConsentId++));
            c.put("createUserId", userId);
            c.put("pid", pid);
            c.put("inDd", s(p.get("clnDate")));
            c.put("ordType", s(p.get("vistType")));
            c.put("ordDeptCd", s(p.get("clnDeptCode")));
            c.put("cretNo", s(p.get("cretNo")));
            c.put("opRsrvNo", s(p.get("opRsrvNo")));
            c.put("formCd", form.get("formCd"));
            table("consent").add(c);
        } else {
            c = consent(id);
            if (c == null || !c.get("pid").equals(pid) || c.get("consentStateEng").equals("CERTIFY_CMP")
                    || c.get("consentStateEng").equals("PAPER_OUT")) {
                return data("-1");
            }
        }
        c.put("consentStateEng", state);
        c.put("date", LocalDate.now().format(YMD));
        c.put("ocrTag", s(p.get("ocrCode")));
        c.put("printCnt", s(p.get("pageCnt")));
        c.put("dataXml", s(p.get("dataXml")));
        c.put("modifyUserId", userId);
        if (complete) {
            c.put("pages", String.join(",", pages));
            c.put("certResult", s(p.get("certResult")));
            c.put("certTarget", s(p.get("certTarget")));
        }
        return data(c.get("consentMstRid"));
    }

    /** Deletes the consent with its reason: 1, or -1 when there is none or userId did not write it. */
    private String saveDelete(Map<String, String> p) {
        Map<String, String> c = consent(s(p.get("consentMstRid")));
        if (c == null || !c.get("createUserId").equals(s(p.get("userId")))) {
            return data("-1");
        }
        c.put("deleted", "Y");
        c.put("deleteReason", s(p.get("reasonForUseN")));
        return data("1");
    }

    // ---------------------------------------------------------------- records

    /** A form as a ConsentFormListVO record with no consent (consentMstRid 0, no state). */
    private Map<String, String> formRow(Map<String, String> form) {
        Map<String, String> r = new HashMap<>(form);
        r.put("consentMstRid", "0");
        r.put("printCnt", form.get("pageCnt"));
        r.putIfAbsent("jinjeongCd", "-");
        return r;
    }

    /** A consent as a ConsentFormListVO record: its form, patient, state label and visit. */
    private Map<String, String> consentRow(Map<String, String> c) {
        Map<String, String> r = formRow(find("form", "formCd", c.get("formCd")));
        r.putAll(c);
        r.put("patientName", find("patient", "pid", c.get("pid")).get("hngNm"));
        Map<String, String> state = find("state", "code", c.get("consentStateEng"));
        r.put("consentState", state == null ? c.get("consentStateEng") : state.get("label"));
        Map<String, String> v = visit(c.get("pid"), c.get("inDd"), c.get("ordType"));
        r.put("opDiagNm", v == null ? "" : v.get("opDiagNm"));
        r.put("opNm", v == null ? "" : v.get("opNm"));
        return r;
    }

    private boolean hasConsent(Map<String, String> v) {
        for (Map<String, String> c : table("consent")) {
            if (!"Y".equals(c.get("deleted")) && c.get("pid").equals(v.get("pid"))
                    && c.get("inDd").equals(v.get("inDd")) && c.get("ordType").equals(v.get("ordType"))) {
                return true;
            }
        }
        return false;
    }

    private Map<String, String> visit(String pid, String inDd, String ordType) {
        for (Map<String, String> v : table("visit")) {
            if (v.get("pid").equals(pid) && v.get("inDd").equals(inDd) && v.get("ordType").equals(ordType)) {
                return v;
            }
        }
        return null;
    }

    /** A consent that exists and is not deleted. */
    private Map<String, String> consent(String id) {
        Map<String, String> c = find("consent", "consentMstRid", id);
        return c == null || "Y".equals(c.get("deleted")) ? null : c;
    }

    /** The name of a department or ward code, "" when unknown. */
    private String deptName(String code) {
        Map<String, String> d = find("dept", "deptCd", code);
        d = d != null ? d : find("ward", "deptCd", code);
        return d == null ? "" : d.get("deptNm");
    }

    private String doctorName(String doctorId) {
        Map<String, String> d = find("doctor", "doctorId", doctorId);
        return d == null ? "" : d.get("doctorNm");
    }

    private List<Map<String, String>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private Map<String, String> first(String name) {
        return table(name).get(0);
    }

    private List<Map<String, String>> rows(String name, String key, String value) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> r : table(name)) {
            if (value != null && value.equals(r.get(key))) {
                rows.add(r);
            }
        }
        return rows;
    }

    private Map<String, String> find(String name, String key, String value) {
        List<Map<String, String>> rows = rows(name, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    // ---------------------------------------------------------------- text helpers

    private static String s(String value) {
        return value == null ? "" : value.trim();
    }

    private static List<String> split(String list) {
        List<String> out = new ArrayList<>();
        for (String part : s(list).split(",")) {
            if (!part.trim().isEmpty()) {
                out.add(part.trim());
            }
        }
        return out;
    }

    /** The string values of a flat JSON object, ordered by the number in their keys (imageFile1, imageFile2...). */
    static List<String> jsonValues(String json) {
        Map<Integer, String> byNumber = new TreeMap<>();
        Matcher m = Pattern.compile("\"([^\"\\\\]*)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        while (m.find()) {
            String digits = m.group(1).replaceAll("\\D", "");
            String value = m.group(2).replace("\\/", "/").replace("\\\"", "\"").replace("\\\\", "\\");
            byNumber.put(digits.isEmpty() ? byNumber.size() : Integer.parseInt(digits), value);
        }
        return new ArrayList<>(byNumber.values());
    }

    static String sha256Hex(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String esc(String text) {
        return s(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** One element; an empty one for a value the data lacks. */
    static String el(String name, String value) {
        return s(value).isEmpty() ? "<" + name + "/>" : "<" + name + ">" + esc(value) + "</" + name + ">";
    }

    /** "responseData" shape. */
    static String data(String value) {
        return el("responseData", value);
    }

    /** "fields" shape: the named fields directly under MethodResult. */
    static String fields(Map<String, String> row, String[] names) {
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            sb.append(el(name, row.get(name)));
        }
        return sb.toString();
    }

    /** "list" shape: one Table element per record, each with one child per field. */
    static String list(List<Map<String, String>> rows, String[] names) {
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> row : rows) {
            sb.append("<Table>").append(fields(row, names)).append("</Table>");
        }
        return sb.toString();
    }
}
