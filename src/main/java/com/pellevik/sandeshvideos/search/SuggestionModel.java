package com.pellevik.sandeshvideos.search;

import java.util.List;

/**
 * A set of search suggestions, handed to FetchSuggestionsListener.onFetchedSuggestor.
 */
public class SuggestionModel {
    private List<String> suggestions;

    public SuggestionModel(List<String> suggestions) {
        this.suggestions = suggestions;
    }

    public List<String> getSuggestions() {
        return suggestions;
    }
}
