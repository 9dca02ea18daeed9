/*
 * Holds a String response as a BaseData body, reporting data type 1 and a result code that starts
 * at 0 and changes only through setResultData.
 */
package com.synono.net.data;

import com.synono.net.BaseData;

public class StringData implements BaseData {
    private String data;
    private int resultCode = 0;

    public StringData(String data) {
        this.data = data;
    }

    @Override
    public int getDatatype() {
        return 1;
    }

    @Override
    public int getResultCode() {
        return resultCode;
    }

    @Override
    public Object getBody() {
        return data;
    }

    public void setResultData(int code) {
        resultCode = code;
    }

    public void setData(String data) {
        this.data = data;
    }
}
