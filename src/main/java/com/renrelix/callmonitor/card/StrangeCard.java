/*
 * Card for types 3 and 5. For a missed call it formats the newer body with the number, shows the
 * title view and reads CallStateStore slot 5. Otherwise it formats the body with the number and
 * title, hides the title view, and reads slot 3 for type 3 or slot 4 for any other type. In each
 * branch, a button type of 1 picks the second label.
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

public class StrangeCard extends BaseCard {

    private TextView titleView;

    private Button button;

    private View contentView;

    private ImageView closeButton;

    public StrangeCard(CallCardActivity context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return Layouts.renrelix_strangecard_layout;
    }

    @Override
    protected void initViews() {
        closeButton = (ImageView) findView(Ids.du_caller_close);
        button = (Button) findView(Ids.du_caller_btn);
        TextView tv = (TextView) findView(Ids.du_caller_content);
        contentView = findView(Ids.content);
        titleView = (TextView) findView(Ids.strange_miss_title_tv);
        // isMissCall takes priority over cardType. A missed type-5 card reports
        // onStrangeMissCardShown, yet its click in BaseCard goes to onStrangeCallCardClicked.
        if (isMissCall) {
            tv.setText(Html.fromHtml(String.format(appContext.getResources()
                    .getString(Strings.du_caller_strange_content_new), number)));
            try {
                ServiceRegistry.getInstance().get(CallActions.class).onStrangeMissCardShown();
            } catch (Exception e) {
                e.printStackTrace();
            }
            titleView.setVisibility(View.VISIBLE);
            // The label is set only if the lookup succeeds; after an exception the layout's text
            // stays.
            try {
                int buttonType = ServiceRegistry.getInstance().get(CallStateStore.class)
                        .getButtonType(5);
                if (buttonType == 1) {
                    button.setText(Strings.du_caller_strange_btn2_new);
                } else {
                    button.setText(Strings.du_caller_strange_btn_new);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            tv.setText(Html.fromHtml(String.format(appContext.getResources()
                    .getString(Strings.du_caller_strange_content), number,
                    title)));
            int buttonType = 0;
            try {
                // Type 3 reads its slot before reporting the show event, while other types report
                // first. Either way, an exception skips everything after it in the try, including
                // the label.
                if (cardType == 3) {
                    buttonType = ServiceRegistry.getInstance().get(CallStateStore.class)
                            .getButtonType(3);
                    ServiceRegistry.getInstance().get(CallActions.class).onStrangeHookCardShown();
                } else {
                    ServiceRegistry.getInstance().get(CallActions.class).onStrangeCallCardShown();
                    buttonType = ServiceRegistry.getInstance()
                            .get(CallStateStore.class).getButtonType(4);
                }
                if (buttonType == 1) {
                    button.setText(Strings.du_caller_strange_btn2);
                } else {
                    button.setText(Strings.du_caller_strange_btn);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // INVISIBLE keeps the space the title occupies in the layout, unlike GONE.
            titleView.setVisibility(View.INVISIBLE);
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
