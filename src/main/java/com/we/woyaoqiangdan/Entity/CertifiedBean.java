/*
 * Read-only record of a real-name certification: name, certification number, company, city, three
 * image strings and a status code. With no setters or constructor the fields are filled
 * reflectively, and Serializable lets a whole instance travel in an Intent or Bundle.
 */
package com.we.woyaoqiangdan.Entity;

import java.io.Serializable;

/**
 * 实名认证信息；status 1 通过，0 审核中，-1 失败
 */
public class CertifiedBean implements Serializable {
    private int status;
    private String realName;
    private String certificationId;
    private String companyInfo;
    private String city;
    private String idFrontImg;
    private String idBackImg;
    private String nameCardImg;

    public int getStatus() {
        return status;
    }

    public String getRealName() {
        return realName;
    }

    public String getCertificationId() {
        return certificationId;
    }

    public String getCompanyInfo() {
        return companyInfo;
    }

    public String getCity() {
        return city;
    }

    public String getIdFrontImg() {
        return idFrontImg;
    }

    public String getIdBackImg() {
        return idBackImg;
    }

    public String getNameCardImg() {
        return nameCardImg;
    }
}
