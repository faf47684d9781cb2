/*
 * One filterable parameter of a category, read by Gson with its id, name and the values it offers,
 * plus a separate list holding the values chosen for it.
 */
package ru.norrilia.app.korablikandroid.data.filter;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CategoryFilterOption implements Serializable{
    @SerializedName("values")
    private List<CategoryFilterOptionValue> optionValueList;
    /**
     * Numeric parameter id read from param_id; 0 if absent.
     */
    @SerializedName("param_id")
    private int paramId;
    @SerializedName("param_name")
    private String paramName;
    /**
     * Unannotated, so Gson fills it only from a key named selectedOptionValueList; otherwise it
     * stays null until the setter runs.
     */
    private List<CategoryFilterOptionValue> selectedOptionValueList;

    public List<CategoryFilterOptionValue> getOptionValueList() {
        return optionValueList;
    }

    public int getParamId() {
        return paramId;
    }

    public String getParamName() {
        return paramName;
    }

    public List<CategoryFilterOptionValue> getSelectedOptionValueList() {
        return selectedOptionValueList;
    }

    public void setOptionValueList(List<CategoryFilterOptionValue> optionValueList) {
        this.optionValueList = optionValueList;
    }

    public void setParamId(int paramId) {
        this.paramId = paramId;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public void setSelectedOptionValueList(List<CategoryFilterOptionValue> selectedOptionValueList) {
        this.selectedOptionValueList = selectedOptionValueList;
    }
}
