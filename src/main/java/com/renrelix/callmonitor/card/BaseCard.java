/*
 * Base class for the call cards shown in CallCardActivity. create picks a subclass from the
 * intent's integer "type" extra. setup then reads the other extras, lets the subclass bind its
 * views, and attaches a primary listener and a close listener. The primary listener finishes the
 * activity and reports a click for that type to the CallActions service found in ServiceRegistry.
 * cardType is static, so every instance and click handler sees the value from the most recent
 * create call.
 */
package com.renrelix.callmonitor.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import com.renrelix.callmonitor.CallActions;
import com.renrelix.callmonitor.component.CallCardActivity;
import com.renrelix.callmonitor.util.Logger;
import com.renrelix.callmonitor.registry.ServiceRegistry;

public abstract class BaseCard {

    private static final String TAG = BaseCard.class.getSimpleName();

    /**
     * Returns null when the intent is missing or the type is 0 or outside 1–7, so callers must
     * handle null. Mapping: 2 gives SpamOffHookCard, 3 and 5 give StrangeCard, 1 and 4 give
     * RecordCard, 7 gives SpamMissCard and 6 gives FakeSpamCard.
     */
    public static BaseCard create(CallCardActivity context) {
        BaseCard card = null;
        final Intent intent = context.getIntent();
        if (intent != null) {
            // Written before the switch, so an unmatched type still overwrites the previous static
            // value.
            cardType = intent.getIntExtra("type", 0);
            Logger.log(TAG, " createRenreLixCardByType "
                    + cardType);
            switch (cardType) {
                case 2:
                    card = new SpamOffHookCard(context);
                    break;
                case 3:
                case 5:
                    card = new StrangeCard(context);
                    break;
                case 1:
                case 4:
                    card = new RecordCard(context);
                    break;
                case 7:
                    card = new SpamMissCard(context);
                    break;
                case 6:
                    card = new FakeSpamCard(context);
                default:
                    break;
            }
        }
        return card;
    }

    protected static int cardType;

    protected Context appContext;

    protected boolean isMissCall;

    protected String number;

    protected String title;

    protected int spamCount;

    protected String location;

    protected CallCardActivity activity;

    protected Rect bounds = new Rect();

    public BaseCard(CallCardActivity activity) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
    }

    protected View findView(int id) {
        return activity.findViewById(id);
    }

    abstract public int getLayoutId();

    abstract protected void initViews();

    protected abstract void setPrimaryClickListener(View.OnClickListener l);

    protected abstract void setCloseClickListener(View.OnClickListener l);

    /**
     * The activity must already show the layout from getLayoutId, because initViews finds views by
     * id on it. Extras are read before initViews because subclasses use isMissCall, number and
     * title there. spamCount is -1 when SPAMNUM is absent.
     */
    public void setup() {
        final Intent intent = activity.getIntent();
        if (intent != null) {
            isMissCall = intent.getBooleanExtra("ISMISS", false);
            location = intent.getStringExtra("LOCATION");
            number = intent.getStringExtra("NUMBER");
            title = intent.getStringExtra("TITLE");
            spamCount = intent.getIntExtra("SPAMNUM", -1);
        }
        initViews();
        // Listeners are attached after initViews so that fields such as button are set before the
        // subclass uses them.
        setPrimaryClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishing first closes the card even if the service lookup or callback throws;
                // the catch prints the exception instead of passing it on.
                activity.finish();
                try {
                    // Types 2 and 3 branch on isMissCall, and types 1, 4, 5, 6 and 7 each map to
                    // one callback. A missed type-2 card reports the same callback as type 7. Any
                    // other value reports nothing.
                    switch (cardType) {
                        case 2:
                            if (isMissCall) {
                                ServiceRegistry.getInstance().get(CallActions.class).onSpamMissCardClicked();
                            } else {
                                ServiceRegistry.getInstance().get(CallActions.class).onSpamHookCardClicked();
                            }
                            break;
                        case 3:
                            if (isMissCall) {
                                ServiceRegistry.getInstance().get(CallActions.class).onStrangeMissCardClicked();
                            } else {
                                ServiceRegistry.getInstance().get(CallActions.class).onStrangeHookCardClicked();
                            }
                            break;
                        case 1:
                            ServiceRegistry.getInstance().get(CallActions.class).onRecordCardClicked();
                            break;
                        case 5:
                            ServiceRegistry.getInstance().get(CallActions.class).onStrangeCallCardClicked();
                            break;
                        case 7:
                            ServiceRegistry.getInstance().get(CallActions.class).onSpamMissCardClicked();
                            break;
                        case 4:
                            ServiceRegistry.getInstance().get(CallActions.class).onPostRecordCardClicked();
                            break;
                        case 6:
                            ServiceRegistry.getInstance().get(CallActions.class).onFakeSpamClick();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Subclasses may drop this listener, as FakeSpamCard does.
        setCloseClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }
}
