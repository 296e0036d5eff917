/*
 * Shows a full-screen interstitial ad in two modes that share one root FrameLayout. In the overlay
 * mode, a local image file for the current orientation is loaded into a WebView that ignores
 * touches, under a countdown bar and an optional bottom button. In the page mode, a second WebView
 * browses the click link above a five-button toolbar. The int field state picks the mode, and
 * applyState, onCreate, onConfigurationChanged, onResume and the key handlers all switch on it.
 * One Handler is handed to the logic model, the picture manager and the timer, and it drives
 * loading, the spinner and closing. Countdown progress is kept in shared preferences across pauses
 * and rotation, and returnedFromBrowser swaps the countdown for a top-right quit button.
 */
package com.tencent.spotmobwin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.spotmobwin.model.SpotAdModel;
import com.tencent.spotmobwin.model.SpotLogicModel;
import com.tencent.spotmobwin.model.SpotLog;
import com.tencent.spotmobwin.model.SpotPictureManager;
import com.tencent.spotmobwin.device.SpotAdData;
import com.tencent.spotmobwin.ui.widget.StateImageButton;
import com.tencent.spotmobwin.ui.widget.SpinnerView;
import com.tencent.spotmobwin.ui.widget.TimerBarView;
import com.tencent.spotmobwin.utils.MiscUtils;

import java.io.File;

public class SpotActivity extends Activity {
    /**
     * Spinner centred over the page WebView. It is created hidden by initToolbar, and handler
     * messages 16777219 and 16777221 show and hide it.
     */
    SpinnerView progressBar;
    StateImageButton bottomButton;
    StateImageButton backButton;
    StateImageButton forwardButton;
    private StateImageButton refreshButton;
    private StateImageButton jumpOutButton;
    private StateImageButton quitButton;
    private StateImageButton spotQuitButton;
    /**
     * Bundle from the last onSaveInstanceState. It stays null until that runs, so restoreUrl then
     * falls back to the click link.
     */
    private Bundle savedState;
    /**
     * Ad description read from the launching intent's "spotAdData" extra. Every later step assumes
     * it is non-null, which is why onCreate finishes early without it.
     */
    SpotAdData adData;
    /**
     * Created in onCreate with this activity, the ad data and the shared handler. It builds jump
     * URLs, reports clicks and plays, and is released in onDestroy.
     */
    SpotLogicModel adController;
    TimerBarView countdownView;
    /**
     * Opened in onCreate and nulled in onDestroy. resumeCountdown and saveCountdown read and write
     * the "spotPassedTime" key through it.
     */
    SharedPreferences prefs;
    WebView pageWebView;
    private final String mapsPackageName = "com.google.android.apps.maps";
    private final String mapsActivityName = "com.google.android.maps.MapsActivity";
    private WebView imageWebView = null;
    /**
     * Indexed by initToolbar as 0 normal, 1 pressed and 2 disabled, matching the argument order of
     * setImagesWithBackground.
     */
    private String[] backImages = { "back.png", "back_pressed.png",
            "back_disable.png" };
    private String[] forwardImages = { "forward.png", "forward_pressed.png",
            "forward_disable.png" };
    /**
     * These buttons have no disabled image, and initToolbar passes null for that slot.
     */
    private String[] refreshImages = { "refresh.png", "refresh_pressed.png" };
    private String[] jumpOutImages = { "jumpout.png", "jumpout_pressed.png" };
    private String[] quitImages = { "quit.png", "quit_pressed.png" };
    /**
     * Side of the square spinner, passed through MiscUtils.scaleByDensity for both width and
     * height.
     */
    final int progressSize = 65;
    /**
     * URL the page WebView was last told to load from the ad. The back listener uses it as the
     * point past which it will not go back, and jump-out derives the external URL from it.
     */
    String currentUrl = "";
    /**
     * Image file for the current orientation. It is reassigned from the two path fields in
     * onCreate, onConfigurationChanged and on message 16777232, and read by loadImageOrFinish.
     */
    private String filePath = "";
    /**
     * 0 means the overlay, 1 the browser page and 2 close. 3 to 5 have no named constant but are
     * handled alongside them.
     */
    int state = 0;
    private final int stateInit = 0;
    private final int statePage = 1;
    private final int stateClose = 2;
    private int passedBase = 0;
    /**
     * The 5000 default is replaced in onCreate by play seconds times 1000, so 8 seconds gives
     * 8000. It is read only when initOverlayLayout builds the timer.
     */
    private int countdownMillis = 5000;
    int passedTime = 0;
    /**
     * True while the bottom button is attached. showButton sets it, and hideButton and message
     * 16777222 clear it.
     */
    boolean buttonShown = false;
    private boolean finished = false;
    private String verticalImagePath = "";
    private String horizontalImagePath = "";
    private String adTitle = "";
    private FrameLayout rootLayout = null;
    private RelativeLayout overlayLayout = null;
    private LinearLayout pageContainer = null;
    private LinearLayout countdownContainer = null;
    /**
     * Set by onActivityResult. Once true, the overlay shows the quit button instead of resuming
     * the countdown.
     */
    public boolean returnedFromBrowser = false;
    boolean initialized = false;

    /**
     * Switches to the page state first, so the browser exists and is visible. It then goes back
     * only while history exists and the shown URL is not currentUrl, so back navigation stops at
     * the ad's landing page.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                state = statePage;
                applyState();
                if (pageWebView.canGoBack()
                        && !pageWebView.getUrl().equals(currentUrl))
                    pageWebView.goBack();
            } catch (Exception e) {
                // Any exception, including one from a missing WebView or URL, is logged and the
                // click is dropped.
                SpotLog.error("SpotActivity", e.toString());
            }
        }
    };
    /**
     * Shows the browser, then moves forward only when the WebView has forward history.
     */
    private View.OnClickListener forwardClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                state = statePage;
                applyState();
                if (pageWebView.canGoForward())
                    pageWebView.goForward();
            } catch (Exception e) {
                SpotLog.error("SpotActivity", e.toString());
            }
        }
    };
    /**
     * Shows the browser, then reloads whatever page is current.
     */
    private View.OnClickListener refreshClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                state = statePage;
                applyState();
                pageWebView.reload();
            } catch (Exception e) {
                SpotLog.error("SpotActivity", e.toString());
            }
        }
    };
    /**
     * Opens the ad outside the app. The controller's jump URL is used unless currentUrl is longer
     * than 8 characters and its text before the first colon is a special scheme. Without a colon,
     * the whole URL is compared and matches neither scheme.
     */
    private View.OnClickListener jumpOutClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                state = statePage;
                applyState();
                Intent intent = null;
                String jumpUrl = adController.getJumpParam(currentUrl,
                        pageWebView.getTitle());
                final String urlScheme = "https";
                if (currentUrl.length() > 8) {
                    String str = currentUrl;
                    int i = str.indexOf(":");
                    if (i > 0)
                        str = str.substring(0, i).trim();
                    // A "google.streetview:..." URL is sent as ACTION_VIEW to the maps package.
                    // The method then returns, so the jump URL is not opened.
                    if ("google.streetview".equalsIgnoreCase(str)) {
                        SpotLog.verbose("SpotActivity",
                                "jumpout google.streetview");
                        // google street view native request
                        intent = new Intent(Intent.ACTION_VIEW, Uri
                                .parse(currentUrl));
                        intent.setPackage(mapsPackageName);
                        startActivity(intent);
                        SpotLog.verbose("SpotActivity", "jumpout" + jumpUrl);
                        return;
                    }
                    if (urlScheme.equalsIgnoreCase(str)) {
                        jumpUrl = currentUrl + "&u_jumpwebsite="
                                + pageWebView.getUrl() + jumpUrl;
                    }
                }
                // Uri.parse accepts any string. startActivity throws when no activity handles the
                // URL, and the catch below logs it.
                intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse(jumpUrl));
                startActivity(intent);
            } catch (Exception e) {
                SpotLog.error("SpotActivity", e.toString());
            }
        }
    };
    /**
     * Finishes directly. Unlike message 16777223 and the spot quit button, it calls neither
     * reportPlay nor the close listener.
     */
    private View.OnClickListener quitClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                state = stateClose;
                SpotActivity.this.finish();
            } catch (Exception e) {
                SpotLog.error("SpotActivity", e.toString());
            }
        }
    };
    /**
     * Created without a Looper, so it binds to the thread that constructs the activity. All view
     * work below therefore runs on that thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message localMessage) {
            // Guards the log line and switch below, which both read fields of the message.
            if (localMessage == null) {
                SpotLog.verbose("SpotActivity", "handleMessage null==");
                return;
            }
            SpotLog.verbose("SpotActivity", "SpotActivity handle message "
                    + localMessage.what + " in thread "
                    + Thread.currentThread().getId());
            switch (localMessage.what) {
            // Sent by the bottom button. It marks the spot shown, reports the click, switches to
            // the browser and loads the click link. On the first switch, restoreUrl inside
            // applyState has already loaded a URL, so the page is requested twice.
            case 16777220:
                SpotAdModel.getDataStore().showSpot();
                adController.reportClick(1);
                state = statePage;
                applyState();
                currentUrl = adData.getClickLink();
                pageWebView.loadUrl(currentUrl);
                break;
            // Rebuilds the overlay. The image view must exist before loadImageOrFinish, which
            // otherwise finishes, and before initOverlayLayout, which adds it as a child.
            case 16777218:
                initImageWebView();
                loadImageOrFinish();
                initOverlayLayout();
                state = stateInit;
                break;
            case 16777219:
                progressBar.setVisibility(View.VISIBLE);
                break;
            case 16777221:
                progressBar.setVisibility(View.GONE);
                break;
            // Same effect as hideButton, but it assumes overlayLayout is non-null.
            case 16777222:
                overlayLayout.removeView(bottomButton);
                if (returnedFromBrowser)
                    showQuitButton();
                buttonShown = false;
                break;
            // Has no break. After notifying the listener, it falls through into the 16777223
            // steps, so both codes mark the ad finished, report the play and close the activity.
            case 16:
                if (SpotAdManager.getCallback() != null)
                    SpotAdManager.getCallback().onSpotClosed();
            case 16777223:
                SpotLog.verbose("SpotActivity",
                        "no spot AssetHelper.getInstance.release");
                finished = true;
                adController.reportPlay();
                SpotActivity.this.finish();
                break;
            case 16777226:
                loadImageOrFinish();
                break;
            case 16777227:
                applyState();
                break;
            // Recomputes filePath for the current orientation. It reloads only when the message's
            // String object contains that path, so a finished download of the other orientation's
            // image is just logged.
            case 16777232: {
                SpotLog.error("SpotActivity", "Download complete!!!!");
                boolean currentOrientation = getResources()
                        .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                if (currentOrientation) {
                    filePath = horizontalImagePath;
                } else {
                    filePath = verticalImagePath;
                }
                String str = (String) localMessage.obj;
                // If obj is "/x/h.png" and filePath is "/x/h.png", indexOf returns 0 and the image
                // reloads. If filePath is "/x/v.png", it returns -1 and the else branch runs.
                if (str.indexOf(filePath) != -1) {
                    SpotLog.error("SpotActivity", "Reload image = " + filePath);
                    loadImageOrFinish();
                } else {
                    SpotLog.error("SpotActivity", "No need reload image = "
                            + filePath + ", downloaded image=" + str);
                }
                break;
            }
            default:
                break;
            }
        }
    };

    /**
     * Idempotent, so every caller can run it before touching imageWebView. Only the first call
     * builds and configures the view.
     */
    private void initImageWebView() {
        if (imageWebView == null) {
            imageWebView = new WebView(this);
            imageWebView.setWebViewClient(new SpotWebViewClient(this));
            imageWebView.setWebChromeClient(new SpotWebChromeClient(this));
            imageWebView.setBackgroundColor(Color.BLACK);
            // Returning true consumes every touch, so the ad page cannot be scrolled, zoomed or
            // followed. Only the overlay's sibling buttons react.
            imageWebView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    return true;
                }
            });
            imageWebView.setInitialScale(100);
            imageWebView.setHorizontalScrollBarEnabled(false);
            imageWebView.setVerticalScrollBarEnabled(false);
            imageWebView.getSettings().setJavaScriptEnabled(true);
            WebSettings webSettings = imageWebView.getSettings();
            webSettings.setBuiltInZoomControls(false);
            webSettings.setSupportZoom(false);
            webSettings.setJavaScriptEnabled(true);
        }
    }

    /**
     * Adds a new bottom button on each call, centred horizontally with a density-scaled 50 margin
     * from the bottom. Its click posts 16777220 to the handler, which opens the browser. onCreate
     * calls it only in the overlay and close branches.
     */
    private void showButton(Context context) {
        try {
            // After a browser return, the quit button replaces the countdown before the bottom
            // button is added.
            if (returnedFromBrowser)
                showQuitButton();
            RelativeLayout.LayoutParams buttonParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            buttonParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            buttonParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            buttonParam.bottomMargin = MiscUtils.scaleByDensity(50,
                    context);
            bottomButton = new StateImageButton(context);
            bottomButton
                    .setImages(SpotPictureManager.getInstance().getBitmap(
                            "button.png"), SpotPictureManager.getInstance()
                            .getBitmap("button_pressed.png"));
            bottomButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SpotLog.isVerboseEnabled())
                        SpotLog.verbose("SpotActivity", "Click the button = "
                                + currentUrl);
                    handler.sendEmptyMessage(16777220);
                }
            });
            overlayLayout.addView(bottomButton, buttonParam);
            buttonShown = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null bundle means nothing was saved yet, so the ad's click link is used. Otherwise the URL
     * saved under "currentUrl" is reloaded. Nothing loads when the resulting URL is null or the
     * page WebView is not built yet.
     */
    private void restoreUrl(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            currentUrl = adData.getClickLink();
        } else {
            currentUrl = savedInstanceState.getString("currentUrl");
        }
        if (currentUrl != null && pageWebView != null)
            pageWebView.loadUrl(currentUrl);
    }

    // Opens the url through a browser chooser.
    static void openInBrowser(String url, Context context) {
        // Returns silently when either argument is null.
        if (url != null && context != null) {
            Uri uri = Uri.parse(url);
            // Wrapping the view intent in a chooser lets the user pick the browser. The title is a
            // fixed string.
            Intent intent = Intent.createChooser(new Intent(Intent.ACTION_VIEW, uri),
                    "\u8bf7\u9009\u62e9\u6d4f\u89c8\u5668");
            if (intent != null) {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Builds the overlay once and needs imageWebView and rootLayout to exist already. It stacks a
     * black RelativeLayout holding the full-size image view, then a 440×100 framed box 32 above
     * the bottom. The box holds a 360×34 timer and a one-line title. All sizes pass through
     * MiscUtils.scaleByDensity.
     */
    private void initOverlayLayout() {
        if (overlayLayout == null) {
            overlayLayout = new RelativeLayout(this);
            overlayLayout.setBackgroundColor(Color.BLACK);
            RelativeLayout.LayoutParams imageParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.FILL_PARENT);

            overlayLayout.addView(imageWebView, imageParam);

            countdownContainer = new LinearLayout(this);
            countdownContainer.setOrientation(LinearLayout.VERTICAL);
            RelativeLayout.LayoutParams countdownContainerParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.FILL_PARENT);
            Bitmap countdownBackBitmap = SpotPictureManager.getInstance()
                    .getBitmap("prompt_bar_frame.png");
            countdownContainer.setBackgroundDrawable(new BitmapDrawable(
                    countdownBackBitmap));

            countdownContainerParam
                    .addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            countdownContainerParam
                    .addRule(RelativeLayout.CENTER_HORIZONTAL);
            countdownContainerParam.bottomMargin = MiscUtils.scaleByDensity(
                    32, this);
            countdownContainerParam.width = MiscUtils.scaleByDensity(440,
                    this);
            countdownContainerParam.height = MiscUtils.scaleByDensity(100,
                    this);
            overlayLayout.addView(countdownContainer,
                    countdownContainerParam);

            LinearLayout.LayoutParams countdownView_Param = new LinearLayout.LayoutParams(
                    MiscUtils.scaleByDensity(360, this),
                    MiscUtils.scaleByDensity(34, this));
            // The timer reports to the shared handler, whose case 16 closes the ad at the end.
            countdownView = new TimerBarView(this, countdownMillis, handler);
            countdownView_Param.gravity = Gravity.CENTER_HORIZONTAL;
            countdownView_Param.topMargin = MiscUtils
                    .scaleByDensity(15, this);
            countdownContainer.addView(countdownView, countdownView_Param);

            LinearLayout.LayoutParams adTitleParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView adTitleTextView = new TextView(this);
            adTitleTextView.setText(adTitle);
            adTitleTextView.setTextSize(MiscUtils.scaleByDensity(24,
                    this));
            adTitleTextView.setTextColor(0xFF8B8B8C);
            adTitleTextView.setSingleLine();
            adTitleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // A MARQUEE ellipsized TextView scrolls only while selected, so this makes a long
            // title scroll without focus.
            adTitleTextView.setSelected(true);
            adTitleParam.gravity = Gravity.CENTER_HORIZONTAL;
            adTitleParam.leftMargin = MiscUtils.scaleByDensity(20,
                    this);
            adTitleParam.rightMargin = MiscUtils.scaleByDensity(20,
                    this);
            countdownContainer.addView(adTitleTextView, adTitleParam);
            // Added last, so the overlay sits above any page container already in the FrameLayout.
            rootLayout.addView(overlayLayout);
        }
    }

    /**
     * Idempotent like initImageWebView. Unlike the image view, this browser keeps touch input and
     * enables zoom.
     */
    private void initPageWebView() {
        if (pageWebView == null) {
            pageWebView = new WebView(this);
            pageWebView.setWebViewClient(new SpotWebViewClient(this));
            pageWebView.setWebChromeClient(new SpotWebChromeClient(this));
            pageWebView.getSettings().setJavaScriptEnabled(true);
            WebSettings webSettings = pageWebView.getSettings();
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportZoom(true);
            webSettings.setJavaScriptEnabled(true);
        }
    }

    /**
     * Builds the browser screen once and needs pageWebView and rootLayout to exist. A vertical
     * layout holds a weighted area with the WebView, a centred spinner and a 12-high header strip
     * at its bottom. Below that is an 80-high bar of five equally weighted buttons: back, forward,
     * refresh, jump out and quit, split by 2-pixel dividers.
     */
    private void initToolbar() {
        if (pageContainer == null) {
            pageContainer = new LinearLayout(this);
            pageContainer.setBackgroundColor(Color.WHITE);
            pageContainer.setOrientation(LinearLayout.VERTICAL);

            RelativeLayout container = new RelativeLayout(this);
            LinearLayout.LayoutParams containerParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            // Weight 1 lets the web area take the height left over after the fixed 80-high toolbar
            // is laid out.
            containerParam.weight = 1;
            container.setBackgroundColor(0xff666666);
            pageContainer.addView(container, containerParam);

            RelativeLayout.LayoutParams webParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.FILL_PARENT);
            // Adds the WebView as a child, so initPageWebView must run first.
            container.addView(pageWebView, webParam);

            RelativeLayout.LayoutParams progressBarParam = new RelativeLayout.LayoutParams(
                    MiscUtils.scaleByDensity(progressSize, this),
                    MiscUtils.scaleByDensity(progressSize, this));
            progressBarParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            progressBar = new SpinnerView(this);
            Bitmap progressPic = SpotPictureManager.getInstance().getBitmap(
                    "process_bar.png");
            progressBar.setImageBitmap(progressPic);
            progressBar.setVisibility(View.GONE);

            container.addView(progressBar, progressBarParam);

            RelativeLayout.LayoutParams adTitleParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    MiscUtils.scaleByDensity(12, this));
            LinearLayout toolbarHeaderContainer = new LinearLayout(this);
            Bitmap headerBitmap = SpotPictureManager.getInstance().getBitmap(
                    "toolbar_header.png");
            adTitleParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            adTitleParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            toolbarHeaderContainer.setBackgroundDrawable(new BitmapDrawable(
                    headerBitmap));
            container.addView(toolbarHeaderContainer, adTitleParam);

            LinearLayout.LayoutParams webNav_Param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    MiscUtils.scaleByDensity(80, this));
            LinearLayout webNav_tabLayout = new LinearLayout(this);
            webNav_tabLayout.setOrientation(LinearLayout.HORIZONTAL);
            webNav_tabLayout.setGravity(Gravity.CENTER_VERTICAL);
            Bitmap bottombarBitmap = SpotPictureManager.getInstance()
                    .getBitmap("toolbar_body.png");
            webNav_tabLayout.setBackgroundDrawable(new BitmapDrawable(
                    bottombarBitmap));
            pageContainer.addView(webNav_tabLayout, webNav_Param);

            LinearLayout.LayoutParams backButton_Param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            backButton_Param.weight = 1;
            backButton = new StateImageButton(this);
            Bitmap back_highlight_Bitmap = SpotPictureManager
                    .getInstance().getBitmap(backImages[1]);
            Bitmap back_normal_Bitmap = SpotPictureManager.getInstance()
                    .getBitmap(backImages[0]);
            Bitmap back_grey_Bitmap = SpotPictureManager.getInstance()
                    .getBitmap(backImages[2]);
            backButton.setImagesWithBackground(back_normal_Bitmap,
                    back_highlight_Bitmap, back_grey_Bitmap);
            backButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            backButton.setOnClickListener(backClickListener);
            webNav_tabLayout.addView(backButton, backButton_Param);
            Bitmap divideLineBitmap = SpotPictureManager.getInstance()
                    .getBitmap("divideline.png");
            LinearLayout.LayoutParams backLine_Param = new LinearLayout.LayoutParams(
                    2, MiscUtils.scaleByDensity(76, this));
            ImageView backLine_ImageButton = new ImageView(this);
            backLine_ImageButton.setBackgroundDrawable(new BitmapDrawable(
                    divideLineBitmap));
            webNav_tabLayout.addView(backLine_ImageButton, backLine_Param);

            // webNav_Param is reused here for the forward button after being used for the toolbar
            // row, which already holds its own copy.
            webNav_Param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            webNav_Param.weight = 1;
            forwardButton = new StateImageButton(this);
            back_highlight_Bitmap = SpotPictureManager.getInstance()
                    .getBitmap(forwardImages[1]);
            back_normal_Bitmap = SpotPictureManager.getInstance()
                    .getBitmap(forwardImages[0]);
            back_grey_Bitmap = SpotPictureManager.getInstance().getBitmap(
                    forwardImages[2]);
            forwardButton.setImagesWithBackground(back_normal_Bitmap,
                    back_highlight_Bitmap, back_grey_Bitmap);
            forwardButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            forwardButton.setOnClickListener(forwardClickListener);
            webNav_tabLayout.addView(forwardButton, webNav_Param);

            backLine_Param = new LinearLayout.LayoutParams(2,
                    MiscUtils.scaleByDensity(76, this));
            backLine_ImageButton = new ImageView(this);
            backLine_ImageButton.setBackgroundDrawable(new BitmapDrawable(
                    divideLineBitmap));
            webNav_tabLayout.addView(backLine_ImageButton, backLine_Param);

            backButton_Param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            backButton_Param.weight = 1;
            refreshButton = new StateImageButton(this);
            back_highlight_Bitmap = SpotPictureManager.getInstance()
                    .getBitmap(refreshImages[1]);
            back_normal_Bitmap = SpotPictureManager.getInstance().getBitmap(
                    refreshImages[0]);
            // No disabled image is given for refresh, jump out or quit.
            refreshButton.setImagesWithBackground(back_normal_Bitmap,
                    back_highlight_Bitmap, null);
            refreshButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            refreshButton.setOnClickListener(refreshClickListener);
            webNav_tabLayout.addView(refreshButton, backButton_Param);

            backLine_Param = new LinearLayout.LayoutParams(2,
                    MiscUtils.scaleByDensity(76, this));
            backLine_ImageButton = new ImageView(this);
            backLine_ImageButton.setBackgroundDrawable(new BitmapDrawable(
                    divideLineBitmap));
            webNav_tabLayout.addView(backLine_ImageButton, backLine_Param);

            LinearLayout.LayoutParams jumpOutButton_param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            jumpOutButton_param.weight = 1;
            jumpOutButton = new StateImageButton(this);
            Bitmap jumpOutButtonHighlighted_Bitmap = SpotPictureManager
                    .getInstance().getBitmap(jumpOutImages[1]);
            Bitmap jumpOutButtonNormal_Bitmap = SpotPictureManager.getInstance()
                    .getBitmap(jumpOutImages[0]);
            jumpOutButton.setImagesWithBackground(jumpOutButtonNormal_Bitmap,
                    jumpOutButtonHighlighted_Bitmap, null);
            jumpOutButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            jumpOutButton.setOnClickListener(jumpOutClickListener);
            webNav_tabLayout.addView(jumpOutButton, jumpOutButton_param);

            backLine_Param = new LinearLayout.LayoutParams(2,
                    MiscUtils.scaleByDensity(76, this));
            backLine_ImageButton = new ImageView(this);
            backLine_ImageButton.setBackgroundDrawable(new BitmapDrawable(
                    divideLineBitmap));
            webNav_tabLayout.addView(backLine_ImageButton, backLine_Param);

            LinearLayout.LayoutParams quitButton_param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            quitButton_param.weight = 1;
            quitButton = new StateImageButton(this);
            Bitmap quitButtonHighlighted_Bitmap = SpotPictureManager
                    .getInstance().getBitmap(quitImages[1]);
            Bitmap quitButtonNormal_Bitmap = SpotPictureManager.getInstance()
                    .getBitmap(quitImages[0]);
            quitButton.setImagesWithBackground(quitButtonNormal_Bitmap,
                    quitButtonHighlighted_Bitmap, null);
            quitButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            webNav_tabLayout.addView(quitButton, quitButton_param);
            quitButton.setOnClickListener(quitClickListener);
            // Added after the overlay, so it draws above it. applyState hides whichever of the two
            // is inactive.
            rootLayout.addView(pageContainer);
        }
    }

    private void loadImageOrFinish() {
        if (imageWebView == null) {
            if (SpotAdManager.getCallback() != null)
                SpotAdManager.getCallback().onSpotClosed();
            finish();
            return;
        }

        if (new File(this.filePath).exists()) {
            SpotLog.verbose("SpotActivity", "The File LOC:" + filePath);
            imageWebView.loadUrl("file://" + filePath);
        } else {
            // A missing image file drops this spot from the store, so it is not picked again.
            int spotID = adData.getSpotId();
            SpotLog.verbose("SpotActivity",
                    "The File is no exist, remove spotad id: " + spotID);
            SpotAdModel.getDataStore().removeSpot(spotID);
            if (SpotAdManager.getCallback() != null)
                SpotAdManager.getCallback().onSpotClosed();
            finish();
        }
    }

    /**
     * Safe to call before the overlay exists, because it only clears the flag then. removeView of
     * a view that is not attached leaves the layout unchanged.
     */
    final void hideButton() {
        if (overlayLayout != null) {
            overlayLayout.removeView(bottomButton);
            if (returnedFromBrowser)
                showQuitButton();
        }
        buttonShown = false;
    }

    /**
     * Skipped when there is no timer or after a browser return, since the quit button replaces the
     * countdown. The saved elapsed time, 0 if none, is applied before starting. For example, 2000
     * saved of 5000 resumes with 2000 already passed.
     */
    private void resumeCountdown() {
        if (countdownView == null || returnedFromBrowser)
            return;
        int elapsed = prefs.getInt("spotPassedTime", 0);
        countdownView.setElapsed(elapsed);
        countdownView.startTimer();
    }

    /**
     * Stops the timer and stores its elapsed time. commit() writes synchronously, so the value is
     * on disk before a pause or recreation reads it back in resumeCountdown.
     */
    private void saveCountdown() {
        if (countdownView != null) {
            countdownView.stopTimer();
            passedTime = countdownView.getElapsed();
            int elapsed = countdownView.getElapsed();
            SharedPreferences.Editor localEditor = prefs.edit();
            localEditor.putInt("spotPassedTime", elapsed);
            localEditor.commit();
        }
    }

    /**
     * Makes the views match the state: 0 shows the overlay with the countdown resumed, 1 shows the
     * browser with the countdown saved first, and 2 removes the bottom button and falls back to 0.
     */
    final void applyState() {
        switch (state) {
        case stateInit:
            initImageWebView();
            // Hides the browser first, so only the overlay is visible in this state.
            if (pageContainer != null)
                pageContainer.setVisibility(View.GONE);
            // On a later return, the image is reloaded into the existing overlay. On the first
            // entry, the image is loaded and then the overlay is built. Both paths rely on
            // initImageWebView above.
            if (overlayLayout != null) {
                loadImageOrFinish();
                overlayLayout.setVisibility(View.VISIBLE);
            } else {
                loadImageOrFinish();
                initOverlayLayout();
            }

            if (!returnedFromBrowser) {
                resumeCountdown();
            } else {
                showQuitButton();
            }

            break;
        case statePage:
            // The countdown is saved and stopped before the overlay is hidden, so returning to
            // state 0 resumes from the same point.
            saveCountdown();
            initPageWebView();
            if (overlayLayout != null)
                overlayLayout.setVisibility(View.GONE);
            // The first entry loads the saved or click URL and builds the toolbar. Later entries
            // only show the existing container, keeping its page.
            if (pageContainer != null) {
                pageContainer.setVisibility(View.VISIBLE);
            } else {
                restoreUrl(savedState);
                initToolbar();
            }
            break;
        // Removes the bottom button and drops to state 0 without running the state 0 steps.
        case stateClose:
            hideButton();
            state = stateInit;
            break;
        // Stops the timer and removes the countdown box, then falls into default. overlayLayout
        // exists whenever countdownView does, since both are built together.
        case 3:
        case 4:
        case 5:
            if (countdownView != null) {
                countdownView.stopTimer();
                overlayLayout.removeView(countdownContainer);
            }
        default:
            break;
        }
    }

    /**
     * Stops the countdown and removes its box on every call, but builds and adds the top-right
     * quit button only once, 38 from the top and 48 from the right, scaled. Its click removes the
     * spot from the store, tells the store and the listener of the close, reports the play and
     * finishes.
     */
    private void showQuitButton() {
        if (countdownView != null) {
            countdownView.stopTimer();
            overlayLayout.removeView(countdownContainer);
        }
        if (spotQuitButton == null) {
            RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            btnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            btnParams.topMargin = MiscUtils.scaleByDensity(38,
                    this);
            btnParams.rightMargin = MiscUtils.scaleByDensity(48,
                    this);
            spotQuitButton = new StateImageButton(getApplicationContext());
            spotQuitButton
                    .setImages(SpotPictureManager.getInstance().getBitmap(
                            "spot_quit.png"), SpotPictureManager.getInstance()
                            .getBitmap("spot_quit_pressed.png"));
            spotQuitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpotLog.error("SpotActivity", "spot reward 3");
                    SpotAdModel.getDataStore().removeSpot(
                            adData.getSpotId());
                    SpotAdModel.getDataStore().onSpotClose();
                    if (SpotAdManager.getCallback() != null)
                        SpotAdManager.getCallback().onSpotClosed();

                    SpotLog.verbose("SpotActivity", "spot reward 3 over");
                    finished = true;
                    overlayLayout.removeView(spotQuitButton);
                    adController.reportPlay();
                    finish();
                }
            });

            overlayLayout.addView(spotQuitButton, btnParams);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result makes the overlay the active state and switches it to quit-button mode.
        super.onActivityResult(requestCode, resultCode, data);
        state = stateInit;
        returnedFromBrowser = true;
        // Request codes 1 to 3 show the quit button at once. Other codes rely on onResume, which
        // Android runs after onActivityResult and which shows it for state 0.
        switch (requestCode) {
        case 1:
            showQuitButton();
            break;
        case 2:
            showQuitButton();
            break;
        case 3:
            showQuitButton();
            break;
        }
        SpotLog.verbose("SpotActivity", "onActivityResult : resultCode= "
                + requestCode);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SpotLog.error("SpotActivity", "onConfigurationChanged~~");
        boolean isHorizontal = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isHorizontal) {
            filePath = horizontalImagePath;
        } else {
            filePath = verticalImagePath;
        }
        switch (state) {
        case stateInit:
            // In the overlay, the timer is saved and stopped so that resumeCountdown restarts it
            // from the same elapsed time after the new image loads.
            if (!returnedFromBrowser) {
                saveCountdown();
            }
            initImageWebView();
            loadImageOrFinish();
            initOverlayLayout();
            if (!returnedFromBrowser) {
                resumeCountdown();
            } else {
                showQuitButton();
            }
            break;
        case statePage:
            // Reloads the saved URL, or the click link if nothing was saved, into the existing
            // browser.
            restoreUrl(savedState);
            break;
        case stateClose:
            loadImageOrFinish();
            break;
        case 3:
        case 4:
        case 5:
            loadImageOrFinish();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must be called before setContentView, or Android throws, so the window
        // flags come first.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        initialized = false;
        if (prefs == null)
            prefs = getSharedPreferences("spot_mobwin", Context.MODE_PRIVATE);

        // SpotAdData must be Serializable, and the launching intent must put it under
        // "spotAdData".
        adData = (SpotAdData) getIntent().getSerializableExtra(
                "spotAdData");
        // Without ad data nothing can be shown; a listener, if any, is told of the close and the
        // activity finishes.
        if (adData == null) {
            SpotLog.verbose("SpotActivity", "spotAdData is null!");
            if (SpotAdManager.getCallback() != null) {
                SpotAdManager.getCallback().onSpotClosed();
            }
            finish();
            return;
        }
        adController = new SpotLogicModel(this, adData, handler);
        SpotLog.verbose("SpotActivity",
                ("spotAdData id:" + adData.getSpotId()) + ", effectiveType"
                        + adData.getClickEffective() + ", adLink"
                        + adData.getClickLink() + ", canUse:"
                        + adData.getVersion() + ", verticalImagePath:"
                        + adData.getVerticalImagePath() + ", horizontalImagePath:"
                        + adData.getHorizontalImagePath());
        // Each orientation falls back to the other when its path is null or empty. With only a
        // vertical path, both fields end up holding it.
        horizontalImagePath = adData.getHorizontalImagePath();
        if (horizontalImagePath == null || horizontalImagePath.equals("")) {
            horizontalImagePath = adData.getVerticalImagePath();
        }
        verticalImagePath = adData.getVerticalImagePath();
        if (verticalImagePath == null || verticalImagePath.equals("")) {
            verticalImagePath = adData.getHorizontalImagePath();
        }
        // Read once here and used when initOverlayLayout builds the timer.
        countdownMillis = adData.getPlaySeconds() * 1000;
        adTitle = adData.getPrompt();
        // Must run before any getBitmap call in initOverlayLayout, showButton or initToolbar.
        SpotPictureManager.init(this, handler);
        rootLayout = new FrameLayout(this);
        FrameLayout.LayoutParams defaultLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        setContentView(rootLayout, defaultLayoutParams);

        boolean isHorizontal = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isHorizontal) {
            filePath = horizontalImagePath;
        } else {
            filePath = verticalImagePath;
        }
        // Nothing in onCreate assigns state before this switch, so a new instance starts at 0 and
        // takes the overlay branch.
        switch (state) {
        case stateInit:
            initImageWebView();
            loadImageOrFinish();
            initOverlayLayout();
            // The bottom button is added only when there is a click link to open.
            // imageWebView.getContext() is this activity.
            if (!TextUtils.isEmpty(adData.getClickLink()))
                showButton(imageWebView.getContext());
            break;
        case statePage:
            initPageWebView();
            restoreUrl(savedState);
            initToolbar();
            break;
        case stateClose:
            initImageWebView();
            loadImageOrFinish();
            initOverlayLayout();
            showButton(imageWebView.getContext());
            break;
        case 3:
        case 4:
        case 5:
            initImageWebView();
            loadImageOrFinish();
            initOverlayLayout();
            if (countdownView != null) {
                countdownView.stopTimer();
                overlayLayout.removeView(countdownContainer);
            }
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SpotLog.error("SpotActivity", "onDestroy!!!!");
        SpotPictureManager.release();
        prefs = null;
        if (adController != null)
            adController.release();
        if (imageWebView != null) {
            imageWebView.stopLoading();
            imageWebView.clearCache(true);
            imageWebView.destroy();
            imageWebView = null;
        }
        if (countdownView != null) {
            if (countdownView != null)
                countdownView.stopTimer();
            countdownView.destroyDrawingCache();
            countdownView = null;
        }
        if (overlayLayout != null) {
            overlayLayout.removeAllViews();
            overlayLayout = null;
        }
        if (pageWebView != null) {
            pageWebView.stopLoading();
            pageWebView.clearCache(true);
            pageWebView.destroy();
            pageWebView = null;
        }
        if (pageContainer != null) {
            pageContainer.removeAllViews();
            pageContainer = null;
        }
        progressBar = null;
        backButton = null;
        forwardButton = null;
        refreshButton = null;
        jumpOutButton = null;
        quitButton = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean localBoolean = true;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            switch (state) {
            case statePage:
                state = stateInit;
                applyState();
                return true;
            case stateClose:
                applyState();
                return true;
            case 3:
            case 4:
            case 5:
                showQuitButton();
                return true;
            default:
                return true;
            }

        default:
            localBoolean = super.onKeyDown(keyCode, event);
        }
        return localBoolean;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = false;

        if (state != stateInit
                && keyCode == KeyEvent.KEYCODE_BACK
                && pageWebView != null
                && pageWebView.canGoBack()) {

            pageWebView.goBack();
            result = true;
            return result;
        } else {
            result = super.onKeyUp(keyCode, event);
        }

        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        switch (state) {
        case stateInit:
            if (!returnedFromBrowser) {
                resumeCountdown();
            } else {
                showQuitButton();
            }
            break;
        case stateClose:
            if (!returnedFromBrowser) {
                resumeCountdown();
            }
            break;
        }

        SpotLog.error("SpotActivity", "OnResume!!!");
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putString("currentUrl", currentUrl);
        savedState = savedInstanceState;
        switch (state) {
        case stateInit:
            if (!returnedFromBrowser) {
                saveCountdown();
            }
            break;
        case stateClose:
            if (!returnedFromBrowser) {
                saveCountdown();
            }
            break;
        }
        SpotLog.error("SpotActivity", "onSaveInstanceState");
        super.onSaveInstanceState(savedInstanceState);
    }
}
