/*
 * Card for type 6. It reports onFakeSpamShow when its views are bound and fills the body from an
 * HTML string resource. Any touch on the content view finishes the activity, and the close
 * listener from BaseCard is discarded. The primary button still gets the BaseCard click handler.
 */
package com.renrelix.callmonitor.card;

import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renrelix.callmonitor.CallActions;
import com.renrelix.callmonitor.Res.Ids;
import com.renrelix.callmonitor.Res.Layouts;
import com.renrelix.callmonitor.Res.Strings;
import com.renrelix.callmonitor.component.CallCardActivity;
import com.renrelix.callmonitor.registry.ServiceRegistry;

public class FakeSpamCard extends BaseCard {

    public FakeSpamCard(CallCardActivity context) {
        super(context);
    }

    private Button button;

    private View contentView;

    @Override
    public int getLayoutId() {
        return Layouts.renrelix_fakespam_card_layout;
    }

    @Override
    protected void initViews() {
        button = (Button) findView(Ids.du_caller_btn);
        contentView = findView(Ids.content);
        try {
            ServiceRegistry.getInstance().get(CallActions.class).onFakeSpamShow();
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView tv = (TextView) findView(Ids.du_caller_content);
        tv.setText(Html.fromHtml(contentView.getResources()
                .getString(Strings.du_caller_fakespam_content)));
        // Returning false leaves the event unconsumed for other handlers. finish runs on the first
        // touch event delivered, without waiting for a complete click.
        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activity.finish();
                return false;
            }
        });
    }

    @Override
    protected void setPrimaryClickListener(View.OnClickListener l) {
        button.setOnClickListener(l);
    }

    /**
     * Ignores the listener, since this card binds no close view.
     */
    @Override
    protected void setCloseClickListener(View.OnClickListener l) {

    }

}
