/*
 * Holds one parsed search response: a status code and the list of items found. fromJson builds it
 * from a JSONObject, and firstItem gives safe access to the first entry. The class is
 * Serializable, so whatever sits in items must be serializable too.
 */
package unnamed;

import com.calldorado.data.Item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SearchResult
        implements Serializable {
    /**
     * -1 means no status was parsed. It only changes when the JSON holds a readable "ret".
     */
    public Integer ret = Integer.valueOf(-1);
    private String clid = "";
    public ArrayList<Item> items = new ArrayList<>();

    /**
     * Returns null when result, its list or the list is empty, so callers need only one null
     * check.
     */
    public static Item firstItem(SearchResult result) {
        if ((result != null) && (result.items != null) && (result.items.size() > 0)) {
            return result.items.get(0);
        }
        return null;
    }

    /**
     * Never throws a JSONException. Parsing stops at the first error and whatever was filled so
     * far is returned. If "ret" is missing, ret stays -1 and items stays empty. If "ret" is 0 and
     * the third array element is not an object, the first two items are kept. Any ret other than 0
     * skips the items entirely.
     */
    public static SearchResult fromJson(JSONObject json) {
        SearchResult searchResult = new SearchResult();
        try {
            searchResult.ret = Integer.valueOf(json.getInt("ret"));
            if (searchResult.ret.intValue() == 0) {
                JSONArray itemsArray = json.getJSONArray("items");
                for (int i = 0; i < itemsArray.length(); i++) {
                    searchResult.items.add(Item.fromJson(itemsArray.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
        }
        return searchResult;
    }

    @Override
    public final String toString() {
        // Items are appended back to back with no separator. With ret 0 and two items the result
        // is "Search [ret=0, clid=" followed by both items' text and "]".
        StringBuilder builder = new StringBuilder();
        builder.append("Search [");
        builder.append("ret=").append(this.ret);
        builder.append(", clid=").append(this.clid);
        Iterator<Item> iterator = this.items.iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next().toString());
        }
        builder.append("]");
        return builder.toString();
    }
}
