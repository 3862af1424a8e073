/*
 * Callback that receives a list of ResultItem results when they are ready.
 */
package app.settings;

import java.util.List;

import model.ResultItem;

public interface ResultListener{
        void onResult(List<ResultItem> results);
    }
