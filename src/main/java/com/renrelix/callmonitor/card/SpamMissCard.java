/*
 * Card created for type 7. It formats the body with the caller number and a count picked at random
 * from a fixed list. It reports a missed or answered spam show event based on isMissCall, and
 * labels the button from CallStateStore slot 2 (missed) or slot 1 (answered).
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

public class SpamMissCard extends BaseCard {

    private Button button;

    private View contentView;

    private ImageView closeButton;

    public SpamMissCard(CallCardActivity context) {
        super(context);
    }

    private int[] spamNumbers = new int[] {
            3896, 2369, 5371, 6347
    };

    // Picks one of the fixed numbers shown in the card text.
    private int randomSpamNumber() {
        // Math.random() is in [0, 1), so the index after truncation is 0–3. For example, 0.8 × 4 =
        // 3.2, giving index 3 and the value 6347.
        final int random = (int) (Math.random() * (spamNumbers.length - 1 + 1));
        return spamNumbers[random];
    }

    @Override
    public int getLayoutId() {
        return Layouts.renrelix_spammiss_card_layout;
    }

    @Override
    protected void initViews() {
        final TextView tv = (TextView) findView(Ids.du_caller_content);
        button = (Button) findView(Ids.du_caller_btn);
        // The argument order, number then count, must match the placeholders in the resource
        // string.
        tv.setText(Html.fromHtml(String.format(appContext.getResources()
                .getString(Strings.du_caller_spam_content), number,
                randomSpamNumber())));
        contentView = findView(Ids.content);
        // Stays 0 if the service lookup throws, which selects the second label below.
        int buttonType = 0;
        if (isMissCall) {
            try {
                ServiceRegistry.getInstance().get(CallActions.class).onSpamMissCardShown();
                buttonType = ServiceRegistry.getInstance().get(CallStateStore.class).getButtonType(2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                ServiceRegistry.getInstance().get(CallActions.class).onSpamHookCardShown();
                buttonType = ServiceRegistry.getInstance().get(CallStateStore.class).getButtonType(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (buttonType == 1) {
            button.setText(Strings.du_caller_spam_btn_text);
        } else {
            button.setText(Strings.du_caller_spam_btn_text2);
        }
        // Bound before setup attaches the close listener, since initViews finishes first.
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
