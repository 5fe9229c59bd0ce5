package api;

import java.util.ArrayList;

public class ApiResponse {

    @p7.a_2
    @p7.c_2("data")
    private ArrayList<String> data = null;

    public ApiResponse(ArrayList<String> data) {
        this.data = data;
    }

    /**
     * Returns whatever list was passed to the constructor, which may be null.
     */
    public ArrayList<String> getData() {
        return data;
    }
}
