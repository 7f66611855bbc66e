/*
 * Gson-mapped server reply carrying a list of earning entries under "list" and the aggregate
 * figures under "total", on top of the fields of ServerResponse.
 */
package com.alvaZa.driver.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DriverEarningDetail extends ServerResponse {
    public List<DriverEarningList> getList() {
        return list;
    }

    public void setList(List<DriverEarningList> list) {
        this.list = list;
    }

    @SerializedName("list")
    @Expose
    private List<DriverEarningList> list = null;

    @SerializedName("total")
    @Expose
    private DriverEarningTotal total;

    public DriverEarningTotal getTotal() {
        return total;
    }

    public void setTotal(DriverEarningTotal total) {
        this.total = total;
    }
}
