package unnamed;

import com.calldorado.data.Item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parsed search response. ret is -1 until a "ret" value is read, and items stays empty unless ret
 * is 0.
 */
public final class SearchResult
        implements Serializable {
    public Integer ret = Integer.valueOf(-1);
    private String clid = "";
    public ArrayList<Item> items = new ArrayList<>();

    /**
     * Returns null for a null result, a null list or an empty list. Otherwise it returns the first
     * item.
     */
    public static Item firstItem(SearchResult result) {
        if ((result != null) && (result.items != null) && (result.items.size() > 0)) {
            return result.items.get(0);
        }
        return null;
    }

    /**
     * Items are read only when ret is 0. A JSONException partway keeps the items parsed so far,
     * and the result is never null.
     */
    public static SearchResult fromJson(JSONObject paramJSONObject) {
        SearchResult searchResult = new SearchResult();
        try {
            searchResult.ret = Integer.valueOf(paramJSONObject.getInt("ret"));
            if (searchResult.ret.intValue() == 0) {
                JSONArray itemsArray = paramJSONObject.getJSONArray("items");
                for (int i = 0; i < itemsArray.length(); i++) {
                    searchResult.items.add(Item.fromJson(itemsArray.getJSONObject(i)));
                }
            }
        } catch (JSONException localJSONException) {
        }
        return searchResult;
    }

    @Override
    public final String toString() {
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("Search [");
        localStringBuilder.append("ret=").append(this.ret);
        localStringBuilder.append(", clid=").append(this.clid);
        Iterator<Item> localIterator = this.items.iterator();
        while (localIterator.hasNext()) {
            localStringBuilder.append(localIterator.next().toString());
        }
        localStringBuilder.append("]");
        return localStringBuilder.toString();
    }
}
