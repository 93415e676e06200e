/*
 * Mutable holder for an identification id and a mobile number, both strings that are null until
 * set; the accessors only store and return them.
 */
package com.we.woyaoqiangdan.Entity;

public class GrabsingleBean {

    private String identificationId;
    private String mobileNumber;

    public String getIdentificationId() {
        return identificationId;
    }

    public void setIdentificationId(String identificationId) {
        this.identificationId = identificationId;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }
}
