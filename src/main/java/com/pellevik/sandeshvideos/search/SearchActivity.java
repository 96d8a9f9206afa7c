package com.pellevik.sandeshvideos.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellevik.sandeshvideos.R;
import com.pellevik.sandeshvideos.constants.Constants;
import com.pellevik.sandeshvideos.constants.Key;
import com.pellevik.sandeshvideos.utils.DialogUtils;
import com.pellevik.sandeshvideos.utils.SadhnaDBHelper;
import com.pellevik.sandeshvideos.utils.TrackingUtils;
import com.pellevik.sandeshvideos.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Asks for a search query. While the user types, earlier searches containing the text are listed
 * from the search history, newest first. A picked suggestion or a submitted query is stored in
 * the history and returned with RESULT_OK under "key_search_query".
 */
public class SearchActivity extends AppCompatActivity implements FetchSuggestionsListener {

    private EditText edtQuery;
    private List<String> suggestions;
    private ArrayAdapter<String> adapter;
    private SadhnaDBHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        dbHelper = new SadhnaDBHelper(this);

        suggestions = new ArrayList<>();
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, suggestions);
        ListView listSuggestions = findViewById(R.id.list_search_suggestions);
        listSuggestions.setAdapter(adapter);
        listSuggestions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onQueryCompleted(suggestions.get(position));
            }
        });

        edtQuery = findViewById(R.id.edt_search_query);
        edtQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                fetchSuggestions(s.toString());
            }
        });
        // The keyboard's search action, or Enter on a hardware keyboard, submits the query.
        edtQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    onQueryCompleted(v.getText().toString());
                    return true;
                }
                return false;
            }
        });

        // An empty text matches every stored term, so the whole history shows at first.
        fetchSuggestions("");

        TrackingUtils.sendScreenTracker(this, Constants.SEARCH);
    }

    private void fetchSuggestions(String text) {
        onFetchedSuggestor(dbHelper.getSearchHistory(text.trim()));
    }

    @Override
    public void onFetchedSuggestor(SuggestionModel suggestionModel) {
        onFetchedSuggestor(suggestionModel.getSuggestions());
    }

    @Override
    public void onFetchedSuggestor(List<String> suggestionList) {
        suggestions.clear();
        suggestions.addAll(suggestionList);
        adapter.notifyDataSetChanged();
    }

    /**
     * An empty query is refused with a message; any other is stored (moving a repeated term to
     * the top of the history) and returned to the caller.
     */
    @Override
    public void onQueryCompleted(String textToSearch) {
        String query = textToSearch.trim();
        if (query.isEmpty()) {
            DialogUtils.showMessage(this, getString(R.string.msg_empty_search_query), Toast.LENGTH_SHORT, false);
            return;
        }

        dbHelper.addSearchHistory(query);

        Intent data = new Intent();
        data.putExtra(Key.SEARCH_QUERY, query);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onErrorFetchedSuggestor(String errorMessage) {
        DialogUtils.showMessage(this, errorMessage, Toast.LENGTH_SHORT, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        super.finish();
        // The callers open this screen without animation; it closes the same way.
        Utils.animateActivity(this, "zero");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
