// Stand-in for the result-card SDK's result page: show() puts the header's title and summary
// into the given container, on the header background; no ad cards are shown. showResult makes
// the container visible.
package com.duapps.resultcard.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duapps.resultcard.EntranceType;

public class ResultPage {
    private static int lastContainerId;

    public static class MetaDataProvider {
        final String key;
        final EntranceType entranceType;

        public MetaDataProvider(String key, EntranceType entranceType) {
            this.key = key;
            this.entranceType = entranceType;
        }
    }

    public static class HeaderConfig {
        int backgroundRes;
        int buttonBackgroundRes;
        String title;
        String summary;

        public HeaderConfig backgroundRes(int res) {
            backgroundRes = res;
            return this;
        }

        public HeaderConfig buttonBackgroundRes(int res) {
            buttonBackgroundRes = res;
            return this;
        }

        public HeaderConfig title(String title) {
            this.title = title;
            return this;
        }

        public HeaderConfig summary(String summary) {
            this.summary = summary;
            return this;
        }

        public HeaderConfig build() {
            return this;
        }
    }

    public static class Builder {
        private final Activity activity;
        private int containerId;
        private HeaderConfig header = new HeaderConfig();

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder containerId(int id) {
            containerId = id;
            return this;
        }

        public Builder metaData(MetaDataProvider metaData) {
            return this;
        }

        public Builder headerConfig(HeaderConfig header) {
            this.header = header;
            return this;
        }

        public void show() {
            ViewGroup container = (ViewGroup) activity.findViewById(containerId);
            LinearLayout page = new LinearLayout(activity);
            page.setOrientation(LinearLayout.VERTICAL);
            page.setPadding(32, 32, 32, 32);
            if (header.backgroundRes != 0) {
                page.setBackgroundResource(header.backgroundRes);
            }
            TextView title = new TextView(activity);
            title.setText(header.title);
            title.setTextSize(20);
            title.setTextColor(0xFFFFFFFF);
            TextView summary = new TextView(activity);
            summary.setText(header.summary);
            summary.setTextColor(0xFFFFFFFF);
            page.addView(title);
            page.addView(summary);
            container.removeAllViews();
            container.addView(page);
            lastContainerId = containerId;
        }
    }

    public static Builder builder(Activity activity) {
        return new Builder(activity);
    }

    public static void showResult(Activity activity) {
        View container = activity.findViewById(lastContainerId);
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
    }
}
