/*
 * Collects a feedback message and an optional contact, keeps both as a draft in the "feedback"
 * preferences and sends them through FeedbackSender. A send click saves the draft, joins prefix,
 * message and contact into one text and posts message 1 to the handler. The handler hands a
 * SendRunnable to TaskRunner, and the result comes back as message 2 on the handler's thread.
 * Success clears the draft and failure keeps it, so the next dialog reopens with the unsent text.
 * Either way a toast is shown and the prefix is reset.
 */
package com.nortalin.cpucooler.cooldown.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nortalin.cpucooler.cooldown.AppConfig;
import com.nortalin.cpucooler.cooldown.appinfo.AppInfoProvider;
import com.nortalin.cpucooler.cooldown.cpuguard.ui.CommonDialog;
import com.nortalin.cpucooler.cooldown.cpuguard.ui.CommonRippleButton;
import com.nortalin.cpucooler.cooldown.utils.FontUtil;
import com.nortalin.cpucooler.cooldown.utils.ToastUtil;
import com.coolkeeper.instacooler.R;
import com.daldato.dxservice.core.FeedbackSender;
import com.daldato.library.notify.util.TaskRunner;

/**
 * 反馈意见对话框
 */
@SuppressLint("HandlerLeak")
public class FeedbackDialog extends CommonDialog implements View.OnClickListener {

    private EditText editor;
    private EditText contactEditor;
    private CommonRippleButton sendButton, cancelButton;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the dialog, so the
     * toasts and preference writes for message 2 run there. Message 1 carries the text to send,
     * and message 2 carries the Boolean result.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // The reply message is obtained here, so the runnable only fills in obj and sends
                // it back to this same handler.
                TaskRunner.execute(new SendRunnable(handler.obtainMessage(2), (String) msg.obj));
            } else if (msg.what == 2) {
                if ((Boolean) msg.obj) {
                    saveContent("");
                    saveContact("");

                    ToastUtil.showToastFromResource(context, R.string.feedback_send_ok);
                } else {
                    ToastUtil.showToastFromResource(context, R.string.feedback_send_fail);
                }
                // The prefix is used once. It is cleared after either outcome, so a later send
                // carries none unless setPrefix is called again.
                prefix = null;
            }
        }

        // Carries one send: it builds the version string, calls FeedbackSender and delivers the
        // reply message whatever happens.
        class SendRunnable implements Runnable {

            private Message reply;
            private String text;

            private SendRunnable(Message reply, String text) {
                this.reply = reply;
                this.text = text;
            }

            @Override
            public void run() {
                try {
                    PackageInfo info = AppInfoProvider.getInstance(AppConfig.appContext).getPackageInfo();
                    // A versionName of "3.0" with a versionCode of 30 yields "3.0_30".
                    String appVer = info.versionName + "_" + info.versionCode;
                    reply.obj = FeedbackSender.send(context, AppConfig.appContext, appVer, text, null);
                } catch (Exception e) {
                    // Any exception, including a null package info, is reported as failure instead
                    // of leaving the reply unsent.
                    reply.obj = false;
                } finally {
                    // finally makes sure message 2 is sent, so the result toast appears after
                    // every attempt.
                    reply.sendToTarget();
                }
            }
        }
    };
    private String prefix;

    public FeedbackDialog(Context context) {
        super(context);
        View contentView = getLayoutInflater().inflate(R.layout.setting_feedback, null);
        setBodyView(contentView);
        hideTitleBar();
        hideDividers();
        // The layout supplies its own title and buttons, so the base dialog's title bar, dividers
        // and button panel are hidden.
        hideButtonPanel();

        Context ctx = getContext();
        TextView title = (TextView) contentView.findViewById(R.id.feedback_title);
        title.setTypeface(FontUtil.getInstance(ctx).getTitleTypeface());
        title.getPaint().setFakeBoldText(true);
        editor = (EditText) contentView.findViewById(R.id.feedback_editor);
        editor.setTypeface(FontUtil.getInstance(ctx).getContentTypeface());
        contactEditor = (EditText) contentView.findViewById(R.id.feedback_contact);
        contactEditor.setTypeface(FontUtil.getInstance(ctx).getContentTypeface());
        sendButton = (CommonRippleButton) contentView.findViewById(R.id.feedback_send);
        sendButton.setTypeface(FontUtil.getInstance(ctx).getTitleTypeface());
        sendButton.getPaint().setFakeBoldText(true);
        cancelButton = (CommonRippleButton) contentView.findViewById(R.id.feedback_cancel);
        cancelButton.setTypeface(FontUtil.getInstance(ctx).getTitleTypeface());
        cancelButton.getPaint().setFakeBoldText(true);
        sendButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // The drafts go into the editors before the watcher is attached, so loading them does not
        // trigger it. The button state for the loaded draft is set further down, from the draft's
        // raw length.
        String content = loadContent();
        editor.setText(content);
        contactEditor.setText(loadContact());
        editor.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty, so send stays disabled until real
                // characters are typed.
                if (s.toString().trim().length() > 0) {
                    setSendEnabled(true);
                } else {
                    setSendEnabled(false);
                }
            }
        });
        if (null == content || content.length() <= 0) {
            setSendEnabled(false);
        }

        // Touching outside the dialog does not close it.
        setCanceledOnTouchOutside(false);
    }

    /**
     * The prefix is text placed before the message in the next send, for example "#MAIN#" from the
     * settings menu. It is cleared after the result arrives or on cancel.
     */
    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    /**
     * 切换发送按钮是否可用
     *
     * @param enabled 按钮状态
     */
    private void setSendEnabled(boolean enabled) {
        if (enabled) {
            sendButton.showEnabledStyle();
            sendButton.setEnabled(true);
        } else {
            sendButton.showDisabledStyle();
            sendButton.setEnabled(false);
        }
    }

    private String loadContent() {
        SharedPreferences pref = context.getSharedPreferences("feedback", Context.MODE_PRIVATE);
        return pref.getString("content", "");
    }

    private String loadContact() {
        SharedPreferences pref = context.getSharedPreferences("feedback", Context.MODE_PRIVATE);
        return pref.getString("contact", "");
    }

    private void saveContent(String content) {
        SharedPreferences pref = context.getSharedPreferences("feedback", Context.MODE_PRIVATE);
        pref.edit().putString("content", content).apply();
    }

    private void saveContact(String contact) {
        SharedPreferences pref = context.getSharedPreferences("feedback", Context.MODE_PRIVATE);
        pref.edit().putString("contact", contact).apply();
    }

    @Override
    public void onClick(View v) {
        // Cancel removes the stored draft as well as the prefix, so the next dialog opens empty.
        if (v == cancelButton) {
            saveContent("");
            saveContact("");

            prefix = null;
            dismiss();
        } else if (v == sendButton) {
            String text = editor.getText().toString();
            String contact = contactEditor.getText().toString();
            String distinguish = context.getResources().getString(R.string.feedback_contact_distinguish_title);
            // With no text, nothing is saved or sent and the dialog stays open.
            if (text.length() > 0) {
                saveContent(text);
                saveContact(contact);

                StringBuilder info = new StringBuilder();
                if (!TextUtils.isEmpty(prefix)) {
                    info.append(prefix);
                }

                // With prefix "#MAIN#", text "Too hot" and contact "x", this gives "#MAIN#Too hot
                // " followed by the distinguish label and "x". No separator goes between prefix
                // and text or between the label and the contact.
                info.append(text).append(" ").append(distinguish).append(contact);
                // The send is queued before dismiss. The handler is not tied to the dialog being
                // shown, so it still processes the message after the dialog closes.
                handler.sendMessage(handler.obtainMessage(1, info.toString()));

                dismiss();
            }
        }
    }
}
