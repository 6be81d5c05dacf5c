/*
 * Mutable holder for a targeting list's name, version, type, targeting key and value, and its
 * string entries; it can start empty or be filled field by field from a parsed TargetingNameList.
 */
package com.calldorado.data;

import java.util.ArrayList;
import java.util.List;

public class ReplyTargetingList {
    /**
     * All five strings stay null until they are set or copied from a TargetingNameList.
     */
    String listName = null, listVersion = null, listType = null, targetingKey = null, targetingVal = null;
    List<String> dataList = new ArrayList<>();

    public ReplyTargetingList(){
    }

    /**
     * The data list is shared with the source rather than copied, so addDataListValue here also
     * adds to the TargetingNameList's list, and the reverse.
     */
    public ReplyTargetingList(TargetingNameList targetingNameList){
        dataList = targetingNameList.dataList;
        listName = targetingNameList.name;
        listVersion = targetingNameList.version;
        listType = targetingNameList.type;
        targetingKey = targetingNameList.targetingKey;
        targetingVal = targetingNameList.targetingValue;
    }

    public ReplyTargetingList(String data){
        // The argument is ignored
    }

    public String getListName() {
        return listName;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    public String getListVersion() {
        return listVersion;
    }

    public void setListVersion(String listVersion) {
        this.listVersion = listVersion;
    }

    public String getListType() {
        return listType;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public String getTargetingKey() {
        return targetingKey;
    }

    public void setTargetingKey(String targetingKey) {
        this.targetingKey = targetingKey;
    }

    public String getTargetingVal() {
        return targetingVal;
    }

    public void setTargetingVal(String targetingVal) {
        this.targetingVal = targetingVal;
    }

    /**
     * Returns the live list; changes made by the caller affect this object.
     */
    public List<String> getDataList(){
        return dataList;
    }

    public void addDataListValue(String val){
        dataList.add(val);
    }
}
