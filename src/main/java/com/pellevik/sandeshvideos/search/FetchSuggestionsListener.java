/*
 * Callback contract for suggestion lookups: a model or string list, a completed query, or an error
 * message.
 */
package com.pellevik.sandeshvideos.search;

import java.util.List;

public interface FetchSuggestionsListener {
    void onFetchedSuggestor(SuggestionModel suggestionModel);
    void onQueryCompleted(String textToSearch);
    void onFetchedSuggestor(List<String> suggestionList);
    void onErrorFetchedSuggestor(String errorMessage);
}
