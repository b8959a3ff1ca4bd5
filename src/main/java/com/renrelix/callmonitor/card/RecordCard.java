/*
 * Card for types 1 and 4. It binds the button, the close image and the body text, then reports a
 * show event matching the card type. It then relabels the button when CallStateStore returns
 * button type 1 for a slot chosen from the type and isMissCall.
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

public class RecordCard extends BaseCard {

    public RecordCard(CallCardActivity context) {
        super(context);
    }

    private Button button;

    private View contentView;

    private ImageView closeButton;

    @Override
    public int getLayoutId() {
        return Layouts.renrelix_record_layout;
    }

    @Override
    protected void initViews() {
        button = (Button) findView(Ids.du_caller_btn);
        closeButton = (ImageView) findView(Ids.du_caller_close);
        contentView = findView(Ids.content);
        TextView tv = (TextView) findView(Ids.record_content_tv);
        tv.setText(Html.fromHtml(appContext.getResources().getString(
                Strings.du_caller_start_record_content)));
        // type selects the CallStateStore slot. It starts at 7 and becomes 6 only for a non-missed
        // type-1 card whose onRecordCardShown returns without throwing. Examples: type 1 answered
        // gives slot 6; type 1 missed, or type 4, gives slot 7.
        int type = 7;
        switch (cardType) {
            case 1:
                try {
                    if (!isMissCall) {
                        ServiceRegistry.getInstance().get(CallActions.class).onRecordCardShown();
                        type = 6;
                    } else {
                        type = 7;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    ServiceRegistry.getInstance().get(CallActions.class).onPostRecordCardShown();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        // Only a result of 1 changes the label; otherwise the layout's own button text stays.
        // setText is given the string resource id.
        try {
            if (ServiceRegistry.getInstance().get(CallStateStore.class).getButtonType(type) == 1) {
                button.setText(Strings.du_caller_start_record_btn2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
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
