package com.renrelix.callmonitor.component;

import android.app.Activity;
import android.os.Bundle;

import com.renrelix.callmonitor.card.BaseCard;

/** Shows the card that the intent's "type" names, or finishes when no card fits it. */
public class CallCardActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseCard card = BaseCard.create(this);
        if (card == null) {
            finish();
            return;
        }
        setContentView(card.getLayoutId());
        card.setup();
    }
}
