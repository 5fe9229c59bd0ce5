/*
 * Gson target for a JSON body whose "data" array of strings becomes the list returned by getData.
 */
package api;

import java.util.ArrayList;

public class ApiResponse {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("data")
    private ArrayList<String> data = null;

    public ApiResponse(ArrayList<String> data) {
        this.data = data;
    }

    public ArrayList<String> getData() {
        return data;
    }
}
