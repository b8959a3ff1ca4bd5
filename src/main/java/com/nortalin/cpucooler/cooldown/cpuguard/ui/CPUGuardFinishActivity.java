/*
 * Shows the closing screen of a CPU cooling run. The intent's temperature status picks a summary
 * text and either a cool-down or a "perfect" animation. When that animation ends, the handler
 * waits 500 ms, then stops the animation, hides the perfect view, shows the result page and loads
 * exit ads. Meanwhile a gradient background moves from blue, or red when the run was not normal,
 * to green. The settings menu sits over the page, and Back closes it before anything else.
 */
package com.nortalin.cpucooler.cooldown.cpuguard.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.nortalin.cpucooler.cooldown.MainActivity;
import com.nortalin.cpucooler.cooldown.StatsReportHelper;
import com.nortalin.cpucooler.cooldown.ad.ExitGuideAdController;
import com.nortalin.cpucooler.cooldown.setting.SettingMenuView;
import com.coolkeeper.instacooler.R;
import com.duapps.resultcard.EntranceType;
import com.duapps.resultcard.ui.ResultPage;

public class CPUGuardFinishActivity extends DXReportMainActivity {
    private MainTitle titleBar;
    private TextView summaryText;
    private CoolDownView coolDownView;
    private SettingMenuView settingMenu;
    private boolean emergencyShow;
    private CPUPerfectView perfectView;
    private View noContentButton;

    private int tempStatus;
    private int finishFrom;
    private boolean normalStatus = true;

    /**
     * Reacts only to message 0x10, which both animation end listeners post; messages with any
     * other what value are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x10:
                    coolDownView.stopAnimation();
                    perfectView.setVisibility(View.GONE);
                    ResultPage.showResult(CPUGuardFinishActivity.this);
                    ExitGuideAdController.loadAds();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpu_guard_finish_layout);

        // Without extras the defaults are status 32, source 0 and normal true; all three must be
        // read before initViews, which uses them.
        Intent intent = getIntent();
        if (intent != null) {
            tempStatus = intent.getIntExtra("cpu_guard_temp_status", 32);
            finishFrom = intent.getIntExtra("finish_activity_from", 0);
            normalStatus = intent.getBooleanExtra("cpu_guard_is_normal", true);
        }

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping a pending delayed 0x10 keeps the handler from touching views or showing the
        // result page after the activity is destroyed.
        handler.removeMessages(0x10);
    }

    @Override
    public void onBackPressed() {
        // An open settings menu takes Back first, so Back only hides it and the activity stays.
        if (settingMenu.getVisibility() == View.VISIBLE) {
            settingMenu.setVisibility(View.GONE);
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                // Only when the extra "fr" equals "fm" does Back report a stat and reopen
                // MainActivity before finishing; otherwise it just finishes.
                String fr = intent.getStringExtra("fr");
                if ("fm".equals(fr)) {
                    StatsReportHelper.reportNumber("eac", "eampbfrp", 1);
                    startActivity(new Intent(this, MainActivity.class));
                }
            }
            finish();
        }
    }

    private void initViews() {
        titleBar = (MainTitle) findViewById(R.id.main_title);
        titleBar.setLeftButtonIcon(R.drawable.ic_title_back);
        titleBar.setLeftButtonOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleBar.setTitleText(R.string.app_name);
        titleBar.setRightButtonIcon(R.drawable.title_bar_button_info);
        titleBar.setRightButtonOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSettingMenu();
            }
        });

        settingMenu = (SettingMenuView) findViewById(R.id.setting_menu);

        summaryText = (TextView) findViewById(R.id.optimize_summary_text);
        // Statuses 32 to 35 each choose a summary string; any other value leaves the text as the
        // layout set it.
        if (tempStatus == 32) {
            summaryText.setText(getString(R.string.cpu_haved_close_app_remind_txt));

        } else if (tempStatus == 33) {
            summaryText.setText(getString(R.string.cpu_guard_temp_lowing));

        } else if (tempStatus == 34) {
            summaryText.setText(getString(R.string.cpu_no_close_app_remind_txt));

        } else if (tempStatus == 35) {
            Intent intent = getIntent();
            if (intent != null) {
                // For status 35 the number of closed apps, default 0, is formatted into the
                // summary.
                int resultApps = intent.getIntExtra("cpu_guard_kill_apps_cnt", 0);
                summaryText.setText(getString(R.string.cooler_temp_down, resultApps));
            } else {
                summaryText.setText(getString(R.string.cpu_haved_close_app_remind_txt));
            }
        }

        // The result page is configured here with metadata built from finishFrom and tempStatus,
        // so both must be read already; the handler later calls ResultPage.showResult once the
        // animation finishes.
        ResultPage.builder(this)
                  .containerId(R.id.cooler_result_page_container)
                  .metaData(buildMetaDataProvider())
                  .headerConfig(new ResultPage.HeaderConfig().backgroundRes(R.drawable.result_page_header_bg)
                                       .buttonBackgroundRes(R.drawable.lp_ad_green_btn_bg)
                                       .title(this.getString(R.string.cpu_guard_temp_lowing))
                                       .summary(this.getString(R.string.cpu_haved_close_app_remind_txt))
                                       .build())
                  .show();

        perfectView = (CPUPerfectView) findViewById(R.id.cpu_perfect_view);
        noContentButton = findViewById(R.id.cpu_guard_no_content_btn);
        coolDownView = (CoolDownView) findViewById(R.id.cool_down_view);
        // Status 34 plays the perfect animation and 32, 33 and 35 play the cool-down; any other
        // status starts neither, so no 0x10 message is ever posted.
        switch (tempStatus) {
            case 32:
                startCoolDown();
                break;
            case 33:
                startCoolDown();
                break;
            case 34:
                playPerfectAnimation();
                break;
            case 35:
                startCoolDown();
                break;
        }

        GradientView gradientView = (GradientView) findViewById(R.id.gradient_view);
        // The starting colour reflects whether the run was normal, while the target is always
        // green.
        gradientView.setColorType(normalStatus ? GradientView.ColorType.BLUE : GradientView.ColorType.RED);
        gradientView.animateTo(GradientView.ColorType.GREEN);
    }

    private void playPerfectAnimation() {
        // Waits 150 ms before starting; the view turns visible only when the animation actually
        // starts, and its end schedules the result message 500 ms later.
        perfectView.postDelayed(new Runnable() {
            @Override
            public void run() {
                perfectView.startAnimation(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        perfectView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        handler.sendEmptyMessageDelayed(0x10, 500);
                    }
                });
            }
        }, 150);
    }

    private void startCoolDown() {
        coolDownView.setVisibility(View.VISIBLE);
        coolDownView.startAnimation(new CoolDownView.AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                // Uses the same 500 ms delay as the perfect animation path, so both routes reach
                // the handler the same way.
                handler.sendEmptyMessageDelayed(0x10, 500);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the title bar's emergency flag on every resume so that showSettingMenu hands
        // the menu a current value.
        emergencyShow = titleBar.isEmergencyShow();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only finishFrom is taken from a new intent; tempStatus and the summary keep the values
        // read in onCreate.
        finishFrom = intent.getIntExtra("finish_activity_from", 0);
    }

    private void showSettingMenu() {
        settingMenu.setVisibility(View.VISIBLE);
        settingMenu.setEmergencyShow(emergencyShow);
        StatsReportHelper.reportNumber("setc", "smsh", 1);
    }

    private ResultPage.MetaDataProvider buildMetaDataProvider() {
        // The key joins source and status, so finishFrom 1 with tempStatus 35 gives "cooler_1_35"
        // and OUTER_SCENE; any other source gives OUTER_FUNC.
        return new ResultPage.MetaDataProvider(
                "cooler_" + finishFrom + "_" + tempStatus,
                finishFrom == 1 ?
                        EntranceType.OUTER_SCENE :
                        EntranceType.OUTER_FUNC);
    }
}
