/*
 * Implements a search bar that shows either the saved search history or a list of query
 * suggestions, and turns a submitted query into a URL passed to a SearchItemClickListener. Clicks,
 * focus changes and text edits on the EditText decide which of the two lists is visible through
 * switchList. loadSuggestions fills the suggestion list at once with matching local records. It
 * then runs an HTTP request on a background HandlerThread after a 250 ms debounce and posts the
 * results back through a main-thread Handler. showingRecords, lastQuery and the current engine are
 * shared across these paths, and release must be called to stop the background thread.
 */
package com.duapps.ad.search;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.common.toolbox.R;
import com.duapps.ad.base.HttpUtils;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.base.SharedPrefsUtils;
import com.duapps.ad.search.view.Dialogs.DialogBuilder;
import com.duapps.ad.search.view.SearchHistoryAdapter;
import com.duapps.ad.search.view.SearchSuggestAdapter;
import com.duapps.ad.stats.AdStatsManager;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.json.JSONArray;

public class DuSearchView extends FrameLayout {
    private static final String TAG = DuSearchView.class.getSimpleName();

    /**
     * Found by getHostActivity; it supplies the context for the stored engine id, both adapters
     * and the delete dialogs.
     */
    private Activity hostActivity;

    private ListView recordsListView;
    private SearchHistoryAdapter recordAdapter;

    private ListView suggestionListView;
    private SearchSuggestAdapter suggestionAdapter;

    /**
     * True while the history list is the visible one; volatile because the background runnable in
     * loadSuggestions reads it to decide whether to post results.
     */
    private volatile boolean showingRecords = true;

    /**
     * Declares no methods and is only stored and returned by its accessors; search submits go
     * through SearchItemClickListener instead.
     */
    public interface ItemClickListener {

    }

    private ItemClickListener itemClickListener;

    public DuSearchView(Context context) {
        this(context, null);
    }

    /**
     * Field initializers such as history, records and mainHandler run after super and before this
     * body, so they are ready when initViews uses them.
     */
    public DuSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initEngineProvider();
        initViews(attrs);
    }

    /**
     * Store for saved queries that every submit path writes to; the dialog handlers reassign it
     * from the same getInstance call.
     */
    private SearchHistoryStore history = SearchHistoryStore.getInstance(getContext());

    private void initEngineProvider() {
        engineProvider = SearchEngineLoader.getInstance(getContext());
    }

    /**
     * Starts the background thread before any listener can call loadSuggestions, and inflates the
     * layout before any findViewById call, which would otherwise return null.
     */
    private void initViews(AttributeSet attrs) {
        hostActivity = getHostActivity();
        searchThread = new HandlerThread("mySearch");
        searchThread.start();
        searchHandler = new Handler(searchThread.getLooper());
        engineProvider = SearchEngineLoader.getInstance(hostActivity.getApplicationContext());
        inflate(getContext(), R.layout.search_bar_layout, this);

        searchBarContainer = (ViewGroup)findViewById(R.id.search_bar);

        searchArea = findViewById(R.id.search_area);
        // Delegates to searchLogo so that tapping anywhere in the area runs the same submit logic.
        searchArea.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                searchLogo.performClick();
            }

        });

        searchLogoDivider = findViewById(R.id.search_logo_divider);
        // The divider and the clear area start hidden and are shown only while the field holds
        // non-whitespace text.
        searchLogoDivider.setVisibility(View.GONE);

        clearArea = findViewById(R.id.clear_area);
        clearArea.setVisibility(View.GONE);
        clearArea.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                clearLogo.performClick();
            }

        });

        searchLogo = (ImageView)findViewById(R.id.search_logo);
        clearLogo = (ImageView)findViewById(R.id.clear_logo);
        engineIcon = (ImageView) findViewById(R.id.search_engines_icon);
        int engineId;

        // The engine is chosen by the id saved in shared preferences; its small icon is shown next
        // to the field.
        engineId = SharedPrefsUtils.getSearchEngineId(hostActivity);
        engine = engineProvider.getEngineById(engineId);
        LogHelper.d(TAG, engine.name);
        engineIcon.setImageBitmap(engine.smallIcon);

        searchLogo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Trimmed input is used, so a query made only of spaces is ignored and nothing is
                // saved or submitted.
                String inputContent = searchEditText.getText().toString().trim();
                if (TextUtils.isEmpty(inputContent)) {
                    return;
                }
                LogHelper.d(TAG, "inputContent = " + inputContent);
                // The suggestion count is reported only when the suggestion list is on screen at
                // the moment of submit.
                if(isSuggestionListVisible()){
                    AdStatsManager.getInstance(getContext()).reportSuggestionCount(suggestionAdapter.getCount());
                }
                // Clearing focus runs the focus listener, which hides both lists before the query
                // is saved and submitted.
                clearSearchFocus();
                toggleKeyboard(true);
                history.saveRecord(inputContent);
                AdStatsManager.getInstance(getContext()).reportSearchEngine(String.valueOf(engine.id));
                if (null != searchItemClickListener) {
                    // Storing the submitted text lets a later click on the unchanged field skip
                    // reloading suggestions.
                    lastQuery = inputContent;
                    searchItemClickListener.onSearchSubmit(buildSearchUrl(inputContent));
                }
            }

        });
        clearLogo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // setText("") reaches onTextChanged with empty text, which brings back the history
                // list; the keyboard is then shown again.
                searchEditText.setText("");
                searchEditText.requestFocus();
                toggleKeyboard(false);
            }

        });
        searchEditText = (EditText)findViewById(R.id.search_edit_text);

        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Edits are ignored while the bar is unfocused, so text set from code at that time
                // does not switch lists or start a request.
                if (!searchFocused) {
                    return;
                }
                String trimString = s.toString().trim();
                // The first three branches only log, and they apply when the trimmed text equals
                // the trimmed text before the edit, ignoring case. For example, "cat " becoming
                // "cat" is a deletion (before 1, count 0). Typing a space after "cat" inserts only
                // whitespace, and an IME replacing "cat" with "Cat" has equal before and count;
                // none of these reload suggestions.
                if (!TextUtils.isEmpty(trimString) && trimString.equalsIgnoreCase(lastText)
                        && before > 0 && count == 0) {
                    LogHelper.d(TAG, "删除空格");
                } else if (!TextUtils.isEmpty(trimString) && trimString.equalsIgnoreCase(lastText)
                        && TextUtils.isEmpty(s.toString().substring(start, start + count).trim())) {
                    LogHelper.d(TAG, "添加空格");
                } else if (!TextUtils.isEmpty(trimString) && trimString.equalsIgnoreCase(lastText)
                        && before == count) {
                    LogHelper.d(TAG, "软键盘覆盖");
                } else if (trimString.length() > 0) {
                    clearArea.setVisibility(View.VISIBLE);
                    searchLogoDivider.setVisibility(View.VISIBLE);
                    switchList(false);
                    loadSuggestions(trimString);
                } else {
                    clearArea.setVisibility(View.GONE);
                    searchLogoDivider.setVisibility(View.GONE);

                    records = history.getRecentRecords();
                    recordAdapter.setItems(records);

                    // Requesting focus runs the focus listener, which shows the history list
                    // itself; if focus is already held, the list is switched here instead.
                    if (!searchEditText.isFocused()) {
                        LogHelper.d(TAG, "mSearchEditText.isFocused");
                        searchEditText.requestFocus();
                    } else {
                        switchList(true);
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the trimmed pre-edit text for the comparisons in onTextChanged.
                lastText = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchEditText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A click marks the bar focused and reports it. Empty text shows the history list.
                // Text different from lastQuery reloads suggestions. Text equal to lastQuery,
                // ignoring case, leaves the lists as they are.
                searchFocused = true;
                AdStatsManager.getInstance(getContext()).reportSearchBarClick();
                String clickTxt = searchEditText.getText().toString().trim();
                if (TextUtils.isEmpty(clickTxt)) {
                    records = history.getRecentRecords();
                    recordAdapter.setItems(records);
                    switchList(true);
                } else if (!clickTxt.equalsIgnoreCase(lastQuery)) {
                    switchList(false);
                    loadSuggestions(clickTxt);
                }
            }

        });
        searchEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                LogHelper.d(TAG, "onFocusChange ---> " + hasFocus);
                // searchFocused is updated and the outside listener notified before the lists are
                // shown or hidden.
                searchFocused = hasFocus;
                if (null != searchBarFocusListener) {
                    searchBarFocusListener.onFocusChanged(hasFocus);
                }
                setSearchFocusedInternal(hasFocus);
            }

        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                LogHelper.d(TAG, "onEditorAction");
                boolean handled = false;
                switch (actionId) {
                // Submits like the search logo does, but it does not report the engine or update
                // lastQuery.
                case EditorInfo.IME_ACTION_SEARCH:
                    handled = true;
                    String content = searchEditText.getText().toString().trim();

                    if (!TextUtils.isEmpty(content)) {
                        if(isSuggestionListVisible()){
                            AdStatsManager.getInstance(getContext()).reportSuggestionCount(suggestionAdapter.getCount());
                        }
                        clearSearchFocus();
                        toggleKeyboard(true);
                        history.saveRecord(content);
                        if (null != searchItemClickListener) {
                            searchItemClickListener.onSearchSubmit(buildSearchUrl(content));
                        }
                    }
                    break;
                default:
                    break;
                }

                // Only the search action is consumed; returning false for other actions leaves
                // them to the default handling.
                return handled;
            }

        });

        recordsListView = (ListView)findViewById(R.id.search_records_listview);
        // Starts with the empty records list from the field initializer; the list is filled on
        // focus or click.
        recordAdapter = new SearchHistoryAdapter(hostActivity, records);
        recordsListView.setAdapter(recordAdapter);

        recordsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // An entry with empty content is treated as the clear-all item and opens a
                // confirmation dialog; any other entry is saved again and submitted.
                SearchRecord record = (SearchRecord)parent.getItemAtPosition(position);
                String content = record.getContent();
                LogHelper.d(TAG, "onItemClick ---> " + record);

                if (TextUtils.isEmpty(content)) {

                    DialogBuilder builder = new DialogBuilder(hostActivity);
                    builder.setMessage(getResources().getString(R.string.search_delete_all_records_dialog));
                    builder.setPositiveButton(getResources().getString(R.string.search_delete_confirm),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();
                                    // Clears the stored history and gives the adapter a fresh
                                    // empty list so the screen matches the store.
                                    history = SearchHistoryStore.getInstance(getContext());
                                    history.clearRecords();
                                    recordAdapter.setItems(new ArrayList<SearchRecord>());
                                    AdStatsManager.getInstance(getContext()).reportRecordsClear();
                                }
                            });
                    builder.setNegativeButton(getResources().getString(R.string.search_delete_cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                } else {
                    // The record is saved even with no listener set, but the text, focus, stats
                    // and submit all depend on the listener.
                    history.saveRecord(content);
                    if (null != searchItemClickListener) {
                        searchEditText.setText(content);
                        searchEditText.clearFocus();
                        AdStatsManager.getInstance(getContext()).reportRecordClick();
                        AdStatsManager.getInstance(getContext()).reportSearchEngine(String.valueOf(engine.id));
                        searchItemClickListener.onSearchSubmit(buildSearchUrl(content));
                    }
                }
            }

        });

        recordsListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // The long-press handler always returns true to consume the event, so the item
                // click handler does not also fire; entries with empty content get no dialog.
                final String content = ((SearchRecord)parent.getItemAtPosition(position)).getContent();

                if (!TextUtils.isEmpty(content)) {
                    DialogBuilder builder = new DialogBuilder(hostActivity);
                    builder.setMessage(getResources().getString(R.string.search_delete_single_record));
                    builder.setPositiveButton(getResources().getString(R.string.search_delete_confirm),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();
                                    history = SearchHistoryStore.getInstance(getContext());
                                    history.deleteRecord(content);
                                    // The adapter is reloaded from the store rather than edited in
                                    // place, so it reflects the store's order and limit.
                                    recordAdapter.setItems(history.getRecentRecords());
                                    AdStatsManager.getInstance(getContext()).reportRecordDelete();
                                }
                            });
                    builder.setNegativeButton(getResources().getString(R.string.search_delete_cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                }
                return true;
            }

        });

        // suggestion list
        suggestionListView = (ListView)findViewById(R.id.search_mysearch_listview);
        suggestionListView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Touching the suggestion list hides the keyboard; returning false lets scrolling
                // and item clicks go on as usual.
                toggleKeyboard(true);

                return false;
            }
        });

        suggestionAdapter = new SearchSuggestAdapter(hostActivity);
        suggestionListView.setAdapter(suggestionAdapter);
        suggestionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A suggestion click reports stats, saves the text, puts it in the field, clears
                // focus (hiding the lists) and submits it.
                SearchRecord record = (SearchRecord)parent.getItemAtPosition(position);
                String content = record.getContent();
                LogHelper.d(TAG, "onItemClick ---> " + content);
                if (!TextUtils.isEmpty(content)) {
                    AdStatsManager.getInstance(getContext()).reportSuggestionClick();
                    AdStatsManager.getInstance(getContext()).reportSuggestionCount(suggestionAdapter.getCount());
                    AdStatsManager.getInstance(getContext()).reportSearchEngine(String.valueOf(engine.id));
                    history.saveRecord(content);
                    searchEditText.setText(content);
                    searchEditText.clearFocus();
                    if (null != searchItemClickListener) {
                        searchItemClickListener.onSearchSubmit(buildSearchUrl(content));
                    }

                }
            }

        });
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext until it finds an Activity; it returns
     * null if the chain ends without one.
     */
    private Activity getHostActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }

    public ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Last history snapshot given to recordAdapter; it is replaced, not changed in place, each
     * time history is reloaded.
     */
    private List<SearchRecord> records = new ArrayList<SearchRecord>();
    private ViewGroup searchBarContainer;
    /**
     * Set by the field's click and focus listeners and by clearSearchFocus; onTextChanged acts
     * only while it is true.
     */
    private boolean searchFocused;
    /**
     * Carries suggestion results from the background thread to the UI thread; pending posts are
     * dropped in release.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private HandlerThread searchThread;
    /**
     * Runs on searchThread and holds at most one pending suggestion request, since loadSuggestions
     * removes all callbacks before posting.
     */
    private Handler searchHandler;
    private View clearArea;
    private View searchArea;
    private View searchLogoDivider;

    private ImageView searchLogo;
    private ImageView engineIcon;
    private ImageView clearLogo;

    private EditText searchEditText;

    /**
     * Trimmed text captured in beforeTextChanged, used to spot edits that change only whitespace.
     */
    private String lastText;
    /**
     * Written on the main thread and read by the background runnable, hence volatile; a response
     * for any other query is discarded.
     */
    private volatile String lastQuery;

    private void loadSuggestions(final String inputString) {
        LogHelper.d(TAG, "getMySearchWords inputString : " + inputString);
        // This list is shared with the background runnable, which adds remote suggestions after
        // the local ones. The adapter is emptied first so the previous suggestions disappear at
        // once.
        final List<SearchRecord> adapterRecords = new ArrayList<SearchRecord>();
        suggestionAdapter.updateData(adapterRecords, "");
        List<SearchRecord> localItems = history.searchRecords(inputString);
        if (localItems.size() > 0) {
            adapterRecords.addAll(localItems);
            // Local matches are shown straight away, but only while the suggestion list is the
            // visible one.
            if (!showingRecords && !TextUtils.isEmpty(inputString.trim())) {
                suggestionAdapter.updateData(adapterRecords, inputString);
            }
        }
        // Encoded now, on the calling thread, because the runnable builds the request URL from it
        // later.
        final String encodedQuery = Uri.encode(inputString);
        lastQuery = inputString;
        // Debounce: drop the pending request before scheduling a new one
        try {
            // Debounce: typing "c", "ca" and "cat" within 250 ms cancels the first two requests,
            // so only the one for "cat" is sent.
            searchHandler.removeCallbacksAndMessages(null);
            searchHandler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    try {
                        HttpResponse result = HttpUtils.execute(
                                new URL("https://ssmsp-m.ask.com/query?hi=0&num="
                                        + (8 - history.searchRecords(inputString).size()) + "&q=" + encodedQuery), null, true);
                        int statusCode = result.getStatusLine().getStatusCode();
                        if (statusCode == HttpStatus.SC_OK) {
                            String json = HttpUtils.readBody(result);
                            JSONArray jsonArray = new JSONArray(json);
                            // The body is read as a JSON array whose first element echoes the
                            // query and whose second element is an array of strings. A response
                            // whose echo differs from the current lastQuery, ignoring case, is
                            // dropped.
                            String query = jsonArray.getString(0);
                            if (lastQuery.equalsIgnoreCase(query)) {
                                JSONArray suggestions = jsonArray.getJSONArray(1);
                                for (int i = 0; i < suggestions.length(); i++) {
                                    if (!TextUtils.isEmpty(suggestions.getString(i))) {
                                        // contains is case-sensitive against the lowercased query,
                                        // so for lastQuery "Cat" the string "cat food" is kept and
                                        // "Cat food" is not.
                                        if(suggestions.getString(i).contains(lastQuery.toLowerCase())){
                                            SearchRecord record = new SearchRecord(suggestions.getString(i), 1);
                                            adapterRecords.add(record);
                                        }
                                    }
                                }
                                // Results are posted only if the suggestion list is still showing;
                                // adapterRecords then holds the local matches followed by the
                                // remote ones.
                                if (!showingRecords) {
                                    mainHandler.post(new Runnable() {

                                        @Override
                                        public void run() {

                                            // lastQuery is checked again on the main thread
                                            // because it may have changed since the post.
                                            if (!TextUtils.isEmpty(lastQuery)) {
                                                suggestionAdapter.updateData(adapterRecords, lastQuery.trim());
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any network, status or JSON failure is only logged, and the list keeps
                        // whatever local matches it already shows.
                        LogHelper.e(TAG, "getMySearchWords ---> " + e.getMessage());
                    }
                }
            }, 250);

        } catch (Exception e) {
            LogHelper.e(TAG, e.getMessage());
        }
    }

    /**
     * Gaining focus shows history for empty text or suggestions for existing text. Losing focus
     * hides both lists and the keyboard.
     */
    private void setSearchFocusedInternal(boolean focused) {
        LogHelper.d(TAG, "setSearchFocusedInternal");
        if (focused) {
            AdStatsManager.getInstance(getContext()).reportSearchBarClick();
            // Untrimmed text is checked here, so a field holding only spaces takes the suggestion
            // branch, and loadSuggestions then shows no local results.
            String content = searchEditText.getEditableText().toString();
            if (TextUtils.isEmpty(content)) {
                clearArea.setVisibility(View.GONE);
                searchLogoDivider.setVisibility(View.GONE);
                records = history.getRecentRecords();
                recordAdapter.setItems(records);
                switchList(true);
            } else {
                clearArea.setVisibility(View.VISIBLE);
                searchLogoDivider.setVisibility(View.VISIBLE);
                switchList(false);
                loadSuggestions(content);
            }
        } else {
            suggestionListView.setVisibility(View.GONE);
            recordsListView.setVisibility(View.GONE);
            toggleKeyboard(true);
        }
    }

    /**
     * Exactly one list is visible afterwards; showingRecords follows the choice, and a records
     * view is reported only when the history list has items.
     */
    private void switchList(boolean showRecords) {
        if (showRecords) {
            showingRecords = true;
            if(recordsListView.getCount()>0){
                AdStatsManager.getInstance(getContext()).reportRecordsShow();
            }
            suggestionListView.setVisibility(View.GONE);
            recordsListView.setVisibility(View.VISIBLE);
        } else {
            showingRecords = false;
            suggestionListView.setVisibility(View.VISIBLE);
            recordsListView.setVisibility(View.GONE);
        }
    }

    /**
     * hide true hides the keyboard for the field's window; false asks to show it for the field.
     */
    private void toggleKeyboard(boolean hide) {
        InputMethodManager imm = (InputMethodManager)getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (hide) {
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private SearchBarFocusListener searchBarFocusListener;
    private SearchItemClickListener searchItemClickListener;
    private SearchEngineLoader engineProvider;
    private SearchEngine engine;

    public interface SearchItemClickListener {
        void onSearchSubmit(String url);
    }

    public interface SearchBarFocusListener {
        void onFocusChanged(boolean focused);
    }

    public boolean isSearchFocused() {
        return searchFocused;
    }

    public void setOnSearchBarOnFocusListener(SearchBarFocusListener f) {
        searchBarFocusListener = f;
    }

    public void setOnSearchItemClickListener(SearchItemClickListener l) {
        searchItemClickListener = l;
    }

    /**
     * A focused field loses focus, and its focus listener resets state. Otherwise searchFocused is
     * cleared and the listener told, but only when a focus listener is set.
     */
    public void clearSearchFocus() {
        if (searchEditText.isFocused()) {
            searchEditText.clearFocus();
        } else {
            if (null != searchBarFocusListener) {
                searchFocused = false;
                searchBarFocusListener.onFocusChanged(false);
            }
        }
    }

    /**
     * setText("") passes through onTextChanged, which shows the history list if the bar is
     * focused; the controls are then hidden here as well.
     */
    public void clearInput() {
        searchEditText.setText("");
        clearArea.setVisibility(View.GONE);
        searchLogoDivider.setVisibility(View.GONE);
    }

    public void refreshEngine() {
        // Selects the stored engine id again, as initViews does.
        engine = engineProvider.getEngineById(SharedPrefsUtils.getSearchEngineId(hostActivity));
        engineIcon.setImageBitmap(engine.smallIcon);
    }

    private boolean isSuggestionListVisible() {
        return (suggestionListView.getVisibility() == View.VISIBLE);
    }

    /**
     * 供外部销毁
     */
    public void release() {
        // 释放资源
        searchThread.quit();
        // Quits the background looper and drops pending work on both handlers, so no queued
        // request or UI update runs after this.
        searchHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void setCurrentSearchContent(String content) {
        // Passes through the TextWatcher, so the lists change only if the bar is focused at the
        // time.
        this.searchEditText.setText(content);
    }

    /**
     * When non-empty, buildSearchUrl appends it as a type parameter to every submitted URL.
     */
    private String sourceTag;

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    /**
     * The query is URI-encoded and appended to engine.url, and sourceTag adds a type parameter.
     * For example, url "…&q=" with query "cats" and tag "home" gives "…&q=cats&type=home".
     */
    public String buildSearchUrl(String query) {
        if(!TextUtils.isEmpty(sourceTag)){
            return engine.url + Uri.encode(query) +"&type="+sourceTag;
        } else {
            return engine.url + Uri.encode(query);
        }
    }

}
