// Stand-in for the Baidu suggestion search's request (not served).
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {
    String keyword = "", city = "";
    boolean cityLimit;

    public SuggestionSearchOption keyword(String keyword) { this.keyword = keyword == null ? "" : keyword; return this; }
    public SuggestionSearchOption city(String city) { this.city = city == null ? "" : city; return this; }
    public SuggestionSearchOption citylimit(boolean limit) { cityLimit = limit; return this; }
}
