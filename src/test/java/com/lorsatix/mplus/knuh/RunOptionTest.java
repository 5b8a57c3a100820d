package com.lorsatix.mplus.knuh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import kr.co.welnonor.eform.information.RunOption;
import kr.co.welnonor.eform.type.enumtype.Position;
import kr.co.welnonor.eform.type.enumtype.SaveType;

/** The viewer's run options: the JSON round trip and the parsing rules its comments state. */
@RunWith(RobolectricTestRunner.class)
public class RunOptionTest {

    @Test
    public void everyOptionSurvivesTheJsonRoundTrip() throws Exception {
        RunOption option = new RunOption();
        JSONObject defaults = new JSONObject(option.getJson());
        for (Method set : RunOption.class.getMethods()) {
            String key = set.getName();
            Class<?> type = set.getParameterCount() == 1 ? set.getParameterTypes()[0] : null;
            if (type == null || !key.startsWith("set") || !(defaults.has(key) || type.isArray())) continue;
            Object value;
            if (type == boolean.class) value = !defaults.getBoolean(key);
            else if (type == int.class) value = defaults.getInt(key) + 7;
            else if (type == float.class) value = 1.1f;
            else if (type == String.class) value = defaults.getString(key) + "{'q': \"값\\\"}";
            else if (type.isEnum()) value = type.getEnumConstants()[type.getEnumConstants().length - 1];
            else if (type == SaveType[].class) value = new SaveType[] {SaveType.SAVE, SaveType.TEMP_SAVE2};
            else continue; // SectionType has no constant to set
            set.invoke(option, value);
        }
        String json = option.getJson();
        assertEquals(json, new RunOption(json).getJson());

        // every option changed but those whose type offers no other value
        JSONObject written = new JSONObject(json);
        Set<String> unchanged = new TreeSet<>();
        for (Iterator<String> keys = written.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (String.valueOf(written.get(key)).equals(String.valueOf(defaults.opt(key)))) unchanged.add(key);
        }
        assertEquals(new TreeSet<>(Arrays.asList("setPreventPenDrawingOnSection", "setScreenOrientation",
                "setScrollPositionOnDocumentLoad", "setTextInputAreaLimit", "setTextInputAreaLimitNotification")), unchanged);
        assertEquals(defaults.length() + 1, written.length()); // + setPreventSaveAtInitializationError
    }

    @Test
    public void parsingFollowsItsStatedRules() throws Exception {
        String fresh = new RunOption().getJson();
        assertFalse(fresh.contains("setPreventSaveAtInitializationError")); // null by default: left out
        assertThrows(JSONException.class, () -> new RunOption("{"));
        JSONObject json = new JSONObject(fresh);
        json.remove("setUiStyle"); // a required key
        assertThrows(JSONException.class, () -> new RunOption(json.toString()));

        json.put("setUiStyle", "{}");
        json.put("setFosLogging", "TRUE"); // a boolean may be a string in any case
        json.put("setAutoTempSaveTimeInSecond", -12.9); // truncated toward zero
        json.put("setDefaultZoomRate", 1.1f);
        json.remove("setAttachPagePosition"); // optional: missing or null keeps the default
        json.put("setIgnorePublish", JSONObject.NULL);
        json.put("setDataXmlCompressionSave", true); // sets only the deprecated field
        json.remove("setCompressionSave");
        RunOption parsed = new RunOption(json.toString());
        assertTrue(parsed.isFosLogging());
        assertEquals(-12, parsed.getAutoTempSaveTimeInSecond());
        assertEquals(1.1f, parsed.getDefaultZoomRate(), 0f);
        assertEquals(Position.Confirm, parsed.getAttachPagePosition());
        assertTrue(parsed.isSystemNavigationBarVisible() && !parsed.isIgnorePublish());
        assertTrue(parsed.isDataXmlCompressionSave() && !parsed.isCompressionSave());

        // save-type lists are stored raw and checked when read: exact names, at most ten parts
        String ten = String.join(",", Collections.nCopies(10, "SAVE"));
        json.put("setPreventSaveAtInitializationError", ten);
        assertEquals(10, new RunOption(json.toString()).getPreventSaveAtInitializationError().size());
        for (String bad : new String[] {"SAVE,", "SAVE, TEMP_SAVE", "save", ten + ",SAVE"}) {
            json.put("setPreventSaveAtInitializationError", bad);
            RunOption stored = new RunOption(json.toString());
            assertThrows(bad, IllegalArgumentException.class, stored::getPreventSaveAtInitializationError);
        }
        json.put("setLogLevel", "DEBUG"); // an unknown enum name
        assertThrows(IllegalArgumentException.class, () -> new RunOption(json.toString()));

        RunOption option = new RunOption();
        option.setPreventSaveAtInitializationError(SaveType.TEMP_SAVE2, SaveType.SAVE);
        option.setPreventSaveAtInitializationError(); // empty: the value stays
        assertEquals(Arrays.asList(SaveType.TEMP_SAVE2, SaveType.SAVE), option.getPreventSaveAtInitializationError());
        assertTrue(option.getJson().contains("\"setPreventSaveAtInitializationError\":\"TEMP_SAVE2,SAVE\""));
        option.setDataXmlCompressionSave(true);
        assertTrue(option.isCompressionSave());
        // extras go last: one named like an option replaces it, none is read as its own
        option.appendJson("setUiStyle", "{'toolbar':{}}");
        option.appendJson("extra", 1);
        RunOption back = new RunOption(option.getJson());
        assertEquals("{'toolbar':{}}", back.getUiStyle());
        assertFalse(back.getJson().contains("extra"));
        // a string option set to null is left out, and the output no longer parses
        option.setImageSaveOption(null);
        assertThrows(JSONException.class, () -> new RunOption(option.getJson()));
    }
}
