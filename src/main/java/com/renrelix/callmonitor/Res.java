/*
 * Fixed integer resource IDs, grouped by kind. Layouts are returned by each card's getLayoutId.
 * Ids are looked up on the activity through BaseCard.findView. Strings are passed to
 * Resources.getString or straight to TextView.setText. Each value must match a resource packaged
 * with the app, otherwise a lookup by that id fails.
 */
package com.renrelix.callmonitor;

public final class Res {
    /**
     * Each card's getLayoutId returns one of these: FakeSpamCard the fakespam layout, RecordCard
     * the record layout, SpamMissCard the spammiss layout, SpamOffHookCard the spamoffhook layout
     * and StrangeCard the strangecard layout.
     */
    public static final class Layouts {
        public static final int renrelix_fakespam_card_layout = 2130903124;
        public static final int renrelix_fakespam_card_layout2 = 2130903125;
        public static final int renrelix_record_layout = 2130903126;
        public static final int renrelix_spammiss_card_layout = 2130903127;
        public static final int renrelix_spamoffhook_card_layout = 2130903128;
        public static final int renrelix_strangecard_layout = 2130903129;
    }

    /**
     * du_caller_btn is the primary button in every card. du_caller_close is the close image in the
     * record, spam and strange cards. content is the card's root view. du_caller_content holds the
     * body text, except in RecordCard, which uses record_content_tv. StrangeCard shows or hides
     * strange_miss_title_tv depending on whether the call was missed.
     */
    public static final class Ids {
        public static final int content = 2131427897;
        public static final int du_caller_btn = 2131427899;
        public static final int du_caller_close = 2131427901;
        public static final int du_caller_content = 2131427898;
        public static final int du_caller_headicon = 2131427902;
        public static final int record_content_tv = 2131427900;
        public static final int spam_hook_number_tv = 2131427903;
        public static final int spam_miss_title_tv = 2131427904;
        public static final int strange_miss_title_tv  = 2131427905;
    }

    /**
     * Body strings go through Html.fromHtml, so they may contain markup. du_caller_spam_content is
     * formatted with the number and a count, du_caller_strange_content with the number and title,
     * and du_caller_strange_content_new with the number alone. Pairs of button labels are chosen
     * by whether CallStateStore returns button type 1.
     */
    public static final class Strings {
        public static final int app_name = 2131034502;
        public static final int du_caller_fake_card_cancel = 2131034131;
        public static final int du_caller_fake_card_content_a = 2131034132;
        public static final int du_caller_fake_card_content_b = 2131034133;
        public static final int du_caller_fake_card_content_c = 2131034134;
        public static final int du_caller_fake_card_content_d = 2131034135;
        public static final int du_caller_fake_card_ok = 2131034136;
        public static final int du_caller_fake_card_title_a = 2131034137;
        public static final int du_caller_fake_card_title_b = 2131034138;
        public static final int du_caller_fake_card_title_c = 2131034139;
        public static final int du_caller_fake_card_title_d = 2131034140;
        public static final int du_caller_fakespam_btn = 2131034505;
        public static final int du_caller_fakespam_content = 2131034506;
        public static final int du_caller_fakespam_title = 2131034507;
        public static final int du_caller_fakespam_title2 = 2131034508;
        public static final int du_caller_spam_btn = 2131034141;
        public static final int du_caller_spam_btn2 = 2131034142;
        public static final int du_caller_spam_btn_text = 2131034143;
        public static final int du_caller_spam_btn_text2 = 2131034144;
        public static final int du_caller_spam_content = 2131034145;
        public static final int du_caller_spam_title2 = 2131034509;
        public static final int du_caller_spam_title_hook = 2131034146;
        public static final int du_caller_spam_title_miss = 2131034147;
        public static final int du_caller_spammiss_title = 2131034148;
        public static final int du_caller_spamoffhook_title = 2131034149;
        public static final int du_caller_start_record_btn = 2131034150;
        public static final int du_caller_start_record_btn2 = 2131034151;
        public static final int du_caller_start_record_content = 2131034152;
        public static final int du_caller_strange_btn = 2131034153;
        public static final int du_caller_strange_btn2 = 2131034154;
        public static final int du_caller_strange_btn2_new = 2131034155;
        public static final int du_caller_strange_btn_new = 2131034156;
        public static final int du_caller_strange_content = 2131034157;
        public static final int du_caller_strange_content_new = 2131034158;
        public static final int du_caller_strange_title_miss = 2131034159;
        public static final int temp1 = 2131034160;
        public static final int temp2 = 2131034161;
        public static final int temp3 = 2131034162;
    }
}
