/*
 * Mutable data holder with 38 fields: ids, names, contact and identity strings, amounts as
 * doubles, yes-or-no facts as booleans, and many values kept as plain text. Each field has one
 * getter and one setter that only read or assign it, with no validation or copying. Fields start
 * at Java defaults (null, 0, 0.0, false), so an unset value looks the same as a real zero or
 * false. MyListDetailedBean has the same fields except icon.
 */
package com.we.woyaoqiangdan.Entity;

/**
 * bornCity : 中国 	//出生地
 * creditInfo : 三次以上跨行贷款
 * debtAmount : 0.0
 * hasInsurance : false
 * houseAllowMortgage : false
 * houseInfo : 无房贷
 * incomeInfo : 2万以下
 * localHouse : false
 * localVehicle : false
 * married : true
 * monthIncome : 10.0
 * period : 6
 * requireAmount : 1000.0
 * shebaoYears : 12个月以上
 * vehicleAllowMortgage : false
 * vehicleInfo : 无车贷
 * currentCompanyWorkage : 12个月以上
 * gongjijinYears : 12个月以上
 * age : 36 	//年龄
 * career : 公务员
 * discount : 0.0	//折让
 * newHouseInfo : 北京、上海、深圳有房贷
 * newInsuranceInfo : 有国家正规医疗保险
 * newMarriageInfo : 已婚生育已办结婚证
 * newVehicleInfo : 北京、上海、深圳有车贷
 */

public class ListdetailedBean {
    /**
     * An int id reads 0 until it is set, the same as a real id of 0.
     */
    private int id;//订单id
    /**
     * The only field this class has that MyListDetailedBean lacks.
     */
    private String icon;//头像
    private String userName;//姓名
    private String bornCity;
    private String creditInfo;
    /**
     * Money values are doubles, so a sample amount such as 1000.0 is binary floating point, and
     * decimal fractions may not be exact.
     */
    private double debtAmount;
    /**
     * Boolean fields expose is-prefixed getters, which gives names such as isHasInsurance for this
     * one.
     */
    private boolean hasInsurance;
    private boolean houseAllowMortgage;
    /**
     * houseInfo and newHouseInfo are separate strings; nothing here derives one from the other or
     * keeps them in step.
     */
    private String houseInfo;
    /**
     * Not in the sample list above; it stays null unless a setter fills it.
     */
    private String identificationNumber;
    private String incomeInfo;
    private boolean localHouse;
    private boolean localVehicle;
    private boolean married;
    /**
     * Stored apart from the text in incomeInfo; in the samples above, 10.0 here and 2万以下 there are
     * independent values.
     */
    private double monthIncome;
    /**
     * Held as a String, so the sample value 6 arrives as text and must be parsed before any
     * arithmetic.
     */
    private String period;//贷款期数
    private double requireAmount;//借款金额
    private String shebaoYears;
    private boolean vehicleAllowMortgage;
    private String vehicleInfo;
    private String workCompany;
    private String currentCompanyWorkage;
    private String gongjijinYears;
    /**
     * An int, matching the whole-number sample 36.
     */
    private int age;
    private String career;//职业
    /**
     * A double that is 0.0 both by default and in the sample, so an unset discount cannot be told
     * from a zero one.
     */
    private double discount;//折让
    private String newHouseInfo;//北京、上海、深圳有房贷
    private String newInsuranceInfo;//有国家正规医疗保险
    private String newMarriageInfo;//已婚生育已办结婚证
    private String newVehicleInfo;//北京、上海、深圳有车贷
    /**
     * A String, so any numeric use needs parsing, and a non-numeric value would fail at that point
     * rather than here.
     */
    private String needTicketsNum;//需要张票
    private String city;//城市
    /**
     * Its getter is isUpdate; the value is false by default.
     */
    private boolean update;//是否修改
    /**
     * Free text, with no check on allowed values.
     */
    private String status;//订单状态
    /**
     * A long, so the value may exceed the int range; this class sets no unit for it.
     */
    private long createTime;//创建时间
    /**
     * A String keeps leading zeros and a plus sign that a numeric type would drop.
     */
    private String mobileNumber;//手机号
    /**
     * Stored as free text; the class imposes no fixed set of levels.
     */
    private String level;//单子等级
    private String comment;//评价
    /**
     * Getters return the stored value and setters overwrite it, so null or empty strings pass
     * through unchanged.
     */
    public String getNewVehicleInfo() {
        return newVehicleInfo;
    }

    public void setNewVehicleInfo(String newVehicleInfo) {
        this.newVehicleInfo = newVehicleInfo;
    }

    public String getNewMarriageInfo() {
        return newMarriageInfo;
    }

    public void setNewMarriageInfo(String newMarriageInfo) {
        this.newMarriageInfo = newMarriageInfo;
    }

    public String getNewHouseInfo() {
        return newHouseInfo;
    }

    public void setNewHouseInfo(String newHouseInfo) {
        this.newHouseInfo = newHouseInfo;
    }

    public String getNewInsuranceInfo() {
        return newInsuranceInfo;
    }

    public void setNewInsuranceInfo(String newInsuranceInfo) {
        this.newInsuranceInfo = newInsuranceInfo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getShebaoYears() {
        return shebaoYears;
    }

    public void setShebaoYears(String shebaoYears) {
        this.shebaoYears = shebaoYears;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getGongjijinYears() {
        return gongjijinYears;
    }

    public void setGongjijinYears(String gongjijinYears) {
        this.gongjijinYears = gongjijinYears;
    }

    public String getCurrentCompanyWorkage() {
        return currentCompanyWorkage;
    }

    public void setCurrentCompanyWorkage(String currentCompanyWorkage) {
        this.currentCompanyWorkage = currentCompanyWorkage;
    }

    public String getWorkCompany() {
        return workCompany;
    }

    public void setWorkCompany(String workCompany) {
        this.workCompany = workCompany;
    }

    public boolean isLocalHouse() {
        return localHouse;
    }

    public void setLocalHouse(boolean localHouse) {
        this.localHouse = localHouse;
    }

    public boolean isLocalVehicle() {
        return localVehicle;
    }

    public void setLocalVehicle(boolean localVehicle) {
        this.localVehicle = localVehicle;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getBornCity() {
        return bornCity;
    }

    public void setBornCity(String bornCity) {
        this.bornCity = bornCity;
    }

    public String getCareer() {
        return career;
    }

    public void setCareer(String career) {
        this.career = career;
    }

    public String getCreditInfo() {
        return creditInfo;
    }

    public void setCreditInfo(String creditInfo) {
        this.creditInfo = creditInfo;
    }

    public double getDebtAmount() {
        return debtAmount;
    }

    public void setDebtAmount(double debtAmount) {
        this.debtAmount = debtAmount;
    }


    public boolean isHasInsurance() {
        return hasInsurance;
    }

    public void setHasInsurance(boolean hasInsurance) {
        this.hasInsurance = hasInsurance;
    }

    public boolean isHouseAllowMortgage() {
        return houseAllowMortgage;
    }

    public void setHouseAllowMortgage(boolean houseAllowMortgage) {
        this.houseAllowMortgage = houseAllowMortgage;
    }

    public String getHouseInfo() {
        return houseInfo;
    }

    public void setHouseInfo(String houseInfo) {
        this.houseInfo = houseInfo;
    }

    public String getIdentificationNumber() {
        return identificationNumber;
    }

    public void setIdentificationNumber(String identificationNumber) {
        this.identificationNumber = identificationNumber;
    }

    public String getIncomeInfo() {
        return incomeInfo;
    }

    public void setIncomeInfo(String incomeInfo) {
        this.incomeInfo = incomeInfo;
    }

    public boolean isMarried() {
        return married;
    }

    public void setMarried(boolean married) {
        this.married = married;
    }


    public boolean isVehicleAllowMortgage() {
        return vehicleAllowMortgage;
    }

    public void setVehicleAllowMortgage(boolean vehicleAllowMortgage) {
        this.vehicleAllowMortgage = vehicleAllowMortgage;
    }

    public double getMonthIncome() {
        return monthIncome;
    }

    public void setMonthIncome(double monthIncome) {
        this.monthIncome = monthIncome;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getVehicleInfo() {
        return vehicleInfo;
    }

    public void setVehicleInfo(String vehicleInfo) {
        this.vehicleInfo = vehicleInfo;
    }

    public double getRequireAmount() {
        return requireAmount;
    }

    public void setRequireAmount(double requireAmount) {
        this.requireAmount = requireAmount;
    }

    /**
     * Returns the raw string, which is null if never set, so a caller must check for null before
     * parsing it.
     */
    public String getNeedTicketsNum() {
        return needTicketsNum;
    }

    public void setNeedTicketsNum(String needTicketsNum) {
        this.needTicketsNum = needTicketsNum;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
