/*
 * Plain stand-in for the eForm viewer SDK (kr.co.welnonor.eform), which cannot be had here.
 * A plain viewer: a Dialog over the calling Activity that lists the forms of the FOS (the form
 * open string the app builds) and offers the toolbar buttons RunOption's uiStyle names, with its
 * texts. A save button writes one page image and a temp document to the cache dir and hands the
 * result handler a ResultEventArgs with them and the data XML, each as far as RunOption's
 * returnDataXml/Image/TempDocument options for that save ask; the exit button calls the exit
 * handler. No form renderer.
 */
package kr.co.welnonor.eform;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import kr.co.welnonor.eform.event.ExitEventArgs;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.ResultEventArgs;
import kr.co.welnonor.eform.information.RunOption;
import kr.co.welnonor.eform.type.enumtype.ResultCode;
import kr.co.welnonor.eform.type.enumtype.SaveType;

/**
 * Starts the viewer and passes events between it and the app.
 */
public class EFormToolkit {

    private static final String TAG = "EFormToolkit";

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IEventHandler<ExitEventArgs> exitEventHandler;
    private IEventHandler<ResultEventArgs> resultEventHandler;
    private RunOption runOption = new RunOption();

    // The open viewer; dialog is null when none is open.
    private Dialog dialog;
    private TextView statusView;
    private final List<Button> saveButtons = new ArrayList<>();
    private final List<View> formRows = new ArrayList<>();
    private List<Form> forms = new ArrayList<>();
    private int currentForm;

    /** One form of the FOS. */
    private static class Form {
        String name;
        int openSequence;
        final Map<String, String> params = new LinkedHashMap<>();
    }

    /**
     * @param context the Activity the viewer is shown over
     */
    public EFormToolkit(Context context) {
        this.context = context;
    }

    /** The handler called when the viewer closes (EXIT or ERROR_EXIT). */
    public void setExitEventHandler(IEventHandler<ExitEventArgs> exitEventHandler) {
        this.exitEventHandler = exitEventHandler;
    }

    /** The handler called with the result of a save button. */
    public void setResultEventHandler(IEventHandler<ResultEventArgs> resultEventHandler) {
        this.resultEventHandler = resultEventHandler;
    }

    /** The options the next startEFormViewer uses (toolbar buttons and texts from its uiStyle). */
    public void setRunOption(RunOption runOption) {
        this.runOption = runOption;
    }

    /**
     * Reads the FOS and shows the viewer with its forms. Call on the main thread.
     *
     * @param fos the form open string (XML: fos / form-list / form / parameters / param)
     * @return "SUCCESS", "ERROR_000" (null or empty FOS), "ERROR_001" (not readable XML) or
     * "ERROR_002" (no fos root or no form)
     */
    public String startEFormViewer(String fos) {
        if (fos == null || fos.trim().isEmpty()) {
            return ResultCode.ERROR_000.toString();
        }
        List<Form> list = new ArrayList<>();
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(fos))).getDocumentElement();
            if (!"fos".equals(root.getTagName())) {
                return ResultCode.ERROR_002.toString();
            }
            for (Element formList : children(root, "form-list")) {
                for (Element element : children(formList, "form")) {
                    Form form = new Form();
                    form.name = element.getAttribute("name");
                    String sequence = element.getAttribute("open-sequence").trim();
                    form.openSequence = sequence.isEmpty() ? list.size() + 1 : Integer.parseInt(sequence);
                    for (Element parameters : children(element, "parameters")) {
                        for (Element param : children(parameters, "param")) {
                            form.params.put(param.getAttribute("key"), param.getTextContent());
                        }
                    }
                    list.add(form);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "FOS cannot be read", e);
            return ResultCode.ERROR_001.toString();
        }
        if (list.isEmpty()) {
            return ResultCode.ERROR_002.toString();
        }

        if (dialog != null) {
            dialog.dismiss();
        }
        forms = list;
        currentForm = 0;
        showViewer();
        return ResultCode.SUCCESS.toString();
    }

    /**
     * The app accepted the save: the viewer closes. A later sendEFormViewerCancelEvent shows it
     * again with its message. Any thread.
     */
    public void sendEFormViewerOkEvent() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * The app could not save: the viewer shows the message and its buttons again (it is shown
     * again if an earlier Ok closed it). Any thread.
     */
    public void sendEFormViewerCancelEvent(final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog == null) {
                    return;
                }
                statusView.setText(message);
                setButtonsEnabled(true);
                boolean finishing = context instanceof Activity && ((Activity) context).isFinishing();
                if (!dialog.isShowing() && !finishing) {
                    dialog.show();
                }
            }
        });
    }

    private void showViewer() {
        saveButtons.clear();
        formRows.clear();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(16, 16, 16, 16);

        // Toolbar: the buttons uiStyle names, with its texts, in a fixed order, then exit.
        LinearLayout toolbar = new LinearLayout(context);
        toolbar.setOrientation(LinearLayout.HORIZONTAL);
        JSONObject buttons = toolbarButtons(runOption.getUiStyle());
        addSaveButton(toolbar, buttons, "save", SaveType.SAVE);
        addSaveButton(toolbar, buttons, "tempsave", SaveType.TEMP_SAVE);
        addSaveButton(toolbar, buttons, "tempsave2", SaveType.TEMP_SAVE2);
        JSONObject exitSpec = buttons.optJSONObject("exit");
        if (exitSpec != null && exitSpec.optBoolean("visible", true)) {
            Button exit = new Button(context);
            exit.setText(exitSpec.optString("text"));
            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exit(ResultCode.EXIT);
                }
            });
            toolbar.addView(exit);
        }
        root.addView(toolbar);

        statusView = new TextView(context);
        statusView.setTextColor(Color.RED);
        root.addView(statusView);

        // The forms: a row per form with its parameters; a tap makes it the form a save returns.
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < forms.size(); i++) {
            final int index = i;
            Form form = forms.get(i);
            StringBuilder text = new StringBuilder();
            text.append(form.openSequence).append(". ").append(form.name);
            for (Map.Entry<String, String> param : form.params.entrySet()) {
                text.append("\n    ").append(param.getKey()).append(": ").append(shorten(param.getValue()));
            }
            TextView row = new TextView(context);
            row.setText(text);
            row.setTextColor(Color.BLACK);
            row.setPadding(8, 8, 8, 8);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentForm = index;
                    markCurrentForm();
                }
            });
            formRows.add(row);
            list.addView(row);
        }
        markCurrentForm();
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** The "toolbar" / "buttons" object of uiStyle (lenient JSON, single quotes); empty when absent. */
    private static JSONObject toolbarButtons(String uiStyle) {
        if (uiStyle != null && !uiStyle.trim().isEmpty()) {
            try {
                JSONObject toolbar = new JSONObject(uiStyle).optJSONObject("toolbar");
                JSONObject buttons = toolbar == null ? null : toolbar.optJSONObject("buttons");
                if (buttons != null) {
                    return buttons;
                }
            } catch (JSONException e) {
                Log.w(TAG, "uiStyle is not JSON: " + e.getMessage());
            }
        }
        return new JSONObject();
    }

    /** Adds the save button uiStyle names under key, unless it is not visible. */
    private void addSaveButton(LinearLayout toolbar, JSONObject buttons, String key, final SaveType type) {
        JSONObject spec = buttons.optJSONObject(key);
        if (spec == null || !spec.optBoolean("visible", true)) {
            return;
        }
        Button button = new Button(context);
        button.setText(spec.optString("text"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save(type);
            }
        });
        if (spec.optBoolean("enabled", true)) {
            saveButtons.add(button);
        } else {
            button.setEnabled(false);
        }
        toolbar.addView(button);
    }

    private void markCurrentForm() {
        for (int i = 0; i < formRows.size(); i++) {
            formRows.get(i).setBackgroundColor(i == currentForm ? Color.rgb(220, 235, 250) : Color.TRANSPARENT);
        }
    }

    private void setButtonsEnabled(boolean enabled) {
        for (Button button : saveButtons) {
            button.setEnabled(enabled);
        }
    }

    /** A save button: writes the result files and hands them to the result handler. */
    private void save(SaveType type) {
        Form form = forms.get(currentForm);
        ResultEventArgs args;
        try {
            args = createResult(form, type);
        } catch (IOException e) {
            Log.e(TAG, "save result cannot be written", e);
            exit(ResultCode.ERROR_EXIT);
            return;
        }
        statusView.setText("Saving...");
        setButtonsEnabled(false);
        if (resultEventHandler != null) {
            resultEventHandler.eventReceived(this, args);
        }
    }

    /** Closes the viewer and tells the exit handler how. */
    private void exit(ResultCode code) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (exitEventHandler != null) {
            exitEventHandler.eventReceived(this, new ExitEventArgs(code));
        }
    }

    /**
     * The form's data XML, one page image (JPEG) and a temp document in the cache dir, each only
     * when RunOption asks for it on that kind of save (returnDataXmlOn..., returnImageOn...,
     * returnTempDocumentOn...); one not asked for is null (no image: an empty list).
     */
    private ResultEventArgs createResult(Form form, SaveType type) throws IOException {
        boolean save = type == SaveType.SAVE;
        boolean temp1 = type == SaveType.TEMP_SAVE;
        boolean withData = save ? runOption.isReturnDataXmlOnSave()
                : temp1 ? runOption.isReturnDataXmlOnTempSave() : runOption.isReturnDataXmlOnTempSave2();
        boolean withImage = save ? runOption.isReturnImageOnSave()
                : temp1 ? runOption.isReturnImageOnTempSave() : runOption.isReturnImageOnTempSave2();
        boolean withTemp = save ? runOption.isReturnTempDocumentOnSave()
                : temp1 ? runOption.isReturnTempDocumentOnTempSave() : runOption.isReturnTempDocumentOnTempSave2();
        File dir = context.getCacheDir();
        String prefix = "eform_" + form.openSequence + "_";
        String dataXml = dataXml(form);

        ArrayList<String> images = new ArrayList<>();
        if (withImage) {
            File image = File.createTempFile(prefix, ".jpg", dir);
            writePageImage(form, image);
            images.add(image.getAbsolutePath());
        }

        String tempPath = null;
        if (withTemp) {
            File temp = File.createTempFile(prefix, ".ept", dir);
            String tempDocument = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                    + "<ept version=\"1.0\" save-type=\"" + type + "\">\n"
                    + dataXml.substring(dataXml.indexOf("<data>"))
                    + "</ept>\n";
            OutputStream out = new FileOutputStream(temp);
            try {
                out.write(tempDocument.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            tempPath = temp.getAbsolutePath();
        }
        return new ResultEventArgs(form.openSequence, withData ? dataXml : null, images, tempPath, 1, type);
    }

    /** The form's parameters as data XML. */
    private static String dataXml(Form form) {
        StringBuilder xml = new StringBuilder();
        xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<data>\n");
        xml.append("<form name=\"").append(escape(form.name))
                .append("\" open-sequence=\"").append(form.openSequence).append("\">\n");
        for (Map.Entry<String, String> param : form.params.entrySet()) {
            xml.append("<param key=\"").append(escape(param.getKey())).append("\"><![CDATA[")
                    .append(param.getValue().replace("]]>", "]]]]><![CDATA[>"))
                    .append("]]></param>\n");
        }
        xml.append("</form>\n</data>\n");
        return xml.toString();
    }

    /** A white A4-sized page (72 dpi) with the form's name and parameters, as JPEG. */
    private static void writePageImage(Form form, File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(595, 842, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setTextSize(24);
        float y = 60;
        canvas.drawText(form.openSequence + ". " + form.name, 40, y, paint);
        paint.setTextSize(14);
        for (Map.Entry<String, String> param : form.params.entrySet()) {
            y += 22;
            if (y > 800) {
                break;
            }
            canvas.drawText(param.getKey() + ": " + shorten(param.getValue()), 40, y, paint);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("page image not written: " + file);
            }
        } finally {
            out.close();
            bitmap.recycle();
        }
    }

    private static String shorten(String value) {
        return value.length() > 60 ? value.substring(0, 60) + "..." : value;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The child elements of parent named name. */
    private static List<Element> children(Element parent, String name) {
        List<Element> result = new ArrayList<>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.ELEMENT_NODE && name.equals(((Element) node).getTagName())) {
                result.add((Element) node);
            }
        }
        return result;
    }
}
