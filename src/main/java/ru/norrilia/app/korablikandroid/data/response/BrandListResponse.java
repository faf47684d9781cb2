/*
 * Gson-filled page of brands together with the server's all_count total; read-only, as there are
 * no setters.
 */
package ru.norrilia.app.korablikandroid.data.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import ru.norrilia.app.korablikandroid.data.Brand;

public class BrandListResponse implements Serializable {

    /**
     * Total sent by the server, read on its own and not derived from the size of the brand list.
     */
    @SerializedName("all_count")
    private int allCount;

    @SerializedName("brands")
    private List<Brand> brandList;

    public int getAllCount() {
        return allCount;
    }

    public List<Brand> getBrandList() {
        return brandList;
    }
}
