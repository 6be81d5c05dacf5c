/*
 * Gson data holder mapping the JSON key "bpid"; defaults to an empty string.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class BpidPayload {

    @SerializedName("bpid")
    private String bpid = "";
}
