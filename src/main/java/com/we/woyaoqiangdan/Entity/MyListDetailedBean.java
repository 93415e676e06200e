/*
 * Mutable data holder with the same 37 fields as ListdetailedBean minus icon, declared in a
 * different order; the block comment lists sample values for many of them. Each field has one
 * getter and one setter that only read or assign it, and booleans are read through is-prefixed
 * getters. No method here converts between the two bean classes.
 */
package com.we.woyaoqiangdan.Entity;

public class MyListDetailedBean {

    /**
     * age : 37
     * bornCity : 中国
     * career : 公务员
     * creditInfo : 三次以上跨行贷款
     * debtAmount : 0
     * hasInsurance : false
     * houseAllowMortgage : false
     * houseInfo : 无房贷
     * incomeInfo : 2万以下
     * localHouse : false
     * localVehicle : false
     * married : true
     * monthIncome : 0
     * period : 6
     * requireAmount : 1000
     * shebaoYears : 12个月以上
     * vehicleAllowMortgage : false
     * vehicleInfo : 无车贷
     * currentCompanyWorkage : 12个月以上
     * gongjijinYears : 12个月以上
     */

    private int id;//订单id
    /**
     * Null until set; no check is made for empty names.
     */
    private String userName;
    /**
     * An int, so the sample 37 fits, and 0 means either unset or a real zero.
     */
    private int age;
    private String bornCity;
    private String career;
    private String creditInfo;
    /**
     * debtAmount and monthIncome are doubles; the sample shows both as 0, which is also their
     * default.
     */
    private double debtAmount;
    private boolean hasInsurance;
    private boolean houseAllowMortgage;
    private String houseInfo;
    /**
     * Absent from the sample block, so it stays null unless set.
     */
    private String identificationNumber;
    private String incomeInfo;
    private boolean localHouse;
    private boolean localVehicle;
    /**
     * Read through isMarried; it is false when never set, the same as a real false.
     */
    private boolean married;
    private double monthIncome;
    /**
     * Text even though the sample is 6, so a caller doing arithmetic must parse it.
     */
    private String period;
    /**
     * A double, so the sample 1000 is stored as 1000.0.
     */
    private double requireAmount;
    private String shebaoYears;
    private boolean vehicleAllowMortgage;
    private String vehicleInfo;
    private String workCompany;
    private String currentCompanyWorkage;
    private String gongjijinYears;
    /**
     * The four new*Info strings sit beside houseInfo, vehicleInfo and the marriage and insurance
     * fields; nothing here keeps them consistent.
     */
    private String newHouseInfo;//北京、上海、深圳有房贷
    private String newInsuranceInfo;//有国家正规医疗保险
    private String newMarriageInfo;//已婚生育已办结婚证
    private String newVehicleInfo;//北京、上海、深圳有车贷
    /**
     * A long, wide enough for values past the int range; this class sets no unit for it.
     */
    private long createTime;
    /**
     * A double that is 0.0 by default, so an unset discount equals a zero one.
     */
    private double discount;//折让率
    /**
     * A String, so a value such as "3" must be parsed before any numeric use.
     */
    private String needTicketsNum;//需要张票
    private String city;//城市
    /**
     * Read through isUpdate; false by default.
     */
    private boolean update;//是否修改
    /**
     * Free text, with no fixed set of values enforced here.
     */
    private String status;//订单状态
    /**
     * A String keeps leading zeros and a plus sign that a number type would lose.
     */
    private String mobileNumber;
    private String level;//单子等级
    private String comment;//评价

    /**
     * Accessors neither copy nor validate: setters overwrite the field, and getters return it as
     * stored, nulls included.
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

    /**
     * Returns 0 until setId has run.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isMarried() {
        return married;
    }

    public void setMarried(boolean married) {
        this.married = married;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public double getDebtAmount() {
        return debtAmount;
    }

    public void setDebtAmount(double debtAmount) {
        this.debtAmount = debtAmount;
    }

    public double getMonthIncome() {
        return monthIncome;
    }

    public void setMonthIncome(double monthIncome) {
        this.monthIncome = monthIncome;
    }

    public String getWorkCompany() {
        return workCompany;
    }

    public void setWorkCompany(String workCompany) {
        this.workCompany = workCompany;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getShebaoYears() {
        return shebaoYears;
    }

    public void setShebaoYears(String shebaoYears) {
        this.shebaoYears = shebaoYears;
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

    public boolean isVehicleAllowMortgage() {
        return vehicleAllowMortgage;
    }

    public void setVehicleAllowMortgage(boolean vehicleAllowMortgage) {
        this.vehicleAllowMortgage = vehicleAllowMortgage;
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
     * A plain String with no check; null until set.
     */
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    /**
     * Returns the raw text; a null or non-numeric value fails only where a caller parses it.
     */
    public String getNeedTicketsNum() {
        return needTicketsNum;
    }

    public void setNeedTicketsNum(String needTicketsNum) {
        this.needTicketsNum = needTicketsNum;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * level and comment are plain strings, null until set.
     */
    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
