/*
 * Gson mapping for a zone name and its priority list. The list starts empty rather than null.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PriorityZone {

    @SerializedName("zone")
    String zone;

    @SerializedName("priorityList")
    List<String> priorityList = new ArrayList<>();
}
