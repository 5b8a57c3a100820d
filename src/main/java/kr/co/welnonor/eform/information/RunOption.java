/*
 * Stores a fixed set of run-time options as typed fields with defaults and converts them to and
 * from one JSON object, whose keys are the setter names ("setUiStyle" holds the value of
 * _uiStyle). Callers either use the no-argument constructor and then setters, or pass JSON text to
 * the other constructor, which replaces the defaults with values parsed from that text. getJson
 * writes every typed field under its key and then adds the entries collected by appendJson, so
 * extra or overriding keys can travel with the options without a field of their own. Two list
 * options are kept internally as comma-joined enum names and rebuilt into lists each time they are
 * read.
 */
package kr.co.welnonor.eform.information;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.welnonor.eform.type.enumtype.LogLevel;
import kr.co.welnonor.eform.type.enumtype.Notification;
import kr.co.welnonor.eform.type.enumtype.Position;
import kr.co.welnonor.eform.type.enumtype.SaveType;
import kr.co.welnonor.eform.type.enumtype.ScreenOrientation;
import kr.co.welnonor.eform.type.enumtype.SectionType;
import kr.co.welnonor.eform.type.enumtype.TempSaveCheck;
import kr.co.welnonor.eform.type.enumtype.TextInputAreaLimit;
import kr.co.welnonor.eform.type.enumtype.VerticalAlign;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances are plain mutable holders with no synchronization and no validation: setters store
 * whatever int, float, string or enum they receive, and getJson later writes it out as is.
 */
public class RunOption {
	
	/**
	 * Extra key/value pairs that appendJson collects. Only getJson reads them, after all typed
	 * fields have been put, so an entry whose key equals a typed option's key replaces that
	 * option's value in the output. The JSON constructor never fills this map, so a key in parsed
	 * input that initializeRunOption does not read is dropped rather than kept for the next
	 * getJson.
	 */
	private HashMap<String, Object> _jsonMap = new HashMap<String,Object>();
	
	/**
	 * Every option keeps its field-initializer default. _preventSaveAtInitializationError stays
	 * null and _jsonMap starts empty.
	 */
	public RunOption()
	{
	}
	
	/**
	 * Java runs field initializers before the constructor body even though they appear later in
	 * the class, so all defaults are already set when initializeRunOption runs, and the optional
	 * keys it skips fall back to them. Malformed text or a missing required key ends in
	 * JSONException. An unknown enum name ends in IllegalArgumentException from valueOf, which
	 * this constructor does not declare.
	 */
	public RunOption(String json) throws JSONException
	{
		initializeRunOption(json);
	}
	
	/**
	 * The deprecated fields still take part in serialization: initializeRunOption reads each one
	 * as a required key and getJson writes each one back. JSON passed to the constructor must
	 * therefore carry them even when callers no longer use their accessors.
	 */
	@Deprecated
	private boolean _topToolbarSaveButtonVisible = true;
	@Deprecated
	private boolean _topToolbarTempSaveButtonVisible = true;
	@Deprecated
	private boolean _topToolbarDrawingToggleButtonVisible = true;
	@Deprecated
	private boolean _topToolbarRecordButtonVisible = false;
	@Deprecated
	private String _topToolbarSaveButtonText = "";
	@Deprecated
	private String _topToolbarTempSaveButtonText = "";
	@Deprecated
	private String _topToolbarExitButtonText = "";
	/**
	 * The default is JSON text with three string-valued flags, "true" in quotes rather than
	 * boolean true. This class only stores and returns that text and never parses it, so whoever
	 * reads it must accept strings.
	 */
	@Deprecated
	private String _nextDocumentOpenDialogButtonsVisible = "{\"savemove\":\"true\",\"tempsavemove\":\"true\",\"move\":\"true\"}";
	@Deprecated
	private String _topToolbarButton = "";
	@Deprecated
	private String _requiredErrorPopupTitle = "";
	@Deprecated
	private String _moveNextFormConfirmButton = "";
	@Deprecated
	private String _dialogMessage = "";
	@Deprecated
	private String _secure16ByteKey = "";
	@Deprecated
	private boolean _returnPdfOnSave = false;
	@Deprecated
	private String _pdfLibraryName = "";
	@Deprecated
	private String _passwordOnPdfSave = "";
	@Deprecated
	private boolean _usePasswordOnPdfSave = false;
	/**
	 * The deprecated setter also copies its value into _compressionSave. initializeRunOption reads
	 * the two keys into their fields independently, though, so after parsing the two flags can
	 * differ.
	 */
	@Deprecated
	private boolean _dataXmlCompressionSave = false;//compressionSave 와 동일한 옵션

    @Deprecated
    private boolean _topToolbarVisible = true;
    @Deprecated
    private boolean _bottomToolbarVisible = true;
    @Deprecated
    private boolean _bottomToolbarButtonsVisibleOnPenDrawMode = false;
	
    /**
     * From here down, each option maps to the key "set" followed by its name with a capital first
     * letter. Fields down to _displaySaveConfirmDialogBeforeRequiredCheck are required keys in
     * initializeRunOption. The fields after it are optional and keep these defaults when the key
     * is absent or null.
     */
    private boolean _toolbarDoubleTapHide = true;
	/**
	 * Parsed from JSON by exact, case-sensitive constant name through ScreenOrientation.valueOf.
	 */
	private ScreenOrientation _screenOrientation = ScreenOrientation.Sensor;
	private boolean _showNumberPopupOnPageMove = true;
	private boolean _firstPageLoad = false;
	private boolean _pageTouchEnable = true;
	/**
	 * Kept as a float but read with getDouble and narrowed, and widened to double again when
	 * written. Stored 1.1f appears in the JSON as 1.100000023841858, and reading that back narrows
	 * to the same float. A parsed 1e40 narrows to Float.POSITIVE_INFINITY, which getJson then
	 * cannot put, so it throws JSONException.
	 */
	private float _defaultZoomRate = -1.0f;
	private boolean _initializeScrollOnPageMove = false;
	private boolean _initializeScaleOnPageMove = false;
	private boolean _parameterDefaultValueClear = true;
	/**
	 * Read back by exact constant name through LogLevel.valueOf. A lower-case or unknown name in
	 * the input throws IllegalArgumentException.
	 */
	private LogLevel _logLevel = LogLevel.ERROR;
	private boolean _fosLogging = false;
	private boolean _useCaching = false;
	private boolean _useSaveConfirmDialog = true;
	private boolean _useTempSaveConfirmDialog = true;
	private boolean _useTempSave2ConfirmDialog = true;
	private boolean _useExitConfirmDialog = true;
	private boolean _returnDataXmlOnSave = true;
	private boolean _returnImageOnSave = true;
	private boolean _returnDataXmlOnTempSave = false;
	private boolean _returnDataXmlOnTempSave2 = false;
	private boolean _returnImageOnTempSave = false;
	private boolean _returnImageOnTempSave2 = false;
	private boolean _includesDrawingOnDataXml = true;
	/**
	 * Free text with no parsing or validation here. It is copied to and from JSON unchanged.
	 */
	private String _imageSaveOption = "";
	private boolean _dataXmlSaveAsFileOnSave = true;
	private boolean _dataXmlSaveAsFileOnTempSave = true;
	private boolean _dataXmlSaveAsFileOnTempSave2 = true;
	private boolean _includesDrawingOnTempDocument = true;
	private String _parameterAsFileNameOnSave = "";
	private String _drawingPen = "";
	private boolean _preventScreenCapture = false;
	/**
	 * 5000 milliseconds is five seconds. Read with getInt, so a fractional value in the JSON such
	 * as 5000.9 is truncated to 5000.
	 */
	private int _urlConnectTimeoutInMilisecond = 5000;
	private boolean _includesChangedFormOnDataXml = false;
	private boolean _saveRecordFileIntoMultipleParts = false;
	private boolean _secureTempSave = false;
	private boolean _secureSave = false;
	private boolean _openOnlyDeviceGeneratesAnSecureTempFile = false;
	private boolean _checkTempSaveFileWhenDocumentLoad = false;
	private boolean _returnTempDocumentOnSave = false;
	private boolean _deleteLocalTempFileOnSave = false;
	private boolean _includesDataFieldDescriptionOnDataXml = false;
	/**
	 * The default is JSON text with one key, "signature", whose value is the string "false". Like
	 * the other JSON-shaped defaults it is held as a plain string and is written by getJson as a
	 * quoted string value, not as a nested object.
	 */
	private String _preventFingerTouchEvent = "{\"signature\" : \"false\"}";
	private String _externalControlDefinedPath = "";
	private String _collaborativeCompanyInformation = "";
	private boolean _requiredCheckOnTempSave = false;
	private boolean _requiredCheckOnTempSave2 = false;
	private boolean _returnTempDocumentOnTempSave = true;
	private boolean _returnTempDocumentOnTempSave2 = true;
	private boolean _tempFileSaveOnPrivateFolder = false;
	private boolean _useNextDocumentOpenDialogAfterSave = true;
	private boolean _useReLoadDialogOnDocumentLoadFail = false;
	private boolean _autoTempSave = false;
	/**
	 * 600 seconds is ten minutes. This value and the _autoTempSave flag are separate required
	 * keys, each read and written independently of the other.
	 */
	private int _autoTempSaveTimeInSecond = 600;
	private boolean _callSaveEventOnNextPageMoveAtLastPage = false;
	private boolean _enableRequiredErrorPopupContentsLineFeed = true;
	private boolean _useCameraAttachPage = false;
	private String _securityKeyboardOption = "";
	private boolean _iconModeToInputOrderButton = false;
	private boolean _iconModeToSignatureButton = false;
	/**
	 * Defaults to -1. The number is stored and serialized unchanged; no range check happens in
	 * this class.
	 */
	private int _deletePrivateTempFilesForDaysFromToday = -1;
	private String _uiStyle = "";
	private boolean _displaySaveConfirmDialogBeforeRequiredCheck = true;
	/**
	 * First of the optional options: initializeRunOption reads its key only when it is present and
	 * not JSON null, so older JSON without it keeps false.
	 */
	private boolean _alwaysDisplayRequiredInput = false;
	/**
	 * Both positions default to Position.Confirm when their optional keys are absent, and are
	 * parsed by exact constant name when present.
	 */
	private Position _attachPagePosition = Position.Confirm;
	private Position _pageTemplatePosition = Position.Confirm;
	private boolean _backgroundVisibleAtAttachPage = false;
	private boolean _deleteLocalTempFileOnNewFileOpen = false;
	/**
	 * A free string rather than an enum, so any text coming from a setter or from JSON is
	 * accepted. Nothing here checks it against "FirstPage" or any other value.
	 */
	private String _firstVisiblePageOnDocumentLoad = "FirstPage";
	/**
	 * Parsed with VerticalAlign.valueOf when its key is present. It defaults to Top when the key
	 * is missing or null.
	 */
	private VerticalAlign _scrollPositionOnDocumentLoad = VerticalAlign.Top;
	private String _secureKey = "";
	private boolean _penDrawingLoadOnDocumentLoad = false;
    /**
     * Holds SectionType names joined by commas, for example "X,Y" for two values X and Y. The
     * empty default and null both turn into an empty list in getPreventPenDrawingOnSection.
     */
    private String _preventPenDrawingOnSection = "";
    private boolean _useInputControlsInRepeatSection = false;
    private boolean _useInputControlOrderInFirstActivationRepeatSection = false;
    /**
     * These three compression flags are optional keys. Only _compressionSave is also written by
     * the deprecated setDataXmlCompressionSave.
     */
    private boolean _compressionSave = false;
    private boolean _compressionTempSave = false;
    private boolean _compressionTempSave2 = false;
    /**
     * Both temp-save check modes default to TempSaveCheck.None and are parsed by constant name
     * when their optional keys are present.
     */
    private TempSaveCheck _sameCheckAsSaveWhenTempSave = TempSaveCheck.None;
    private TempSaveCheck _sameCheckAsSaveWhenTempSave2 = TempSaveCheck.None;
    private boolean _forceSaveToPerformBeforeMovingToTheNextDocument = false;
    private boolean _runAsRepositoryV2 = false;
    /**
     * These three settings are independent optional keys with defaults None, false and None.
     * Nothing in this class ties one to another.
     */
    private TextInputAreaLimit _textInputAreaLimit = TextInputAreaLimit.None;
    private boolean _textInputAreaLimitContainControlsSetting = false;
    private Notification _textInputAreaLimitNotification = Notification.None;
    private boolean _ignorePublish = false;
    private boolean _systemNavigationBarVisible = true;
	
	public boolean isToolbarDoubleTapHide() {
		return _toolbarDoubleTapHide;
	}
	public void setToolbarDoubleTapHide(boolean toolbarDoubleTapHide) {
		_toolbarDoubleTapHide = toolbarDoubleTapHide;
	}
	public ScreenOrientation getScreenOrientation() {
		return _screenOrientation;
	}
	public void setScreenOrientation(ScreenOrientation screenOrientation) {
		_screenOrientation = screenOrientation;
	}
	public boolean isShowNumberPopupOnPageMove() {
		return _showNumberPopupOnPageMove;
	}
	public void setShowNumberPopupOnPageMove(boolean showNumberPopupOnPageMove) {
		_showNumberPopupOnPageMove = showNumberPopupOnPageMove;
	}
	public boolean isFirstPageLoad() {
		return _firstPageLoad;
	}
	public void setFirstPageLoad(boolean firstPageLoad) {
		_firstPageLoad = firstPageLoad;
	}
	public boolean isPageTouchEnable() {
		return _pageTouchEnable;
	}
	public void setPageTouchEnable(boolean pageTouchEnable) {
		_pageTouchEnable = pageTouchEnable;
	}
	public float getDefaultZoomRate() {
		return _defaultZoomRate;
	}
	/**
	 * A NaN or infinite value is stored without complaint, but getJson then throws JSONException
	 * when it puts it.
	 */
	public void setDefaultZoomRate(float defaultZoomRate) {
		_defaultZoomRate = defaultZoomRate;
	}
	public boolean isInitializeScrollOnPageMove() {
		return _initializeScrollOnPageMove;
	}
	public void setInitializeScrollOnPageMove(boolean initializeScrollOnPageMove) {
		_initializeScrollOnPageMove = initializeScrollOnPageMove;
	}
	public boolean isInitializeScaleOnPageMove() {
		return _initializeScaleOnPageMove;
	}
	public void setInitializeScaleOnPageMove(boolean initializeScaleOnPageMove) {
		_initializeScaleOnPageMove = initializeScaleOnPageMove;
	}
	public boolean isParameterDefaultValueClear() {
		return _parameterDefaultValueClear;
	}
	public void setParameterDefaultValueClear(boolean parameterDefaultValueClear) {
		_parameterDefaultValueClear = parameterDefaultValueClear;
	}
	public LogLevel getLogLevel() {
		return _logLevel;
	}
	public void setLogLevel(LogLevel logLevel) {
		_logLevel = logLevel;
	}
	public boolean isFosLogging() {
		return _fosLogging;
	}
	public void setFosLogging(boolean fosLogging) {
		_fosLogging = fosLogging;
	}
	public boolean isUseCaching() {
		return _useCaching;
	}
	public void setUseCaching(boolean useCaching) {
		_useCaching = useCaching;
	}
	public boolean isUseSaveConfirmDialog() {
		return _useSaveConfirmDialog;
	}
	public void setUseSaveConfirmDialog(boolean useSaveConfirmDialog) {
		_useSaveConfirmDialog = useSaveConfirmDialog;
	}
	public boolean isUseTempSaveConfirmDialog() {
		return _useTempSaveConfirmDialog;
	}
	public void setUseTempSaveConfirmDialog(boolean useTempSaveConfirmDialog) {
		_useTempSaveConfirmDialog = useTempSaveConfirmDialog;
	}
	public boolean isUseTempSave2ConfirmDialog() {
		return _useTempSave2ConfirmDialog;
	}
	public void setUseTempSave2ConfirmDialog(boolean useTempSave2ConfirmDialog) {
		_useTempSave2ConfirmDialog = useTempSave2ConfirmDialog;
	}
	public boolean isUseExitConfirmDialog() {
		return _useExitConfirmDialog;
	}
	public void setUseExitConfirmDialog(boolean useExitConfirmDialog) {
		_useExitConfirmDialog = useExitConfirmDialog;
	}
	public boolean isReturnDataXmlOnSave() {
		return _returnDataXmlOnSave;
	}
	public void setReturnDataXmlOnSave(boolean returnDataXmlOnSave) {
		_returnDataXmlOnSave = returnDataXmlOnSave;
	}
	public boolean isReturnImageOnSave() {
		return _returnImageOnSave;
	}
	public void setReturnImageOnSave(boolean returnImageOnSave) {
		_returnImageOnSave = returnImageOnSave;
	}
	public boolean isReturnDataXmlOnTempSave() {
		return _returnDataXmlOnTempSave;
	}
	public void setReturnDataXmlOnTempSave(boolean returnDataXmlOnTempSave) {
		_returnDataXmlOnTempSave = returnDataXmlOnTempSave;
	}
	public boolean isReturnDataXmlOnTempSave2() {
		return _returnDataXmlOnTempSave2;
	}
	public void setReturnDataXmlOnTempSave2(boolean returnDataXmlOnTempSave2) {
		_returnDataXmlOnTempSave2 = returnDataXmlOnTempSave2;
	}
	public boolean isReturnImageOnTempSave() {
		return _returnImageOnTempSave;
	}
	public void setReturnImageOnTempSave(boolean returnImageOnTempSave) {
		_returnImageOnTempSave = returnImageOnTempSave;
	}
	public boolean isReturnImageOnTempSave2() {
		return _returnImageOnTempSave2;
	}
	public void setReturnImageOnTempSave2(boolean returnImageOnTempSave2) {
		_returnImageOnTempSave2 = returnImageOnTempSave2;
	}
	public boolean isIncludesDrawingOnDataXml() {
		return _includesDrawingOnDataXml;
	}
	public void setIncludesDrawingOnDataXml(boolean includesDrawingOnDataXml) {
		_includesDrawingOnDataXml = includesDrawingOnDataXml;
	}
	public String getImageSaveOption() {
		return _imageSaveOption;
	}
	public void setImageSaveOption(String imageSaveOption) {
		_imageSaveOption = imageSaveOption;
	}
	public boolean isDataXmlSaveAsFileOnSave() {
		return _dataXmlSaveAsFileOnSave;
	}
	public void setDataXmlSaveAsFileOnSave(boolean dataXmlSaveAsFileOnSave) {
		_dataXmlSaveAsFileOnSave = dataXmlSaveAsFileOnSave;
	}
	public boolean isDataXmlSaveAsFileOnTempSave() {
		return _dataXmlSaveAsFileOnTempSave;
	}
	public void setDataXmlSaveAsFileOnTempSave(boolean dataXmlSaveAsFileOnTempSave) {
		_dataXmlSaveAsFileOnTempSave = dataXmlSaveAsFileOnTempSave;
	}
	public boolean isDataXmlSaveAsFileOnTempSave2() {
		return _dataXmlSaveAsFileOnTempSave2;
	}
	public void setDataXmlSaveAsFileOnTempSave2(boolean dataXmlSaveAsFileOnTempSave2) {
		_dataXmlSaveAsFileOnTempSave2 = dataXmlSaveAsFileOnTempSave2;
	}
	public boolean isIncludesDrawingOnTempDocument() {
		return _includesDrawingOnTempDocument;
	}
	public void setIncludesDrawingOnTempDocument(boolean includesDrawingOnTempDocument) {
		_includesDrawingOnTempDocument = includesDrawingOnTempDocument;
	}
	public String getParameterAsFileNameOnSave() {
		return _parameterAsFileNameOnSave;
	}
	public void setParameterAsFileNameOnSave(String parameterAsFileNameOnSave) {
		_parameterAsFileNameOnSave = parameterAsFileNameOnSave;
	}
	public String getDrawingPen() {
		return _drawingPen;
	}
	public void setDrawingPen(String drawingPen) {
		_drawingPen = drawingPen;
	}
	public boolean isPreventScreenCapture() {
		return _preventScreenCapture;
	}
	public void setPreventScreenCapture(boolean preventScreenCapture) {
		_preventScreenCapture = preventScreenCapture;
	}
	public int getUrlConnectTimeoutInMilisecond() {
		return _urlConnectTimeoutInMilisecond;
	}

	/**
	 * Stored without a range check, and getJson writes zero or a negative value as it is.
	 */
	public void setUrlConnectTimeoutInMilisecond(int urlConnectTimeoutInMilisecond) {
		_urlConnectTimeoutInMilisecond = urlConnectTimeoutInMilisecond;
	}

	public boolean isIncludesChangedFormOnDataXml() {
		return _includesChangedFormOnDataXml;
	}

	public void setIncludesChangedFormOnDataXml(boolean includesChangedFormOnDataXml) {
		_includesChangedFormOnDataXml = includesChangedFormOnDataXml;
	}

	public boolean isSaveRecordFileIntoMultipleParts() {
		return _saveRecordFileIntoMultipleParts;
	}
	/**
	 * The parameter name differs from the field, but the value goes straight into
	 * _saveRecordFileIntoMultipleParts.
	 */
	public void setSaveRecordFileIntoMultipleParts(boolean saveAudioFileIntoMultipleParts) {
		_saveRecordFileIntoMultipleParts = saveAudioFileIntoMultipleParts;
	}
	public boolean isSecureTempSave() {
		return _secureTempSave;
	}
	public void setSecureTempSave(boolean secureTempSave) {
		_secureTempSave = secureTempSave;
	}
	public boolean isSecureSave() {
		return _secureSave;
	}
	public void setSecureSave(boolean secureSave) {
		_secureSave = secureSave;
	}
	public boolean isOpenOnlyDeviceGeneratesAnSecureTempFile() {
		return _openOnlyDeviceGeneratesAnSecureTempFile;
	}
	public void setOpenOnlyDeviceGeneratesAnSecureTempFile(boolean openOnlyDeviceGeneratesAnSecureTempFile) {
		_openOnlyDeviceGeneratesAnSecureTempFile = openOnlyDeviceGeneratesAnSecureTempFile;
	}
	public boolean isCheckTempSaveFileWhenDocumentLoad() {
		return _checkTempSaveFileWhenDocumentLoad;
	}
	public void setCheckTempSaveFileWhenDocumentLoad(boolean checkTempSaveFileWhenDocumentLoad) {
		_checkTempSaveFileWhenDocumentLoad = checkTempSaveFileWhenDocumentLoad;
	}
	public boolean isReturnTempDocumentOnSave() {
		return _returnTempDocumentOnSave;
	}
	public void setReturnTempDocumentOnSave(boolean returnTempDocumentOnSave) {
		_returnTempDocumentOnSave = returnTempDocumentOnSave;
	}
	public boolean isDeleteLocalTempFileOnSave() {
		return _deleteLocalTempFileOnSave;
	}
	public void setDeleteLocalTempFileOnSave(boolean deleteLocalTempFileOnSave) {
		_deleteLocalTempFileOnSave = deleteLocalTempFileOnSave;
	}
	public boolean isIncludesDataFieldDescriptionOnDataXml() {
		return _includesDataFieldDescriptionOnDataXml;
	}
	public void setIncludesDataFieldDescriptionOnDataXml(boolean includesDataFieldDescriptionOnDataXml) {
		_includesDataFieldDescriptionOnDataXml = includesDataFieldDescriptionOnDataXml;
	}
	public String getPreventFingerTouchEvent() {
		return _preventFingerTouchEvent;
	}
	/**
	 * Any string is accepted, including text that is not valid JSON. getJson escapes it into a
	 * quoted JSON string, so the same text comes back from getPreventFingerTouchEvent after a
	 * round trip.
	 */
	public void setPreventFingerTouchEvent(String preventFingerTouchEvent) {
		_preventFingerTouchEvent = preventFingerTouchEvent;
	}
	public String getCollaborativeCompanyInformation() {
		return _collaborativeCompanyInformation;
	}
	public void setCollaborativeCompanyInformation(String collaborativeCompanyInformation) {
		_collaborativeCompanyInformation = collaborativeCompanyInformation;
	}
	public String getExternalControlDefinedPath() {
		return _externalControlDefinedPath;
	}
	public void setExternalControlDefinedPath(String externalControlDefinedPath) {
		_externalControlDefinedPath = externalControlDefinedPath;
	}
	public boolean isTempFileSaveOnPrivateFolder() {
		return _tempFileSaveOnPrivateFolder;
	}
	public void setTempFileSaveOnPrivateFolder(boolean tempFileSaveOnPrivateFolder) {
		_tempFileSaveOnPrivateFolder = tempFileSaveOnPrivateFolder;
	}
	public boolean isRequiredCheckOnTempSave2() {
		return _requiredCheckOnTempSave2;
	}
	public void setRequiredCheckOnTempSave2(boolean requiredCheckOnTempSave2) {
		_requiredCheckOnTempSave2 = requiredCheckOnTempSave2;
	}
	public boolean isReturnTempDocumentOnTempSave2() {
		return _returnTempDocumentOnTempSave2;
	}
	public void setReturnTempDocumentOnTempSave2(boolean returnTempDocumentOnTempSave2) {
		_returnTempDocumentOnTempSave2 = returnTempDocumentOnTempSave2;
	}
	public boolean isUseNextDocumentOpenDialogAfterSave() {
		return _useNextDocumentOpenDialogAfterSave;
	}
	public void setUseNextDocumentOpenDialogAfterSave(boolean useNextDocumentOpenDialogAfterSave) {
		_useNextDocumentOpenDialogAfterSave = useNextDocumentOpenDialogAfterSave;
	}

	public boolean isUseReLoadDialogOnDocumentLoadFail() {
		return _useReLoadDialogOnDocumentLoadFail;
	}
	public void setUseReLoadDialogOnDocumentLoadFail(boolean useReLoadDialogOnDocumentLoadFail) {
		_useReLoadDialogOnDocumentLoadFail = useReLoadDialogOnDocumentLoadFail;
	}

	public boolean isAutoTempSave() {
		return _autoTempSave;
	}
	public void setAutoTempSave(boolean autoTempSave) {
		_autoTempSave = autoTempSave;
	}
	public int getAutoTempSaveTimeInSecond() {
		return _autoTempSaveTimeInSecond;
	}
	/**
	 * No check ties this interval to isAutoTempSave, and zero or a negative count is stored
	 * unchanged.
	 */
	public void setAutoTempSaveTimeInSecond(int autoTempSaveTimeInSecond) {
		_autoTempSaveTimeInSecond = autoTempSaveTimeInSecond;
	}
	public boolean isCallSaveEventOnNextPageMoveAtLastPage() {
		return _callSaveEventOnNextPageMoveAtLastPage;
	}
	public void setCallSaveEventOnNextPageMoveAtLastPage(boolean callSaveEventOnNextPageMoveAtLastPage) {
		_callSaveEventOnNextPageMoveAtLastPage = callSaveEventOnNextPageMoveAtLastPage;
	}
	public boolean isEnableRequiredErrorPopupContentsLineFeed() {
		return _enableRequiredErrorPopupContentsLineFeed;
	}
	public void setEnableRequiredErrorPopupContentsLineFeed(boolean enableRequiredErrorPopupContentsLineFeed) {
		_enableRequiredErrorPopupContentsLineFeed = enableRequiredErrorPopupContentsLineFeed;
	}
	public boolean isUseCameraAttachPage() {
		return _useCameraAttachPage;
	}
	public void setUseCameraAttachPage(boolean useCameraAttachPage) {
		_useCameraAttachPage = useCameraAttachPage;
	}
	public String getSecurityKeyboardOption() {
		return _securityKeyboardOption;
	}
	public void setSecurityKeyboardOption(String securityKeyboardOption) {
		_securityKeyboardOption = securityKeyboardOption;
	}
	public boolean isIconModeToInputOrderButton() {
		return _iconModeToInputOrderButton;
	}
	public void setIconModeToInputOrderButton(boolean iconModeToInputOrderButton) {
		_iconModeToInputOrderButton = iconModeToInputOrderButton;
	}
	public boolean isIconModeToSignatureButton() {
		return _iconModeToSignatureButton;
	}
	public void setIconModeToSignatureButton(boolean iconModeToSignatureButton) {
		_iconModeToSignatureButton = iconModeToSignatureButton;
	}
	public boolean isRequiredCheckOnTempSave() {
		return _requiredCheckOnTempSave;
	}
	public void setRequiredCheckOnTempSave(boolean requiredCheckOnTempSave) {
		_requiredCheckOnTempSave = requiredCheckOnTempSave;
	}
	public boolean isReturnTempDocumentOnTempSave() {
		return _returnTempDocumentOnTempSave;
	}
	public void setReturnTempDocumentOnTempSave(boolean returnTempDocumentOnTempSave) {
		_returnTempDocumentOnTempSave = returnTempDocumentOnTempSave;
	}
	public int getDeletePrivateTempFilesForDaysFromToday() {
		return _deletePrivateTempFilesForDaysFromToday;
	}
	public void setDeletePrivateTempFilesForDaysFromToday(int deletePrivateTempFilesForDaysFromToday) {
		_deletePrivateTempFilesForDaysFromToday = deletePrivateTempFilesForDaysFromToday;
	}
	public String getUiStyle() {
		return _uiStyle;
	}
	public void setUiStyle(String uiStyle) {
		_uiStyle = uiStyle;
	}
	public boolean isDisplaySaveConfirmDialogBeforeRequiredCheck() {
		return _displaySaveConfirmDialogBeforeRequiredCheck;
	}
	public void setDisplaySaveConfirmDialogBeforeRequiredCheck(boolean displaySaveConfirmDialogBeforeRequiredCheck) {
		_displaySaveConfirmDialogBeforeRequiredCheck = displaySaveConfirmDialogBeforeRequiredCheck;
	}
	public boolean isAlwaysDisplayRequiredInput() {
		return _alwaysDisplayRequiredInput;
	}
	public void setAlwaysDisplayRequiredInput(boolean alwaysDisplayRequiredInput) {
		_alwaysDisplayRequiredInput = alwaysDisplayRequiredInput;
	}

	/**
	 * Puts the pair in _jsonMap and replaces any earlier value stored under the same key. It does
	 * not touch the typed fields: after appendJson("setUiStyle", "x"), getUiStyle still returns
	 * the old value while getJson writes "x". Passing null makes getJson remove that key from its
	 * output, because JSONObject.put with a null value removes the key.
	 */
	public void appendJson(String key, Object value)
	{
		_jsonMap.put(key, value);
	}
	public Position getAttachPagePosition() {
		return _attachPagePosition;
	}
	public void setAttachPagePosition(Position attachPagePosition) {
		_attachPagePosition = attachPagePosition;
	}
	public boolean isBackgroundVisibleAtAttachPage() {
		return _backgroundVisibleAtAttachPage;
	}
	public void setBackgroundVisibleAtAttachPage(boolean backgroundVisibleAtAttachPage) {
		_backgroundVisibleAtAttachPage = backgroundVisibleAtAttachPage;
	}
	public Position getPageTemplatePosition() {
		return _pageTemplatePosition;
	}
	public void setPageTemplatePosition(Position pageTemplatePosition) {
		_pageTemplatePosition = pageTemplatePosition;
	}
	/**
	 * Has no initializer, so it stays null until a setter call or the optional JSON key supplies
	 * text. The getter treats null and "" the same, as an empty list, and getJson leaves the key
	 * out while the field is null.
	 */
	private String _preventSaveAtInitializationError;
	/**
	 * Builds a new list on each call, so changing the returned list does not change the option.
	 * The text is split on commas into at most ten pieces, and each piece is parsed with
	 * SaveType.valueOf in order, with duplicates kept. For example, "X,Y" gives [X, Y]. Pieces
	 * must be exact constant names: "X, Y" fails because of the space before Y.
	 */
	public ArrayList<SaveType> getPreventSaveAtInitializationError() {
		ArrayList<SaveType> saveTypeList = new ArrayList<SaveType>();
		if (_preventSaveAtInitializationError != null && !_preventSaveAtInitializationError.equals("")) {
			if (_preventSaveAtInitializationError.split(",", 10).length > 0) {
				String[] tempSaveTypeArray = _preventSaveAtInitializationError.split(",", 10);
				for (String tempSaveType : tempSaveTypeArray) {
					// valueOf throws IllegalArgumentException on a piece that names no constant.
					// The exception leaves the method and the partly filled list is discarded.
					saveTypeList.add(SaveType.valueOf(tempSaveType));
				}
			}
		}
		return saveTypeList;
	}
	/**
	 * Joins the values with commas using each value's toString, while the getter parses pieces
	 * with valueOf. A round trip therefore relies on toString returning the constant name. A null
	 * or empty argument leaves the earlier value in place, so this setter cannot clear the list,
	 * and a null element throws NullPointerException at toString.
	 */
	public void setPreventSaveAtInitializationError(SaveType... preventSaveAtInitializationError) {
		if (preventSaveAtInitializationError != null && preventSaveAtInitializationError.length > 0) {
			String tempSaveType = "";
			for (SaveType saveType : preventSaveAtInitializationError) {
				tempSaveType += saveType.toString() + ",";
			}
			// The loop ran at least once, so the text ends with one comma to drop. Two values X
			// and Y build "X,Y," here, which becomes "X,Y".
			tempSaveType = tempSaveType.substring(0, tempSaveType.length() - 1);
			this._preventSaveAtInitializationError = tempSaveType;
		}
	}
	public boolean isDeleteLocalTempFileOnNewFileOpen() {
		return _deleteLocalTempFileOnNewFileOpen;
	}
	public void setDeleteLocalTempFileOnNewFileOpen(boolean deleteLocalTempFileOnNewFileOpen) {
		_deleteLocalTempFileOnNewFileOpen = deleteLocalTempFileOnNewFileOpen;
	}
	public String getFirstVisiblePageOnDocumentLoad() {
		return _firstVisiblePageOnDocumentLoad;
	}
	/**
	 * Stored as given, null included. A null here makes getJson drop the key, and the key is
	 * optional on input, so the default "FirstVisiblePage" value is not restored on re-parse
	 * either.
	 */
	public void setFirstVisiblePageOnDocumentLoad(String firstVisiblePageOnDocumentLoad) {
		_firstVisiblePageOnDocumentLoad = firstVisiblePageOnDocumentLoad;
	}
	public VerticalAlign getScrollPositionOnDocumentLoad() {
		return _scrollPositionOnDocumentLoad;
	}
	public void setScrollPositionOnDocumentLoad(VerticalAlign scrollPositionOnDocumentLoad) {
		_scrollPositionOnDocumentLoad = scrollPositionOnDocumentLoad;
	}
	public String getSecureKey() {
		return _secureKey;
	}
	public void setSecureKey(String secureKey) {
		_secureKey = secureKey;
	}
	public boolean isPenDrawingLoadOnDocumentLoad() {
		return _penDrawingLoadOnDocumentLoad;
	}
	public void setPenDrawingLoadOnDocumentLoad(boolean penDrawingLoadOnDocumentLoad) {
		_penDrawingLoadOnDocumentLoad = penDrawingLoadOnDocumentLoad;
	}
	/**
	 * Works like getPreventSaveAtInitializationError but parses pieces with SectionType.valueOf.
	 * It likewise returns a new list each call, splits into at most ten pieces and throws
	 * IllegalArgumentException on an unknown name.
	 */
	public ArrayList<SectionType> getPreventPenDrawingOnSection() {
		ArrayList<SectionType> sectionTypeList = new ArrayList<SectionType>();
		if (_preventPenDrawingOnSection != null && !_preventPenDrawingOnSection.equals("")) {
			if (_preventPenDrawingOnSection.split(",", 10).length > 0) {
				String[] tempSectionTypeArray = _preventPenDrawingOnSection.split(",", 10);
				for (String tempSectionType : tempSectionTypeArray) {
					sectionTypeList.add(SectionType.valueOf(tempSectionType));
				}
			}
		}
		return sectionTypeList;
	}
	/**
	 * Works like setPreventSaveAtInitializationError. The values are joined by their toString, a
	 * null or empty argument keeps the earlier text, and duplicates are kept in order.
	 */
	public void setPreventPenDrawingOnSection(SectionType... preventPenDrawingOnSection) {
		if (preventPenDrawingOnSection != null && preventPenDrawingOnSection.length > 0) {
			String tempSectionType = "";
			for (SectionType sectionType : preventPenDrawingOnSection) {
				tempSectionType += sectionType.toString() + ",";
			}
			// Drops the single trailing comma the loop always leaves once it has appended at least
			// one value.
			tempSectionType = tempSectionType.substring(0, tempSectionType.length() - 1);
			this._preventPenDrawingOnSection = tempSectionType;
		}
	}
	public boolean isUseInputControlsInRepeatSection() {
		return _useInputControlsInRepeatSection;
	}
	public void setUseInputControlsInRepeatSection(boolean useInputControlsInRepeatSection) {
		_useInputControlsInRepeatSection = useInputControlsInRepeatSection;
	}
	public boolean isUseInputControlOrderInFirstActivationRepeatSection() {
		return _useInputControlOrderInFirstActivationRepeatSection;
	}
	public void setUseInputControlOrderInFirstActivationRepeatSection(
			boolean useInputControlOrderInFirstActivationRepeatSection) {
		_useInputControlOrderInFirstActivationRepeatSection = useInputControlOrderInFirstActivationRepeatSection;
	}
	public boolean isCompressionSave() {
		return _compressionSave;
	}
	public void setCompressionSave(boolean compressionSave) {
		_compressionSave = compressionSave;
	}
	public boolean isCompressionTempSave() {
		return _compressionTempSave;
	}
	public void setCompressionTempSave(boolean compressionTempSave) {
		_compressionTempSave = compressionTempSave;
	}
	public boolean isCompressionTempSave2() {
		return _compressionTempSave2;
	}
	public void setCompressionTempSave2(boolean compressionTempSave2) {
		_compressionTempSave2 = compressionTempSave2;
	}
	public TempSaveCheck getSameCheckAsSaveWhenTempSave() {
		return _sameCheckAsSaveWhenTempSave;
	}
	public void setSameCheckAsSaveWhenTempSave(TempSaveCheck sameCheckAsSaveWhenTempSave) {
		_sameCheckAsSaveWhenTempSave = sameCheckAsSaveWhenTempSave;
	}
	public TempSaveCheck getSameCheckAsSaveWhenTempSave2() {
		return _sameCheckAsSaveWhenTempSave2;
	}
	public void setSameCheckAsSaveWhenTempSave2(TempSaveCheck sameCheckAsSaveWhenTempSave2) {
		_sameCheckAsSaveWhenTempSave2 = sameCheckAsSaveWhenTempSave2;
	}
	public boolean isForceSaveToPerformBeforeMovingToTheNextDocument() {
		return _forceSaveToPerformBeforeMovingToTheNextDocument;
	}
	public void setForceSaveToPerformBeforeMovingToTheNextDocument(
			boolean forceSaveToPerformBeforeMovingToTheNextDocument) {
		_forceSaveToPerformBeforeMovingToTheNextDocument = forceSaveToPerformBeforeMovingToTheNextDocument;
	}
	public boolean isRunAsRepositoryV2() {
		return _runAsRepositoryV2;
	}
	public void setRunAsRepositoryV2(boolean runAsRepositoryV2) {
		_runAsRepositoryV2 = runAsRepositoryV2;
	}
	public TextInputAreaLimit getTextInputAreaLimit() {
		return _textInputAreaLimit;
	}
	public void setTextInputAreaLimit(TextInputAreaLimit textInputAreaLimit) {
		_textInputAreaLimit = textInputAreaLimit;
	}
	public boolean isTextInputAreaLimitContainControlsSetting() {
		return _textInputAreaLimitContainControlsSetting;
	}
	public void setTextInputAreaLimitContainControlsSetting(boolean textInputAreaLimitContainControlsSetting) {
		_textInputAreaLimitContainControlsSetting = textInputAreaLimitContainControlsSetting;
	}
	public Notification getTextInputAreaLimitNotification() {
		return _textInputAreaLimitNotification;
	}
	public void setTextInputAreaLimitNotification(Notification textInputAreaLimitNotification) {
		_textInputAreaLimitNotification = textInputAreaLimitNotification;
	}
	public boolean isIgnorePublish() {
		return _ignorePublish;
	}
	public void setIgnorePublish(boolean ignorePublish) {
		_ignorePublish = ignorePublish;
	}
	public boolean isSystemNavigationBarVisible() {
		return _systemNavigationBarVisible;
	}
	public void setSystemNavigationBarVisible(boolean systemNavigationBarVisible) {
		_systemNavigationBarVisible = systemNavigationBarVisible;
	}

	@Deprecated
	public String getTopToolbarButton() {
		return _topToolbarButton;
	}

	@Deprecated
	public void setTopToolbarButton(String topToolbarButton) {
		_topToolbarButton = topToolbarButton;
	}

	@Deprecated
	public String getRequiredErrorPopupTitle() {
		return _requiredErrorPopupTitle;
	}

	@Deprecated
	public void setRequiredErrorPopupTitle(String requiredErrorPopupTitle) {
		_requiredErrorPopupTitle = requiredErrorPopupTitle;
	}

	/**
	 * Only the save flag is written. The two temp-save variants keep their own values.
	 */
	@Deprecated
	public void setDataXmlSaveAsFile(boolean dataXmlSaveAsFile) {
		_dataXmlSaveAsFileOnSave = dataXmlSaveAsFile;
	}
	@Deprecated
	public boolean isTopToolbarSaveButtonVisible() {
		return _topToolbarSaveButtonVisible;
	}
	@Deprecated
	public void setTopToolbarSaveButtonVisible(boolean topToolbarSaveButtonVisible) {
		_topToolbarSaveButtonVisible = topToolbarSaveButtonVisible;
	}
	@Deprecated
	public boolean isTopToolbarTempSaveButtonVisible() {
		return _topToolbarTempSaveButtonVisible;
	}
	@Deprecated
	public void setTopToolbarTempSaveButtonVisible(boolean topToolbarTempSaveButtonVisible) {
		_topToolbarTempSaveButtonVisible = topToolbarTempSaveButtonVisible;
	}
	@Deprecated
	public boolean isTopToolbarDrawingToggleButtonVisible() {
		return _topToolbarDrawingToggleButtonVisible;
	}
	@Deprecated
	public void setTopToolbarDrawingToggleButtonVisible(boolean topToolbarDrawingToggleButtonVisible) {
		_topToolbarDrawingToggleButtonVisible = topToolbarDrawingToggleButtonVisible;
	}
	@Deprecated
	public boolean isTopToolbarRecordButtonVisible() {
		return _topToolbarRecordButtonVisible;
	}
	@Deprecated
	public void setTopToolbarRecordButtonVisible(boolean topToolbarRecordButtonVisible) {
		_topToolbarRecordButtonVisible = topToolbarRecordButtonVisible;
	}
	@Deprecated
	public String getTopToolbarSaveButtonText() {
		return _topToolbarSaveButtonText;
	}
	@Deprecated
	public void setTopToolbarSaveButtonText(String topToolbarSaveButtonText) {
		_topToolbarSaveButtonText = topToolbarSaveButtonText;
	}
	@Deprecated
	public String getTopToolbarTempSaveButtonText() {
		return _topToolbarTempSaveButtonText;
	}
	@Deprecated
	public void setTopToolbarTempSaveButtonText(String topToolbarTempSaveButtonText) {
		_topToolbarTempSaveButtonText = topToolbarTempSaveButtonText;
	}
	@Deprecated
	public String getTopToolbarExitButtonText() {
		return _topToolbarExitButtonText;
	}
	@Deprecated
	public void setTopToolbarExitButtonText(String topToolbarExitButtonText) {
		_topToolbarExitButtonText = topToolbarExitButtonText;
	}
	@Deprecated
	public String getNextDocumentOpenDialogButtonsVisible() {
		return _nextDocumentOpenDialogButtonsVisible;
	}
	@Deprecated
	public void setNextDocumentOpenDialogButtonsVisible(String nextDocumentOpenDialogButtonsVisible) {
		_nextDocumentOpenDialogButtonsVisible = nextDocumentOpenDialogButtonsVisible;
	}
	@Deprecated
    public String getMoveNextFormConfirmButton() {
        return _moveNextFormConfirmButton;
    }
	@Deprecated
    public void setMoveNextFormConfirmButton(String moveNextFormConfirmButton) {
        _moveNextFormConfirmButton = moveNextFormConfirmButton;
    }
	@Deprecated
    public String getDialogMessage() {
        return _dialogMessage;
    }
	@Deprecated
    public void setDialogMessage(String dialogMessage) {
        _dialogMessage = dialogMessage;
    }
	@Deprecated
	public String getSecure16ByteKey() {
		return _secure16ByteKey;
	}
	@Deprecated
	public void setSecure16ByteKey(String secure16ByteKey) {
		_secure16ByteKey = secure16ByteKey;
	}
	@Deprecated
	public boolean isReturnPdfOnSave() {
		return _returnPdfOnSave;
	}
	@Deprecated
	public void setReturnPdfOnSave(boolean returnPdfOnSave) {
		_returnPdfOnSave = returnPdfOnSave;
	}
	@Deprecated
	public String getPdfLibraryName() {
		return _pdfLibraryName;
	}
	@Deprecated
	public void setPdfLibraryName(String pdfLibraryName) {
		_pdfLibraryName = pdfLibraryName;
	}
	@Deprecated
	public String getPasswordOnPdfSave() {
		return _passwordOnPdfSave;
	}
	@Deprecated
	public void setPasswordOnPdfSave(String passwordOnPdfSave) {
		_passwordOnPdfSave = passwordOnPdfSave;
	}
	@Deprecated
	public boolean isUsePasswordOnPdfSave() {
		return _usePasswordOnPdfSave;
	}
	@Deprecated
	public void setUsePasswordOnPdfSave(boolean usePasswordOnPdfSave) {
		_usePasswordOnPdfSave = usePasswordOnPdfSave;
	}
	@Deprecated
	public boolean isDataXmlCompressionSave() {
		return _dataXmlCompressionSave;
	}
	/**
	 * Writes both the deprecated field and _compressionSave, so isCompressionSave reflects calls
	 * made through this older setter.
	 */
	@Deprecated
	public void setDataXmlCompressionSave(boolean dataXmlCompressionSave) {
		_dataXmlCompressionSave = dataXmlCompressionSave;
		_compressionSave = dataXmlCompressionSave;
	}
    @Deprecated
    public boolean isTopToolbarVisible() {
        return _topToolbarVisible;
    }
    @Deprecated
    public void setTopToolbarVisible(boolean topToolbarVisible) {
        _topToolbarVisible = topToolbarVisible;
    }
    @Deprecated
    public boolean isBottomToolbarVisible() {
        return _bottomToolbarVisible;
    }
    @Deprecated
    public void setBottomToolbarVisible(boolean bottomToolbarVisible) {
        _bottomToolbarVisible = bottomToolbarVisible;
    }
    @Deprecated
    public boolean isBottomToolbarButtonsVisibleOnPenDrawMode() {
        return _bottomToolbarButtonsVisibleOnPenDrawMode;
    }
    @Deprecated
    public void setBottomToolbarButtonsVisibleOnPenDrawMode(boolean bottomToolbarButtonsVisibleOnPenDrawMode) {
        _bottomToolbarButtonsVisibleOnPenDrawMode = bottomToolbarButtonsVisibleOnPenDrawMode;
    }
	
	/**
	 * Parses the text and fills the fields in two phases. The first phase reads required keys with
	 * getBoolean, getString, getInt and getDouble, which throw JSONException when a key is absent.
	 * The second phase reads each newer key only when isNull reports it present and not JSON null,
	 * so a missing key keeps the field's default. Fields are assigned one by one, and the
	 * exception leaves the constructor, so no object is returned after a failure.
	 */
	private void initializeRunOption(String json) throws JSONException
	{
		// Throws JSONException when the text is not a single JSON object.
		JSONObject jsonObject = new JSONObject(json);
		
		// Each key from here through setDisplaySaveConfirmDialogBeforeRequiredCheck must be
		// present. If, for example, setUiStyle is missing, getString throws JSONException and
		// construction fails.
		_topToolbarSaveButtonVisible = jsonObject.getBoolean("setTopToolbarSaveButtonVisible");
		_topToolbarTempSaveButtonVisible = jsonObject.getBoolean("setTopToolbarTempSaveButtonVisible");
		_topToolbarDrawingToggleButtonVisible = jsonObject.getBoolean("setTopToolbarDrawingToggleButtonVisible");
		_topToolbarRecordButtonVisible = jsonObject.getBoolean("setTopToolbarRecordButtonVisible");
		_topToolbarSaveButtonText = jsonObject.getString("setTopToolbarSaveButtonText");
		_topToolbarTempSaveButtonText = jsonObject.getString("setTopToolbarTempSaveButtonText");
		_topToolbarExitButtonText = jsonObject.getString("setTopToolbarExitButtonText");
		_nextDocumentOpenDialogButtonsVisible = jsonObject.getString("setNextDocumentOpenDialogButtonsVisible");
		_requiredErrorPopupTitle = jsonObject.getString("setRequiredErrorPopupTitle");
		_topToolbarButton = jsonObject.getString("setTopToolbarButton");

        _topToolbarVisible = jsonObject.getBoolean("setTopToolbarVisible");
        _bottomToolbarVisible = jsonObject.getBoolean("setBottomToolbarVisible");
        _toolbarDoubleTapHide = jsonObject.getBoolean("setToolbarDoubleTapHide");
        _bottomToolbarButtonsVisibleOnPenDrawMode = jsonObject.getBoolean("setBottomToolbarButtonsVisibleOnPenDrawMode");
		// Enum names are matched exactly and are case-sensitive. A name with no matching constant
		// throws IllegalArgumentException, which is not a JSONException.
		_screenOrientation = ScreenOrientation.valueOf(jsonObject.getString("setScreenOrientation"));
		_showNumberPopupOnPageMove = jsonObject.getBoolean("setShowNumberPopupOnPageMove");
		_firstPageLoad = jsonObject.getBoolean("setFirstPageLoad");
		_pageTouchEnable = jsonObject.getBoolean("setPageTouchEnable");
		// getDouble accepts any JSON number, and the cast to float rounds it. A value beyond float
		// range becomes infinity here, and getJson later rejects that value.
		_defaultZoomRate = (float)jsonObject.getDouble("setDefaultZoomRate");
		_initializeScrollOnPageMove = jsonObject.getBoolean("setInitializeScrollOnPageMove");
		_initializeScaleOnPageMove = jsonObject.getBoolean("setInitializeScaleOnPageMove");
		_parameterDefaultValueClear = jsonObject.getBoolean("setParameterDefaultValueClear");
		_logLevel = LogLevel.valueOf(jsonObject.getString("setLogLevel"));
		_fosLogging = jsonObject.getBoolean("setFosLogging");
		_useCaching = jsonObject.getBoolean("setUseCaching");
		_useSaveConfirmDialog = jsonObject.getBoolean("setUseSaveConfirmDialog");
		_useTempSaveConfirmDialog = jsonObject.getBoolean("setUseTempSaveConfirmDialog");
		_useTempSave2ConfirmDialog = jsonObject.getBoolean("setUseTempSave2ConfirmDialog");
		_useExitConfirmDialog = jsonObject.getBoolean("setUseExitConfirmDialog");
		_returnDataXmlOnSave = jsonObject.getBoolean("setReturnDataXmlOnSave");
		_returnImageOnSave = jsonObject.getBoolean("setReturnImageOnSave");
		_returnPdfOnSave = jsonObject.getBoolean("setReturnPdfOnSave");
		_returnDataXmlOnTempSave = jsonObject.getBoolean("setReturnDataXmlOnTempSave");
		_returnDataXmlOnTempSave2 = jsonObject.getBoolean("setReturnDataXmlOnTempSave2");
		_returnImageOnTempSave = jsonObject.getBoolean("setReturnImageOnTempSave");
		_returnImageOnTempSave2 = jsonObject.getBoolean("setReturnImageOnTempSave2");
		_includesDrawingOnDataXml = jsonObject.getBoolean("setIncludesDrawingOnDataXml");
		_pdfLibraryName = jsonObject.getString("setPdfLibraryName");
		_imageSaveOption = jsonObject.getString("setImageSaveOption");
		_dataXmlSaveAsFileOnSave = jsonObject.getBoolean("setDataXmlSaveAsFileOnSave");
		_dataXmlSaveAsFileOnTempSave = jsonObject.getBoolean("setDataXmlSaveAsFileOnTempSave");
		_dataXmlSaveAsFileOnTempSave2 = jsonObject.getBoolean("setDataXmlSaveAsFileOnTempSave2");
		_includesDrawingOnTempDocument = jsonObject.getBoolean("setIncludesDrawingOnTempDocument");
		_parameterAsFileNameOnSave = jsonObject.getString("setParameterAsFileNameOnSave");
		_drawingPen = jsonObject.getString("setDrawingPen");
		_preventScreenCapture = jsonObject.getBoolean("setPreventScreenCapture");
		// getInt truncates a fractional JSON number toward zero rather than rejecting it.
		_urlConnectTimeoutInMilisecond = jsonObject.getInt("setUrlConnectTimeoutInMilisecond");
		_usePasswordOnPdfSave = jsonObject.getBoolean("setUsePasswordOnPdfSave");
		_passwordOnPdfSave = jsonObject.getString("setPasswordOnPdfSave");
		_includesChangedFormOnDataXml = jsonObject.getBoolean("setIncludesChangedFormOnDataXml");
		_saveRecordFileIntoMultipleParts = jsonObject.getBoolean("setSaveRecordFileIntoMultipleParts");
		_secureTempSave = jsonObject.getBoolean("setSecureTempSave");
		_secureSave = jsonObject.getBoolean("setSecureSave");
		_openOnlyDeviceGeneratesAnSecureTempFile = jsonObject.getBoolean("setOpenOnlyDeviceGeneratesAnSecureTempFile");
		_secure16ByteKey = jsonObject.getString("setSecure16ByteKey");
		_checkTempSaveFileWhenDocumentLoad = jsonObject.getBoolean("setCheckTempSaveFileWhenDocumentLoad");
		_returnTempDocumentOnSave = jsonObject.getBoolean("setReturnTempDocumentOnSave");
        _moveNextFormConfirmButton = jsonObject.getString("setMoveNextFormConfirmButton");
        _deleteLocalTempFileOnSave = jsonObject.getBoolean("setDeleteLocalTempFileOnSave");
        _dialogMessage = jsonObject.getString("setDialogMessage");
        _includesDataFieldDescriptionOnDataXml = jsonObject.getBoolean("setIncludesDataFieldDescriptionOnDataXml");
        _preventFingerTouchEvent = jsonObject.getString("setPreventFingerTouchEvent");
        _externalControlDefinedPath = jsonObject.getString("setExternalControlDefinedPath");
        _collaborativeCompanyInformation = jsonObject.getString("setCollaborativeCompanyInformation");
        _requiredCheckOnTempSave2 = jsonObject.getBoolean("setRequiredCheckOnTempSave2");
        _requiredCheckOnTempSave = jsonObject.getBoolean("setRequiredCheckOnTempSave");
        _returnTempDocumentOnTempSave2 = jsonObject.getBoolean("setReturnTempDocumentOnTempSave2");
        _returnTempDocumentOnTempSave = jsonObject.getBoolean("setReturnTempDocumentOnTempSave");
        _tempFileSaveOnPrivateFolder = jsonObject.getBoolean("setTempFileSaveOnPrivateFolder");
        _useNextDocumentOpenDialogAfterSave = jsonObject.getBoolean("setUseNextDocumentOpenDialogAfterSave");
        // Only the deprecated field is set here. _compressionSave changes only if
        // setCompressionSave is present further down. Input with setDataXmlCompressionSave true
        // and no setCompressionSave key leaves isCompressionSave false.
        _dataXmlCompressionSave = jsonObject.getBoolean("setDataXmlCompressionSave");
        _useReLoadDialogOnDocumentLoadFail = jsonObject.getBoolean("setUseReLoadDialogOnDocumentLoadFail");
        _autoTempSave = jsonObject.getBoolean("setAutoTempSave");
        // The interval is read even when setAutoTempSave is false, so both keys are always
        // required together.
        _autoTempSaveTimeInSecond = jsonObject.getInt("setAutoTempSaveTimeInSecond");
        _callSaveEventOnNextPageMoveAtLastPage = jsonObject.getBoolean("setCallSaveEventOnNextPageMoveAtLastPage");
        _enableRequiredErrorPopupContentsLineFeed = jsonObject.getBoolean("setEnableRequiredErrorPopupContentsLineFeed");
        _useCameraAttachPage = jsonObject.getBoolean("setUseCameraAttachPage");
        _securityKeyboardOption = jsonObject.getString("setSecurityKeyboardOption");
        _iconModeToSignatureButton = jsonObject.getBoolean("setIconModeToSignatureButton");
        _iconModeToInputOrderButton = jsonObject.getBoolean("setIconModeToInputOrderButton");
        _deletePrivateTempFilesForDaysFromToday = jsonObject.getInt("setDeletePrivateTempFilesForDaysFromToday");
        _uiStyle = jsonObject.getString("setUiStyle");
        _displaySaveConfirmDialogBeforeRequiredCheck = jsonObject.getBoolean("setDisplaySaveConfirmDialogBeforeRequiredCheck");
        // isNull is true both when the key is absent and when its value is JSON null. Either way
        // the field keeps its initializer value; setAlwaysDisplayRequiredInput missing leaves
        // false.
        if (!jsonObject.isNull("setAlwaysDisplayRequiredInput")) {
        	_alwaysDisplayRequiredInput = jsonObject.getBoolean("setAlwaysDisplayRequiredInput");
        }
        if (!jsonObject.isNull("setAttachPagePosition")) {
	        // The key was checked for presence, but the name is still parsed with valueOf, so an
	        // unknown name throws IllegalArgumentException.
	        _attachPagePosition = Position.valueOf(jsonObject.getString("setAttachPagePosition"));
        }
        if (!jsonObject.isNull("setBackgroundVisibleAtAttachPage")) {
        	_backgroundVisibleAtAttachPage = jsonObject.getBoolean("setBackgroundVisibleAtAttachPage");
        }
        if (!jsonObject.isNull("setPageTemplatePosition")) {
	        _pageTemplatePosition = Position.valueOf(jsonObject.getString("setPageTemplatePosition"));
        }
        // The text is stored raw. Wrong names or spaces are not detected until
        // getPreventSaveAtInitializationError parses it.
        if (!jsonObject.isNull("setPreventSaveAtInitializationError")) {
	        _preventSaveAtInitializationError = jsonObject.getString("setPreventSaveAtInitializationError");
        }
        if (!jsonObject.isNull("setDeleteLocalTempFileOnNewFileOpen")) {
        	_deleteLocalTempFileOnNewFileOpen = jsonObject.getBoolean("setDeleteLocalTempFileOnNewFileOpen");
        }
        if (!jsonObject.isNull("setFirstVisiblePageOnDocumentLoad")) {
        	// Free text is accepted here. Only its presence is checked.
        	_firstVisiblePageOnDocumentLoad = jsonObject.getString("setFirstVisiblePageOnDocumentLoad");
	    }
        if (!jsonObject.isNull("setScrollPositionOnDocumentLoad")) {
	        _scrollPositionOnDocumentLoad = VerticalAlign.valueOf(jsonObject.getString("setScrollPositionOnDocumentLoad"));
        }
        if (!jsonObject.isNull("setSecureKey")) {
	        _secureKey = jsonObject.getString("setSecureKey");
        }
        if (!jsonObject.isNull("setPenDrawingLoadOnDocumentLoad")) {
	        _penDrawingLoadOnDocumentLoad = jsonObject.getBoolean("setPenDrawingLoadOnDocumentLoad");
	    }
        if (!jsonObject.isNull("setPreventPenDrawingOnSection")) {
            // Stored raw like the save-type text, and parsed only when
            // getPreventPenDrawingOnSection is called.
            _preventPenDrawingOnSection = jsonObject.getString("setPreventPenDrawingOnSection");
        }
        if (!jsonObject.isNull("setUseInputControlsInRepeatSection")) {
            _useInputControlsInRepeatSection = jsonObject.getBoolean("setUseInputControlsInRepeatSection");
        }
        if (!jsonObject.isNull("setUseInputControlOrderInFirstActivationRepeatSection")) {
            _useInputControlOrderInFirstActivationRepeatSection = jsonObject.getBoolean("setUseInputControlOrderInFirstActivationRepeatSection");
        }
        if (!jsonObject.isNull("setCompressionSave")) {
            // Applied after the deprecated setDataXmlCompressionSave key was read, and independent
            // of it. When present, this key alone sets _compressionSave.
            _compressionSave = jsonObject.getBoolean("setCompressionSave");
        }
        if (!jsonObject.isNull("setCompressionTempSave")) {
            _compressionTempSave = jsonObject.getBoolean("setCompressionTempSave");
        }
        if (!jsonObject.isNull("setCompressionTempSave2")) {
            _compressionTempSave2 = jsonObject.getBoolean("setCompressionTempSave2");
        }
        if (!jsonObject.isNull("setSameCheckAsSaveWhenTempSave")) {
            // TempSaveCheck names are matched exactly. An absent key leaves None.
            _sameCheckAsSaveWhenTempSave = TempSaveCheck.valueOf(jsonObject.getString("setSameCheckAsSaveWhenTempSave"));
        }
        if (!jsonObject.isNull("setSameCheckAsSaveWhenTempSave2")) {
            _sameCheckAsSaveWhenTempSave2 = TempSaveCheck.valueOf(jsonObject.getString("setSameCheckAsSaveWhenTempSave2"));
        }
        if (!jsonObject.isNull("setForceSaveToPerformBeforeMovingToTheNextDocument")) {
            _forceSaveToPerformBeforeMovingToTheNextDocument = jsonObject.getBoolean("setForceSaveToPerformBeforeMovingToTheNextDocument");
        }
        if (!jsonObject.isNull("setRunAsRepositoryV2")) {
            _runAsRepositoryV2 = jsonObject.getBoolean("setRunAsRepositoryV2");
        }
        if (!jsonObject.isNull("setTextInputAreaLimit")) {
            // When present, the three text-limit keys are parsed independently of one another. Any
            // that are absent keep their defaults.
            _textInputAreaLimit = TextInputAreaLimit.valueOf(jsonObject.getString("setTextInputAreaLimit"));
        }
        if (!jsonObject.isNull("setTextInputAreaLimitContainControlsSetting")) {
            _textInputAreaLimitContainControlsSetting = jsonObject.getBoolean("setTextInputAreaLimitContainControlsSetting");
        }
        if (!jsonObject.isNull("setTextInputAreaLimitNotification")) {
            _textInputAreaLimitNotification = Notification.valueOf(jsonObject.getString("setTextInputAreaLimitNotification"));
        }
        if (!jsonObject.isNull("setIgnorePublish")) {
            _ignorePublish = jsonObject.getBoolean("setIgnorePublish");
        }
        if (!jsonObject.isNull("setSystemNavigationBarVisible")) {
            // The last optional key. A new optional option needs its own isNull-guarded read here
            // and a matching put in getJson.
            _systemNavigationBarVisible = jsonObject.getBoolean("setSystemNavigationBarVisible");
        }
	}
	
	/**
	 * Builds a new JSONObject on each call and returns its text. The typed fields are written
	 * first under the keys initializeRunOption reads, and then every _jsonMap entry, so an
	 * appended key overrides a typed one. JSONException comes from put when a numeric value is NaN
	 * or infinite, which here can only be _defaultZoomRate.
	 */
	public String getJson() throws JSONException
	{
		JSONObject jsonObject = new JSONObject();
		
		// The deprecated fields are written as well, so the output carries every key
		// initializeRunOption requires. This holds only while those string fields are non-null,
		// because a null value makes put remove the key.
		jsonObject.put("setTopToolbarSaveButtonVisible", _topToolbarSaveButtonVisible);
		jsonObject.put("setTopToolbarTempSaveButtonVisible", _topToolbarTempSaveButtonVisible);
		jsonObject.put("setTopToolbarDrawingToggleButtonVisible", _topToolbarDrawingToggleButtonVisible);
		jsonObject.put("setTopToolbarRecordButtonVisible", _topToolbarRecordButtonVisible);
		jsonObject.put("setTopToolbarSaveButtonText", _topToolbarSaveButtonText);
		jsonObject.put("setTopToolbarTempSaveButtonText", _topToolbarTempSaveButtonText);
		jsonObject.put("setTopToolbarExitButtonText", _topToolbarExitButtonText);
		jsonObject.put("setNextDocumentOpenDialogButtonsVisible", _nextDocumentOpenDialogButtonsVisible);
		jsonObject.put("setRequiredErrorPopupTitle", _requiredErrorPopupTitle);
		jsonObject.put("setTopToolbarButton", _topToolbarButton);

        jsonObject.put("setTopToolbarVisible", _topToolbarVisible);
        jsonObject.put("setBottomToolbarVisible", _bottomToolbarVisible);
        jsonObject.put("setToolbarDoubleTapHide", _toolbarDoubleTapHide);
        jsonObject.put("setBottomToolbarButtonsVisibleOnPenDrawMode", _bottomToolbarButtonsVisibleOnPenDrawMode);
		// Enum fields are put as enum objects and turned into text by the JSON library.
		// initializeRunOption reads them back with valueOf, so a round trip depends on that text
		// being the constant's name.
		jsonObject.put("setScreenOrientation", _screenOrientation);
		jsonObject.put("setShowNumberPopupOnPageMove", _showNumberPopupOnPageMove);
		jsonObject.put("setFirstPageLoad", _firstPageLoad);
		jsonObject.put("setPageTouchEnable", _pageTouchEnable);
		// The float is widened to double for put. 1.1f is written as 1.100000023841858, and NaN or
		// an infinity throws JSONException here.
		jsonObject.put("setDefaultZoomRate", _defaultZoomRate);
		jsonObject.put("setInitializeScrollOnPageMove", _initializeScrollOnPageMove);
		jsonObject.put("setInitializeScaleOnPageMove", _initializeScaleOnPageMove);
		jsonObject.put("setParameterDefaultValueClear", _parameterDefaultValueClear);
		jsonObject.put("setLogLevel", _logLevel);
		jsonObject.put("setFosLogging", _fosLogging);
		jsonObject.put("setUseCaching", _useCaching);
		jsonObject.put("setUseSaveConfirmDialog", _useSaveConfirmDialog);
		jsonObject.put("setUseTempSaveConfirmDialog", _useTempSaveConfirmDialog);
		jsonObject.put("setUseTempSave2ConfirmDialog", _useTempSave2ConfirmDialog);
		jsonObject.put("setUseExitConfirmDialog", _useExitConfirmDialog);
		jsonObject.put("setReturnDataXmlOnSave", _returnDataXmlOnSave);
		jsonObject.put("setReturnImageOnSave", _returnImageOnSave);
		jsonObject.put("setReturnPdfOnSave", _returnPdfOnSave);
		jsonObject.put("setReturnDataXmlOnTempSave", _returnDataXmlOnTempSave);
		jsonObject.put("setReturnDataXmlOnTempSave2", _returnDataXmlOnTempSave2);
		jsonObject.put("setReturnImageOnTempSave", _returnImageOnTempSave);
		jsonObject.put("setReturnImageOnTempSave2", _returnImageOnTempSave2);
		jsonObject.put("setIncludesDrawingOnDataXml", _includesDrawingOnDataXml);
		jsonObject.put("setPdfLibraryName", _pdfLibraryName);
		jsonObject.put("setImageSaveOption", _imageSaveOption);
		jsonObject.put("setDataXmlSaveAsFileOnSave", _dataXmlSaveAsFileOnSave);
		jsonObject.put("setDataXmlSaveAsFileOnTempSave", _dataXmlSaveAsFileOnTempSave);
		jsonObject.put("setDataXmlSaveAsFileOnTempSave2", _dataXmlSaveAsFileOnTempSave2);
		jsonObject.put("setIncludesDrawingOnTempDocument", _includesDrawingOnTempDocument);
		jsonObject.put("setParameterAsFileNameOnSave", _parameterAsFileNameOnSave);
		jsonObject.put("setDrawingPen", _drawingPen);
		jsonObject.put("setPreventScreenCapture", _preventScreenCapture);
		// Written as a JSON integer. Re-reading with getInt gives back the same int.
		jsonObject.put("setUrlConnectTimeoutInMilisecond", _urlConnectTimeoutInMilisecond);
		jsonObject.put("setUsePasswordOnPdfSave", _usePasswordOnPdfSave);
		jsonObject.put("setPasswordOnPdfSave", _passwordOnPdfSave);
		jsonObject.put("setIncludesChangedFormOnDataXml", _includesChangedFormOnDataXml);
		jsonObject.put("setSaveRecordFileIntoMultipleParts", _saveRecordFileIntoMultipleParts);
		jsonObject.put("setSecureTempSave", _secureTempSave);
		jsonObject.put("setSecureSave", _secureSave);
		jsonObject.put("setOpenOnlyDeviceGeneratesAnSecureTempFile", _openOnlyDeviceGeneratesAnSecureTempFile);
		jsonObject.put("setSecure16ByteKey", _secure16ByteKey);
		jsonObject.put("setCheckTempSaveFileWhenDocumentLoad", _checkTempSaveFileWhenDocumentLoad);
		jsonObject.put("setReturnTempDocumentOnSave", _returnTempDocumentOnSave);
        jsonObject.put("setMoveNextFormConfirmButton", _moveNextFormConfirmButton);
        jsonObject.put("setDeleteLocalTempFileOnSave", _deleteLocalTempFileOnSave);
        jsonObject.put("setDialogMessage", _dialogMessage);
        jsonObject.put("setIncludesDataFieldDescriptionOnDataXml", _includesDataFieldDescriptionOnDataXml);
        jsonObject.put("setPreventFingerTouchEvent", _preventFingerTouchEvent);
        jsonObject.put("setExternalControlDefinedPath", _externalControlDefinedPath);
        jsonObject.put("setCollaborativeCompanyInformation", _collaborativeCompanyInformation);
        jsonObject.put("setRequiredCheckOnTempSave2", _requiredCheckOnTempSave2);
        jsonObject.put("setRequiredCheckOnTempSave", _requiredCheckOnTempSave);
        jsonObject.put("setReturnTempDocumentOnTempSave2", _returnTempDocumentOnTempSave2);
        jsonObject.put("setReturnTempDocumentOnTempSave", _returnTempDocumentOnTempSave);
        jsonObject.put("setTempFileSaveOnPrivateFolder", _tempFileSaveOnPrivateFolder);
        jsonObject.put("setUseNextDocumentOpenDialogAfterSave", _useNextDocumentOpenDialogAfterSave);
        // The deprecated flag and setCompressionSave (put below) are both written. On re-parse the
        // second one sets _compressionSave directly.
        jsonObject.put("setDataXmlCompressionSave", _dataXmlCompressionSave);
        jsonObject.put("setUseReLoadDialogOnDocumentLoadFail", _useReLoadDialogOnDocumentLoadFail);
        jsonObject.put("setAutoTempSave", _autoTempSave);
        jsonObject.put("setAutoTempSaveTimeInSecond", _autoTempSaveTimeInSecond);
        jsonObject.put("setCallSaveEventOnNextPageMoveAtLastPage", _callSaveEventOnNextPageMoveAtLastPage);
        jsonObject.put("setEnableRequiredErrorPopupContentsLineFeed", _enableRequiredErrorPopupContentsLineFeed);
        jsonObject.put("setUseCameraAttachPage", _useCameraAttachPage);
        jsonObject.put("setSecurityKeyboardOption", _securityKeyboardOption);
        jsonObject.put("setIconModeToSignatureButton", _iconModeToSignatureButton);
        jsonObject.put("setIconModeToInputOrderButton", _iconModeToInputOrderButton);
        jsonObject.put("setDeletePrivateTempFilesForDaysFromToday", _deletePrivateTempFilesForDaysFromToday);
        jsonObject.put("setUiStyle", _uiStyle);
        jsonObject.put("setDisplaySaveConfirmDialogBeforeRequiredCheck", _displaySaveConfirmDialogBeforeRequiredCheck);
        // The optional-key fields are written on every call as well, so output from getJson never
        // depends on their defaults when it is read back.
        jsonObject.put("setAlwaysDisplayRequiredInput", _alwaysDisplayRequiredInput);
        jsonObject.put("setAttachPagePosition", _attachPagePosition);
        jsonObject.put("setBackgroundVisibleAtAttachPage", _backgroundVisibleAtAttachPage);
        jsonObject.put("setPageTemplatePosition", _pageTemplatePosition);
        // This field is null until something sets it, and put with a null value removes the key.
        // The output then has no "setPreventSaveAtInitializationError", and re-parsing leaves the
        // field null, which the getter turns into an empty list.
        jsonObject.put("setPreventSaveAtInitializationError", _preventSaveAtInitializationError);
        jsonObject.put("setDeleteLocalTempFileOnNewFileOpen", _deleteLocalTempFileOnNewFileOpen);
        jsonObject.put("setFirstVisiblePageOnDocumentLoad", _firstVisiblePageOnDocumentLoad);
        jsonObject.put("setScrollPositionOnDocumentLoad", _scrollPositionOnDocumentLoad);
        jsonObject.put("setSecureKey", _secureKey);
        jsonObject.put("setPenDrawingLoadOnDocumentLoad", _penDrawingLoadOnDocumentLoad);
        // Written as the comma-joined text, not as a JSON array, matching what initializeRunOption
        // stores back into the field.
        jsonObject.put("setPreventPenDrawingOnSection", _preventPenDrawingOnSection);
        jsonObject.put("setUseInputControlsInRepeatSection", _useInputControlsInRepeatSection);
        jsonObject.put("setCompressionSave", _compressionSave);
        jsonObject.put("setCompressionTempSave", _compressionTempSave);
        jsonObject.put("setCompressionTempSave2", _compressionTempSave2);
        jsonObject.put("setUseInputControlOrderInFirstActivationRepeatSection", _useInputControlOrderInFirstActivationRepeatSection);
        jsonObject.put("setSameCheckAsSaveWhenTempSave", _sameCheckAsSaveWhenTempSave);
        jsonObject.put("setSameCheckAsSaveWhenTempSave2", _sameCheckAsSaveWhenTempSave2);
        jsonObject.put("setForceSaveToPerformBeforeMovingToTheNextDocument", _forceSaveToPerformBeforeMovingToTheNextDocument);
        jsonObject.put("setRunAsRepositoryV2", _runAsRepositoryV2);
        jsonObject.put("setTextInputAreaLimit", _textInputAreaLimit);
        jsonObject.put("setTextInputAreaLimitContainControlsSetting", _textInputAreaLimitContainControlsSetting);
        jsonObject.put("setTextInputAreaLimitNotification", _textInputAreaLimitNotification);
        jsonObject.put("setIgnorePublish", _ignorePublish);
        jsonObject.put("setSystemNavigationBarVisible", _systemNavigationBarVisible);

		// Runs after every typed put, so an appended value wins over a typed option with the same
		// key, and a null appended value removes that key. Keys are unique in the map, so the
		// order in which they are visited does not change the result.
		for (String key : _jsonMap.keySet()) {
			jsonObject.put(key, _jsonMap.get(key));
		}
		
		// Returns the object's compact text form. The typed fields are not changed, so repeated
		// calls give equal content.
		return jsonObject.toString();
	}
}
