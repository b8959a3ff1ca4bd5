/*
 * Shows and hides a full-screen overlay window that holds the slide menu, and manages the edge
 * trigger windows that stay on screen while the menu is closed. showWindow checks the foreground
 * app against the exclusion list and the swipe mode, and re-inflates the layout when the locale
 * changes. It then either shows the float-point guide or refreshes the search bar, ad column and
 * swipe ad, and swaps the trigger windows for the menu window. removeWindow plays the slide-out,
 * removes the menu window when the animation ends and can re-add the triggers. A 1px full-height
 * edge window reports through a global layout listener whether the foreground is full screen; that
 * reading both gates showWindow and shows or hides triggers through TriggerViewManager. Guide
 * counters and ad limits are persisted in the SwipeSettings singleton, while adState carries the
 * result of the last column ad request over to the swipe ad.
 */
package com.daldato.lazyswipe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.daldato.lazyswipe.ad.ColumnAdCardManager;
import com.daldato.lazyswipe.ad.extra.AdManager;
import com.daldato.lazyswipe.dialog.GuideDialog;
import com.daldato.lazyswipe.ui.DragCurveGridView;
import com.daldato.lazyswipe.ui.FavoriteCurveGridView;
import com.daldato.lazyswipe.ui.RecentCurveGridView;
import com.daldato.lazyswipe.ui.SlideMenuView;
import com.daldato.lazyswipe.ui.SwipeAdView;
import com.daldato.lazyswipe.ui.SwipeMainLayout;
import com.daldato.lazyswipe.ui.ToolsCurveGridView;
import com.daldato.lazyswipe.ui.TriggerSide;
import com.daldato.lazyswipe.ui.TriggerView;
import com.daldato.lazyswipe.ui.TriggerViewManager;
import com.daldato.lazyswipe.utils.AnimationEndAdapter;
import com.daldato.lazyswipe.utils.AppUtils;
import com.daldato.lazyswipe.utils.DisplayUtils;
import com.daldato.lazyswipe.utils.Logger;
import com.daldato.lazyswipe.utils.StatsReporter;
import com.daldato.lazyswipe.utils.SwipeSettings;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.search.SearchFragmentActivity;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SuppressLint NewApi silences API-level lint warnings for the whole class; several calls, such as
 * setBackground, are still guarded by SDK_INT checks in the code.
 */
@SuppressLint("NewApi")
public class SwipeWindowManager {
    /**
     * Values the persisted long-press guide counter must reach for shouldShowFloatGuide to return
     * true; with these values the float guide appears on the third and tenth counted opening.
     */
    private static final int[] guideCounts = { 3, 10 };

    private Context context;

    /**
     * True from a successful showWindow until removeWindow starts the slide-out; it also decides
     * whether the guide dialog's dismiss handler refreshes the ads.
     */
    private boolean showing;

    private WindowManager windowManager;

    private SwipeSettings settings;

    private WindowManager.LayoutParams windowParams;

    private SwipeMainLayout mainLayout;

    private SlideMenuView slideMenuView;

    /**
     * Display size read once in the constructor; the edge-view listener compares the edge window's
     * height with either value to detect full screen, so a later size change is not picked up.
     */
    private int screenHeight = 0;
    private int screenWidth = 0;

    /**
     * Side the menu was opened from, set in showWindow and used both to place the long-press guide
     * and to build each new swipe ad view.
     */
    private TriggerSide slideSide;

    private TriggerView leftTriggerView;
    private TriggerView leftBottomTriggerView;
    private TriggerView leftAddTriggerView;

    private TriggerView rightTriggerView;
    private TriggerView rightBottomTriggerView;
    private TriggerView rightAddTriggerView;

    private View edgeView;
    private WindowManager.LayoutParams edgeLayoutParams;
    /**
     * Last full-screen reading from layoutListener; showWindow refuses to open in swipe mode 1
     * while it is true.
     */
    private boolean fullScreen;

    /**
     * Records whether the trigger windows are attached, so addTriggerViews and removeTriggerViews
     * each act only once per state change.
     */
    private boolean triggerViewsShown = false;
    /**
     * Assigned only when the favourite long-press guide is first requested; the guide view is
     * added to and removed from this container.
     */
    private FrameLayout contentLayout;

    private SwipeManager.ResultCallback menuItemListener;
    private Locale locale;
    /**
     * Language-country string the current layout was inflated for, such as en-US; showWindow
     * re-inflates when the current string differs.
     */
    private String lastLocale;
    private StringBuffer localeBuffer;

    /**
     * Supplies ready column cards and asynchronous loads; released each time the menu closes.
     */
    private ColumnAdCardManager adLoader;
    private FrameLayout adColumn;

    private View searchBarView;
    private ImageView searchLogo;
    private TextView searchHintText;

    /**
     * True only while guideView is attached to contentLayout; removeLongPressGuide relies on it
     * before touching either.
     */
    private boolean guideShowing;
    private View guideView;

    private GuideDialog guideDialog;
    private LinearLayout floatPointGuideView;
    /**
     * Set when the float guide is shown and cleared by the guide dialog's second option or by
     * removeWindow, which reports the guide once while it is set.
     */
    private boolean floatGuideShown;

    /**
     * 0 before any column ad request, then 1 or 2 depending on whether loadAd accepted the most
     * recent request; only requestAd changes it after construction.
     */
    private int adState;

    /**
     * Replaced on every loadSwipeAdView call; once first created it is only ever swapped for a new
     * instance, never set back to null.
     */
    private SwipeAdView swipeAdView;

    /**
     * Builds the full-screen, transparent, portrait-locked parameters reused for every addView of
     * the menu window, and reads the display size once. Views are not inflated here; that waits
     * for the first showWindow.
     */
    public SwipeWindowManager(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        settings = SwipeSettings.getInstance();

        windowParams = new WindowManager.LayoutParams();

        windowParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? WindowManager.LayoutParams.TYPE_TOAST
                : WindowManager.LayoutParams.TYPE_PHONE;
        windowParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        windowParams.format = PixelFormat.TRANSPARENT;
        windowParams.gravity = Gravity.CENTER;

        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        screenHeight = outMetrics.heightPixels;
        screenWidth = outMetrics.widthPixels;

        localeBuffer = new StringBuffer();

        adState = 0; // Init state

    }

    /**
     * Inflates a fresh menu layout and rebinds every cached child view and listener. showWindow
     * calls it on first use and whenever the locale string changes, so nothing cached from an
     * older layout survives. The locale is only read here if showWindow has not set it already.
     */
    private void initMenuView() {
        if (locale == null) {
            locale = context.getResources().getConfiguration().locale;
        }
        lastLocale = locale.getLanguage() + '-' + locale.getCountry();

        mainLayout = (SwipeMainLayout) LayoutInflater.from(context).inflate(R.layout.full_screen_swipe_layout, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mainLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        // Key handling: a visible, loaded swipe ad is consumed by replacing it with a new one
        // through loadSwipeAdView, and an open guide dialog is consumed by checking its option.
        // Anything else returns false and is left to the layout.
        mainLayout.setOnKeyEventListener(new SwipeMainLayout.OnKeyEventListener() {
            @Override
            public boolean onKeyEvent() {
                boolean isAdShowing = (swipeAdView != null) && swipeAdView.getVisibility() == View.VISIBLE && swipeAdView.isAdLoaded();
                boolean isDialogShowing = (guideDialog != null) && guideDialog.isShowing();
                if (isAdShowing) {
                    StatsReporter.reportEvent(context, "ds_acuk", "2", 1);
                    loadSwipeAdView();
                    return true;
                } else if (isDialogShowing) {
                    guideDialog.setChecked(true);
                    return true;
                }
                return false;
            }
        });

        slideMenuView = (SlideMenuView) mainLayout.findViewById(R.id.slide_menu_view);
        slideMenuView.setOnSwipeMenuItemClickListener(menuItemListener);
        slideMenuView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Counts clicks on grid index 1 only. The persisted count stops growing once it exceeds 2,
        // and the long-press guide is shown on the click that finds it at exactly 2, unless the
        // favourite guide state is already 2. Example: stored values 0, 1 and 2 give three counted
        // clicks; the third shows the guide and stores 3, after which the listener returns early.
        slideMenuView.setSpecificGridViewListener(new SlideMenuView.SpecificGridViewListener() {

            @Override
            public void onSpecificGridClick(int index) {
                if (index != 1) {
                    return;
                }
                int favoriteCount = settings.getFavoriteGuideCount();
                if (favoriteCount > 2) {
                    return;
                }
                if (favoriteCount == 2 && SwipeSettings.getInstance().getFavoriteGuideState()
                        != 2) {
                    Logger.i("DuSwipeWindowMgr", "trigger favorite view guide");
                    contentLayout = (FrameLayout) mainLayout.findViewById(R.id.swipe_content);
                    // The guide is removed as soon as the favourite grid reports a long-press
                    // request, so it lasts only until the user acts on it.
                    slideMenuView.setLongPressGuidePositionListener(new FavoriteCurveGridView
                            .LongPressGuidePositionListener() {
                        @Override
                        public void onGuideRequested() {
                            removeLongPressGuide();
                        }
                    });
                    DragCurveGridView currentCurveView = slideMenuView.getCurrentCurveView();
                    // Places the guide at the {x, y} point reported by the current grid, which is
                    // cast to the favourite grid type for index 1.
                    showLongPressGuide(((FavoriteCurveGridView) currentCurveView)
                            .getLongPressGuidePosition());
                }
                settings.setFavoriteGuideCount(favoriteCount + 1);
            }
        });

        searchBarView = mainLayout.findViewById(R.id.swipe_search_bar);
        searchLogo = (ImageView) mainLayout.findViewById(R.id.search_logo);
        searchHintText = (TextView) mainLayout.findViewById(R.id.search_hint_text);
        adColumn = (FrameLayout) mainLayout.findViewById(R.id.ad_column_view);
        adLoader = new ColumnAdCardManager(context);
        floatPointGuideView = (LinearLayout) mainLayout.findViewById(R.id.float_point_guide_view);
    }

    /**
     * Adds one guide view anchored at a point given as {x, y}. A null point only logs, and an
     * already attached guide is left in place. The arrow offsets come from dimension resources so
     * that the arrow tip lands on the point.
     */
    private void showLongPressGuide(int[] position) {
        if (guideShowing) {
            return;
        }
        if (position == null) {
            Logger.i("DuSwipeWindowMgr", "position == null? = " + (position == null));
        } else {
            Logger.i("DuSwipeWindowMgr", "guide position x = " + position[0] + " -- y = " +
                    position[1]);
            Resources resources = context.getResources();
            int guideArrowTopFix = resources.getDimensionPixelSize(R.dimen
                    .duswipe_long_press_guide_top_fix);
            FrameLayout.LayoutParams guideLayoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams
                    .WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // The left side pins the guide to the bottom-left corner and uses x as the left
            // margin. The right side pins it to the bottom-right and turns x into a right margin.
            // Example: screen width 1080, x 900 and a right offset of 20 give a right margin of
            // 160.
            switch (slideSide) {
                case LEFT:
                    guideView = LayoutInflater.from(context).inflate(R.layout.long_press_left_guide_layout, null);
                    guideLayoutParam.gravity = Gravity.BOTTOM | Gravity.LEFT;
                    int guideArrowLeftFix = resources.getDimensionPixelSize(R.dimen
                            .duswipe_long_press_guide_left_fix);
                    guideLayoutParam.leftMargin = position[0] - guideArrowLeftFix;
                    break;
                case RIGHT:
                    guideView = View.inflate(context, R.layout.long_press_right_guide_layout, null);
                    guideLayoutParam.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                    int guideArrowRightFix = resources.getDimensionPixelSize(R.dimen
                            .duswipe_long_press_guide_right_fix);
                    guideLayoutParam.rightMargin = DisplayUtils.getScreenWidth(context) - position[0] - guideArrowRightFix;
                    break;

                default:
                    break;
            }
            // The y value is treated as the distance from the bottom edge, reduced by the top
            // offset on either side.
            guideLayoutParam.bottomMargin = position[1] - guideArrowTopFix;

            guideView.setLayoutParams(guideLayoutParam);
            // guideShowing is set only after the view is attached, which is the condition
            // removeLongPressGuide checks before detaching it.
            if (!guideShowing) {
                contentLayout.addView(guideView);
                guideShowing = true;
            }
        }
    }


    /**
     * Counts only while the guide flag is not 0xff. Each other call persists count+1, so it must
     * run once per menu opening. Example: a stored 9 becomes 10 and returns true; a stored 10
     * becomes 11 and returns false.
     */
    private boolean shouldShowFloatGuide() {
        int guideFlags = SwipeSettings.getInstance().getGuideFlag();

        if (guideFlags == 0xff) {
            return false;
        }

        int count = SwipeSettings.getInstance().getLongPressGuideCount();
        count = count + 1;

        SwipeSettings.getInstance().setLongPressGuideCount(count);

        for (int i = 0; i < guideCounts.length; i++) {
            if (guideCounts[i] == count) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the column, then prefers a ready card from adLoader. If no card could be added it
     * falls back to requestAd, whose callback fills the column later. Offline it only reports why
     * nothing is shown and leaves the column empty, without changing its visibility.
     */
    private void updateAdColumn() {
        adColumn.removeAllViews();

        if (AppUtils.isNetworkConnected(context)) {
            View adView = null;
            if (adLoader.shouldShowColumnAd()) {
                adView = adLoader.createColumnCard();
                if (adView != null) {
                    adColumn.addView(adView);
                    long lastAdColumnTime = SwipeSettings.getInstance().getLastAdColumnTime();
                    SwipeSettings.getInstance().setLastAdColumnTime(lastAdColumnTime);
                    StatsReporter.reportEvent(context, "ds_ock", "ds_ocsv", 1);
                } else {
                    StatsReporter.reportEvent(context, "ds_ocsfk", "ds_oncuv", 1);
                }
            } else {
                StatsReporter.reportEvent(context, "ds_ocsfk", "ds_ocuv", 1);
            }

            // adView is also still null when shouldShowColumnAd was false, so that path requests a
            // new ad as well.
            if (adView != null) {
                showAdColumn();
                StatsReporter.reportEvent(context, "ds_cacsfk",
                        "4", 1);
            } else {
                requestAd();
            }
        } else {
            // Offline, shouldShowColumnAd only chooses which reason is reported.
            StatsReporter.reportEvent(context, "ds_ocsfk",
                    adLoader.shouldShowColumnAd() ? "ds_onnav" : "ds_onndv", 1);
            StatsReporter.reportEvent(context, "ds_cacsfk", "2", 1);
        }
    }

    /**
     * Starts an asynchronous load only when the ad column is enabled. The result returned by
     * loadAd is recorded in adState, which onNativeAdReady and loadSwipeAdView both read.
     */
    private void requestAd() {
        if (SwipeSettings.getInstance().isAdColumnEnabled()) {
            boolean loadSuccess = adLoader.loadAd(new ColumnAdCardManager.LoadCallback() {

                @Override
                public void onViewReady(final View view) {
                    // Posted so that the add and the fade-in run through the column's message
                    // queue rather than inside the loader's callback.
                    adColumn.post(new Runnable() {

                        @Override
                        public void run() {
                            adColumn.addView(view);
                            showAdColumn();
                        }

                    });
                }

                @Override
                public void onAdFailed(int errCode) {
                    StatsReporter.reportEvent(context, "ds_cacsfsk",
                            String.valueOf(errCode), 1);
                    adColumn.post(new Runnable() {
                        @Override
                        public void run() {
                            adColumn.setVisibility(View.GONE);
                        }
                    });

                }

                @Override
                public void onNativeAdReady(DuNativeAd nativeAd) {
                    JSONObject jsonObjectAdResult = new JSONObject();
                    try {
                        jsonObjectAdResult.put("ds_cacchk", String.valueOf(nativeAd.getDuAdData().getSourceType()));
                        // Reports 1 if the most recent loadAd accepted the request and 2
                        // otherwise, as adState stands when this callback runs.
                        jsonObjectAdResult.put("ds_cacszk", 1 == adState ? 1 : 2);
                        StatsReporter.reportEventJson(context.getApplicationContext(), "ds_cacck", jsonObjectAdResult);
                    } catch (JSONException ignore) {
                    }
                }
            });
            // state 1 keeps the swipe ad view from being shown, see loadSwipeAdView()
            adState = loadSuccess ? 1 : 2;
        } else {
            StatsReporter.reportEvent(context, "ds_cacsfk", "1", 1);
        }
    }

    /**
     * Picks the top margin from the search bar's visibility, so updateSearchBar has to run first,
     * as it does in refreshViews. The column then fades in over 500 ms.
     */
    public void showAdColumn() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) adColumn.getLayoutParams();
        if (searchBarView.getVisibility() == View.VISIBLE) {
            lp.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.duswipe_column_ad_card_margin_top_search);
        } else {
            lp.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.duswipe_column_ad_card_margin_top_no_search);
        }
        adColumn.setLayoutParams(lp);
        adColumn.setVisibility(View.VISIBLE);

        AlphaAnimation appearAnimation = new AlphaAnimation(0.0f, 1.0f);
        appearAnimation.setDuration(500);
        adColumn.startAnimation(appearAnimation);
    }

    /**
     * Shows the bar only when both the search-bar switch and the search-ad switch are on. Each
     * call sets new listeners, replacing the earlier ones.
     */
    private void updateSearchBar() {
        boolean isSwitchOn = SwipeSettings.getInstance().isSearchBarEnabled();
        boolean isSearchSwitchOn = SwipeSettings.getInstance().isSearchAdEnabled();
        if (isSwitchOn && isSearchSwitchOn) {
            searchBarView.setVisibility(View.VISIBLE);
            StatsReporter.reportEvent(context, "ds_sbk", "ds_sbsv", 1);
            Logger.i("DuSwipeWindowMgr", "SearchSwitch true");
            searchBarView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Logger.i("DuSwipeWindowMgr", "mSearchBarView onClick");
                    StatsReporter.reportEvent(context, "ds_sbk", "ds_sbcv", 1);
                    // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity
                    // context. After launching, the menu closes and the trigger windows return
                    // once the slide-out ends.
                    Intent searchIntent = new Intent(context, SearchFragmentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("searchSourceTagKey", Integer.toString(AdManager.SEARCH_ID));
                    searchIntent.putExtra("yahooBundleKey", bundle);
                    bundle.putInt("searchSidKey", AdManager.SEARCH_ID);
                    searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(searchIntent);
                    removeWindow(true);
                }
            });

            // Swaps between the pressed and normal backgrounds on down and up; returning false
            // lets the click listener still fire.
            searchBarView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                searchBarView.setBackground(context.getResources()
                                        .getDrawable(R.drawable.du_swipe_search_bar_pressed_bg));
                            } else {
                                searchBarView.setBackgroundResource(R.drawable.du_swipe_search_bar_pressed_bg);
                            }
                        } break;
                        case MotionEvent.ACTION_UP: {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                searchBarView.setBackground(context.getResources()
                                        .getDrawable(R.drawable.du_swipe_search_bar_normal_bg));
                            } else {
                                searchBarView.setBackgroundResource(R.drawable.du_swipe_search_bar_normal_bg);
                            }
                        } break;
                        default:
                            break;
                    }
                    return false;
                }
            });
        } else {
            searchBarView.setVisibility(View.GONE);
        }
    }

    /**
     * Order matters here: the search bar's visibility sets the ad column margin, and the swipe ad
     * is loaded last.
     */
    private void refreshViews() {
        updateSearchBar();
        updateAdColumn();
        loadSwipeAdView();
    }

    /**
     * Returns true only when the menu was not already showing and every check passes. Foreground
     * packages are compared with the exclusion list only while the screen is unlocked. When the
     * foreground is not reported as full screen, swipe mode 0 blocks opening, and mode 1 blocks it
     * while the edge view last measured full screen.
     */
    public boolean showWindow(TriggerSide side) {

        Logger.i("DuSwipeWindowMgr", "FullScreenWindowManager:showView");

        String[] packages = AppUtils.getForegroundPackages(context);
        if (!AppUtils.isScreenLocked()) {
            List<String> excludePackages = SwipeSettings.getInstance().getExcludedPackages();
            if (packages != null) {
                for (String pkg : packages) {
                    if (excludePackages.contains(pkg)) {
                        return false;
                    }
                }
            }
        }

        boolean fullScreenForeground = AppUtils.isForegroundFullScreen(context, packages);
        if (!fullScreenForeground) {
            int swipeMode = SwipeSettings.getInstance().getSwipeMode();
            if (swipeMode == 0) {
                return false;
            }
            if (swipeMode == 1 && fullScreen) {
                return false;
            }
        }
        if (!showing) {
            showing = true;
            this.slideSide = side;

            // EmptyActivity is started here when the menu opens and closed in removeWindow once
            // the slide-out has finished.
            EmptyActivity.start(context);

            if (localeBuffer == null) {
                localeBuffer = new StringBuffer();
            }
            // Builds the current language-country string, such as en-US, to compare with the one
            // the layout was inflated for; the first opening always inflates because mainLayout is
            // still null.
            localeBuffer.delete(0, localeBuffer.length());
            locale = context.getResources().getConfiguration().locale;
            localeBuffer.append(locale.getLanguage());
            localeBuffer.append("-");
            localeBuffer.append(locale.getCountry());
            Logger.i("DuSwipeWindowMgr", "last language - country = " + lastLocale
                    + " - current language - country = " + localeBuffer.toString());
            if (mainLayout == null || (lastLocale != null && localeBuffer != null && !lastLocale.equals(localeBuffer.toString()))) {
                Logger.i("DuSwipeWindowMgr", "init menu view");
                initMenuView();
            }

            // On a guide opening, the swipe ad, search bar and ad column are hidden and nothing is
            // loaded. The ads are refreshed only when the guide dialog is dismissed while the menu
            // is still open.
            if (shouldShowFloatGuide()) {
                floatPointGuideView.setVisibility(View.VISIBLE);
                StatsReporter.reportEvent(context, "ds_fpgpk", "ds_fpgps", 1);
                floatGuideShown = true;
                TextView guideButton = (TextView) floatPointGuideView.findViewById(R.id
                        .float_point_guide_button);
                guideButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        StatsReporter.reportEvent(context, "ds_fpgpk", "ds_fpgpc", 1);
                        guideDialog = new GuideDialog(context);
                        // Fades the float guide out and refreshes the ads only if the menu is
                        // still showing. The listener then unhooks itself, so a later dismiss does
                        // nothing.
                        guideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (showing) {
                                    AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                                    alphaAnimation.setDuration(500);
                                    floatPointGuideView.startAnimation(alphaAnimation);
                                    alphaAnimation.setAnimationListener(new AnimationEndAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            super.onAnimationEnd(animation);
                                            floatPointGuideView.setVisibility(View.GONE);
                                        }
                                    });
                                    refreshViews();
                                }
                                if (guideDialog != null) {
                                    guideDialog.setOnDismissListener(null);
                                }
                            }
                        });
                        // Radio id 0 keeps the option checked. Any other id unchecks it and clears
                        // floatGuideShown, so removeWindow skips its float-guide report.
                        guideDialog.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                if (checkedId == 0) {
                                    guideDialog.setChecked(true);
                                } else {
                                    guideDialog.setChecked(false);
                                    floatGuideShown = false;
                                }
                            }
                        });
                        guideDialog.show();
                    }

                });
                mainLayout.removeView(swipeAdView);
                searchBarView.setVisibility(View.GONE);
                adColumn.setVisibility(View.GONE);
            } else {
                floatPointGuideView.setVisibility(View.GONE);
                refreshViews();
            }
            slideMenuView.setSlideSide(side);
            prepareSlideMenu();
            // The trigger windows are detached while the menu is shown; removeWindow(true)
            // attaches them again after the slide-out.
            removeTriggerViews();
            // Detaches a layout still attached from an earlier opening, since the window manager
            // throws when asked to add a view that is already attached.
            if (mainLayout != null && mainLayout.getParent() != null) {
                windowManager.removeView(mainLayout);
            }
            windowManager.addView(mainLayout, windowParams);
            reportMenuShow(side, fullScreenForeground);
            // Reports which grid tab the menu opened on; other grid types are not reported.
            DragCurveGridView currentCurveView = slideMenuView.getCurrentCurveView();
            slideMenuView.setActive(true);

            if (currentCurveView instanceof FavoriteCurveGridView) {
                StatsReporter.reportEvent(context, "ds_smbc", "ds_fav", 1);
            } else if (currentCurveView instanceof RecentCurveGridView) {
                StatsReporter.reportEvent(context, "ds_smbc", "ds_rec", 1);
            } else if (currentCurveView instanceof ToolsCurveGridView) {
                StatsReporter.reportEvent(context, "ds_smbc", "ds_tool", 1);
            }

            return true;
        }
        return false;
    }

    /**
     * The fullScreen parameter here is the foreground check passed in from showWindow, not the
     * edge-view field of the same name.
     */
    private void reportMenuShow(TriggerSide side, boolean fullScreen) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ds_msihbk", fullScreen);
            jsonObject.put("ds_msdbk", side == TriggerSide.LEFT ? "ds_msdlbv"
                    : "ds_msdrbv");
            StatsReporter.reportEventJson(context.getApplicationContext(),
                    "ds_msbk", jsonObject);
        } catch (JSONException ignore) {
        }
    }

    /**
     * Does nothing unless a guide is attached; otherwise it also tells the slide menu to drop its
     * own guide state.
     */
    private void removeLongPressGuide() {
        if (guideShowing) {
            slideMenuView.dismissLongPressGuide();
            contentLayout.removeView(guideView);
            guideShowing = false;
        }
    }

    /**
     * Starts the slide-out and returns true only if the menu was showing. The window itself is
     * removed when the animation ends, so showing is already false during the animation. When
     * removeTriggers is true, the trigger windows are re-added at that point. The swipe ad view is
     * detached first even when nothing is showing.
     */
    public boolean removeWindow(final boolean removeTriggers) {
        mainLayout.removeView(swipeAdView);
        Logger.i("DuSwipeWindowMgr", "FullScreenWindowManager:removeView");
        if (showing) {
            showing = false;
            slideMenuView.startSlideOut(new AnimationEndAdapter() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    windowManager.removeView(mainLayout);
                    EmptyActivity.close(context);
                    if (removeTriggers) {
                        addTriggerViews(false);
                    }
                    if (guideShowing) {
                        // Posted, so the guide view is detached after the current animation
                        // callback has returned.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                removeLongPressGuide();
                            }
                        });
                    }
                }
            });
            // Hidden at once so that it does not slide out with the menu; it is detached only
            // after the animation.
            if (guideShowing) {
                guideView.setVisibility(View.GONE);
            }
            if (adColumn.getVisibility() == View.VISIBLE) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(500);
                adColumn.startAnimation(alphaAnimation);
            }
            if (floatGuideShown) {
                StatsReporter.reportEvent(context, "ds_cacsfk", "5", 1);
                floatGuideShown = false;
            }
            // Any pending column ad load is reported as cancelled, and the loader is released each
            // time the menu closes.
            adLoader.reportLoadCancelled();
            adLoader.release();
            return true;
        }
        return false;
    }

    /**
     * Rebuilds all six trigger views and the edge view when forced, or when any view an enabled
     * side needs is missing. Views for a disabled side stay null, and a fresh edge view and its
     * parameters are created on every rebuild.
     */
    private void createTriggerViews(Context context, boolean remove) {
        if (remove
                || leftTriggerView == null
                || leftBottomTriggerView == null
                || (leftAddTriggerView == null && settings.isLeftTriggerEnabled())
                || rightTriggerView == null
                || rightBottomTriggerView == null
                || (rightAddTriggerView == null && settings.isRightTriggerEnabled())) {
            leftTriggerView = null;
            leftBottomTriggerView = null;
            rightTriggerView = null;
            rightBottomTriggerView = null;
            leftAddTriggerView = null;
            rightAddTriggerView = null;
            if (settings.isLeftTriggerEnabled()) {
                leftTriggerView = new TriggerView(context, TriggerView.TriggerViewType.EnumTriggerSideLeft);
                leftBottomTriggerView = new TriggerView(context,
                        TriggerView.TriggerViewType.EnumTriggerSideLeftBottom);
                leftAddTriggerView = new TriggerView(context,
                        TriggerView.TriggerViewType.EnumTriggerSideLeftAdd);
            }
            if (settings.isRightTriggerEnabled()) {
                rightTriggerView = new TriggerView(context,
                        TriggerView.TriggerViewType.EnumTriggerSideRight);
                rightBottomTriggerView = new TriggerView(
                        context,
                        TriggerView.TriggerViewType.EnumTriggerSideRightBottom);
                rightAddTriggerView = new TriggerView(context,
                        TriggerView.TriggerViewType.EnumTriggerSideRightAdd);
            }
            createEdgeView();
        }
    }

    /**
     * Attaches the triggers of each enabled side and the edge view, then starts listening to the
     * edge view's layouts. An exception is only logged and triggerViewsShown is still set, so
     * nothing is retried until removeTriggerViews clears the flag.
     */
    public void addTriggerViews(boolean remove) {
        if (leftTriggerView == null || remove) {
            createTriggerViews(context, remove);
        }

        if (triggerViewsShown) {
            return;
        }

        try {
            if (settings.isLeftTriggerEnabled()) {
                windowManager.addView(leftTriggerView, leftTriggerView.getWmLayoutParams());
                windowManager.addView(leftBottomTriggerView,
                        leftBottomTriggerView.getWmLayoutParams());
                windowManager
                        .addView(leftAddTriggerView, leftAddTriggerView.getWmLayoutParams());
                Logger.i("DuSwipeWindowMgr", "showTriggerView left");
            }
            if (settings.isRightTriggerEnabled()) {
                windowManager.addView(rightTriggerView, rightTriggerView.getWmLayoutParams());
                windowManager.addView(rightBottomTriggerView,
                        rightBottomTriggerView.getWmLayoutParams());
                windowManager.addView(rightAddTriggerView,
                        rightAddTriggerView.getWmLayoutParams());
                Logger.i("DuSwipeWindowMgr", "showTriggerView right");
            }
            windowManager.addView(edgeView, edgeLayoutParams);
            edgeView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            TriggerViewManager.getInstance(context).show();
        } catch (Exception e) {
            Logger.i("DuSwipeWindowMgr", "showTriggerView", e);
        }
        triggerViewsShown = true;
    }

    /**
     * Detaches whichever trigger views exist and stops the edge listener. Exceptions from
     * detaching are logged, and the flag is cleared either way.
     */
    public void removeTriggerViews() {
        if (!triggerViewsShown) {
            return;
        }
        try {
            if (leftTriggerView != null) {
                windowManager.removeView(leftTriggerView);
                Logger.i("DuSwipeWindowMgr", "remove TriggerView left");
            }
            if (leftBottomTriggerView != null) {
                windowManager.removeView(leftBottomTriggerView);
                Logger.i("DuSwipeWindowMgr", "remove TriggerView left bottom");
            }
            if (leftAddTriggerView != null) {
                windowManager.removeView(leftAddTriggerView);
                Logger.i("DuSwipeWindowMgr", "remove TriggerView left add");
            }
            if (rightTriggerView != null) {
                windowManager.removeView(rightTriggerView);
                Logger.i("DuSwipeWindowMgr", "remove TriggerView right");
            }
            if (rightBottomTriggerView != null) {
                windowManager.removeView(rightBottomTriggerView);
                Logger.i("DuSwipeWindowMgr", "remove TriggerView right bottom");
            }
            if (rightAddTriggerView != null) {
                windowManager.removeView(rightAddTriggerView);
                Logger.i("DuSwipeWindowMgr", "remove TriggerView right add");
            }
            if (edgeView != null) {
                windowManager.removeView(edgeView);
            }
            edgeView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            TriggerViewManager.getInstance(context).hide();
        } catch (Exception e) {
            Logger.i("DuSwipeWindowMgr", "removeTriggerView", e);
        }
        triggerViewsShown = false;
    }

    /**
     * Called by showWindow before the menu window is added.
     */
    public void prepareSlideMenu() {
        slideMenuView.prepare();
    }

    // 1px wide full-height view whose height tells whether the foreground is full screen
    private void createEdgeView() {
        edgeLayoutParams = new WindowManager.LayoutParams();
        edgeLayoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? WindowManager.LayoutParams.TYPE_TOAST
                : WindowManager.LayoutParams.TYPE_PHONE;
        edgeLayoutParams.format = PixelFormat.TRANSPARENT;
        // Not focusable, so the edge window never takes key focus from the app underneath.
        edgeLayoutParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        edgeLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        edgeLayoutParams.width = 1;
        edgeLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        edgeView = new View(context);
    }

    /**
     * Runs on every layout of the edge view. A height equal to either display dimension means the
     * edge window spans the whole display, so fullScreen is set; otherwise the triggers are shown.
     * Example: on a 1080x1920 display, a height of 1920 matches in portrait and 1080 in landscape,
     * while 1857 does not match. In trigger modes 1 and 2, the triggers are hidden on the
     * landscape match or when swipe mode is 1.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver
            .OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int currentHeight = edgeView.getHeight();
            if (currentHeight == screenHeight || currentHeight == screenWidth) {
                fullScreen = true;
                SwipeSettings settings = SwipeSettings.getInstance();
                final int triggerMode = settings.getTriggerMode();
                if (triggerMode == 2 || triggerMode == 1) {
                    if (edgeView.getHeight() == screenWidth || settings.getSwipeMode() == 1) {
                        TriggerViewManager.getInstance(context).hide();
                    }
                }
            } else {
                fullScreen = false;
                TriggerViewManager.getInstance(context).show();
            }
            Logger.d("DuSwipeWindowMgr", "onGlobalLayout, is full screen:" + fullScreen);
        }
    };


    /**
     * Any event from the swipe ad view clears the long-press guide.
     */
    private SwipeAdView.AdViewEventListener adViewListener = new SwipeAdView.AdViewEventListener() {
        @Override
        public void onAdViewEvent() {
            removeLongPressGuide();
        }
    };

    /**
     * Reloads only after a swipe ad view has been created, which first happens in loadSwipeAdView.
     */
    public void refreshAdView() {
        if (swipeAdView != null) {
            loadSwipeAdView();
        }
    }

    /**
     * Destroys and detaches the previous view, then always creates a new one for the current side.
     * The new view is attached only when online, adState is not 1 and canShowAd allows it. Each
     * attach persists the incremented request count and increments the display count; each skip
     * reports its reason instead.
     */
    private void loadSwipeAdView() {
        if (swipeAdView != null) {
            swipeAdView.setOnAdViewEventListener(null);
            swipeAdView.destroy();
            mainLayout.removeView(swipeAdView);
            swipeAdView = null;
        }
        swipeAdView = new SwipeAdView(context, slideSide);
        swipeAdView.setOnAdViewEventListener(adViewListener);
        if (AppUtils.isNetworkConnected(context)) {
            if (1 != adState) {
                if (canShowAd()) {
                    settings.setAdRequestCount(settings.getAdRequestCount() + 1);
                    settings.commit();
                    StatsReporter.reportEvent(SwipeManager.getInstance().getContext(), "ds_eabk", "ds_esbv", 1);
                    mainLayout.addView(swipeAdView);
                    SwipeSettings.getInstance().setAdDisplayCount(SwipeSettings.getInstance().getAdDisplayCount() + 1);
                } else {
                    StatsReporter.reportEvent(context, "ds_dsfk", "ds_dsfov", 1);
                }
            } else {
                StatsReporter.reportEvent(context, "ds_dsfk", "ds_dsfba", 1);
            }
        } else {
            StatsReporter.reportEvent(context, "ds_dsfk", "ds_dsfnv", 1);
        }
    }

    /**
     * Allows an ad only when ads are enabled and either more than 24 hours (86400000 ms) have
     * passed since the period start, which opens a new period at the current time, or the number
     * shown today is below the daily limit. Example: a period start of 0 and a current time of
     * 90000000 reset the period and return true.
     */
    private boolean canShowAd() {
        if (settings.isAdAllowed()) {
            long periodStart = settings.getAdPeriodStart();
            long now = System.currentTimeMillis();
            if (now - periodStart > 86400000L) {
                settings.setAdPeriodStart(now);
                settings.resetAdPeriod();
                return true;
            } else if (settings.getAdShownToday() < settings.getAdDailyLimit()) {
                return true;
            }
        }
        return false;
    }

    public boolean isShowing() {
        return showing;
    }
}
