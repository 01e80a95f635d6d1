package com.velvenia.easyalarm.youtube.tasks.search;

import java.util.ArrayList;

/**
 * Receives the search suggestions of a YoutubeSearchTask.
 */
public interface SuggestionCallback {

    /**
     * @param suggestions the suggested queries, or null when none could be had
     */
    void showSuggestions(ArrayList<String> suggestions);
}
