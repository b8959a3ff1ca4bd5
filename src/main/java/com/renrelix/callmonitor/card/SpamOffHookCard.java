/*
 * Card for type 2. It shows a fixed HTML string as its body and reports onSpamHookCardShown
 * whatever isMissCall is. It switches the button to a second label when CallStateStore slot 1
 * returns 1. The BaseCard click handler still splits type 2 into missed and answered callbacks.
 */
package com.renrelix.callmonitor.card;

import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrelix.callmonitor.CallActions;
import com.renrelix.callmonitor.CallStateStore;
import com.renrelix.callmonitor.Res.Ids;
import com.renrelix.callmonitor.Res.Layouts;
import com.renrelix.callmonitor.Res.Strings;
import com.renrelix.callmonitor.component.CallCardActivity;
import com.renrelix.callmonitor.registry.ServiceRegistry;

public class SpamOffHookCard extends BaseCard {

    private Button button;

    private View contentView;

    private ImageView closeButton;

    public SpamOffHookCard(CallCardActivity context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return Layouts.renrelix_spamoffhook_card_layout;
    }

    @Override
    protected void initViews() {
        TextView tv = (TextView) findView(Ids.du_caller_content);
        button = (Button) findView(Ids.du_caller_btn);
        tv.setText(Html.fromHtml(appContext.getResources().getString(
                Strings.du_caller_spam_title_hook)));
        contentView = findView(Ids.content);
        // Stays 0 if the lookup throws.
        int buttonType = 0;
        try {
            ServiceRegistry.getInstance().get(CallActions.class).onSpamHookCardShown();
            buttonType = ServiceRegistry.getInstance()
                    .get(CallStateStore.class).getButtonType(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any value other than 1 keeps the layout's default label; there is no else branch here,
        // unlike SpamMissCard.
        if (buttonType == 1) {
            button.setText(Strings.du_caller_spam_btn2);
        }
        closeButton = (ImageView) findView(Ids.du_caller_close);
    }

    @Override
    protected void setPrimaryClickListener(View.OnClickListener l) {
        button.setOnClickListener(l);
    }

    @Override
    protected void setCloseClickListener(View.OnClickListener l) {
        closeButton.setOnClickListener(l);
    }

}
