/*
 * Carries one record's values as a mutable object: every private field has one getter that returns
 * it and one setter that overwrites it, with no validation, conversion or links between fields.
 * Callers fill an instance through the setters and read it back through the getters. Nothing is
 * computed, so a getter returns exactly what the last setter stored. A field that no setter has
 * touched keeps its Java default: null for strings, 0 or 0.0 for numbers and false for booleans.
 */
package com.we.woyaoqiangdan.Entity;

/**
 * Declares no constructor, so only the implicit no-argument one exists and every value arrives
 * through a setter.
 */
public class MyListsBean {
	private String userName;
	/**
	 * Primitive int, so an unset id reads as 0 and cannot be told apart from a stored 0.
	 */
	private int id;
	/**
	 * The boolean fields default to false, so a getter cannot tell a stored false from a field
	 * that was never set.
	 */
	private boolean married;
	private boolean update;
	/**
	 * Kept as free text; nothing in this class parses or checks its format.
	 */
	private String period;
	/**
	 * Amounts are binary doubles, so decimal sums round: 0.1 + 0.2 gives 0.30000000000000004, not
	 * 0.3.
	 */
	private double debtAmount;
	private double monthIncome;
	private String workCompany;

	private String mobileNumber;
	private String status;

	private boolean localHouse;
	private boolean localVehicle;
	private int age;
	private String bornCity;
	private String career;
	private String creditInfo;
	private boolean hasInsurance;
	private boolean houseAllowMortgage;
	private String houseInfo;
	private String incomeInfo;
	private boolean vehicleAllowMortgage;
	private String vehicleInfo;
	private double requireAmount;
	private String city;
	/**
	 * Stored as a raw long with no unit conversion; it reads as 0 when unset.
	 */
	private long createTime;
	private double discount;
	/**
	 * Held as a String despite its name, so any numeric use needs parsing by the caller, and it is
	 * null until set.
	 */
	private String needTicketsNum;
	private String comment;
	private String icon;
	private String level;
	/**
	 * These String fields are independent of the older fields with similar names; setting
	 * newHouseInfo, for example, leaves houseInfo and localHouse unchanged.
	 */
	private String newInsuranceInfo;
	private String newVehicleInfo;
	private String newMarriageInfo;
	private String newHouseInfo;
	
	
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
	/**
	 * JavaBeans introspection reads this getter, together with setHasInsurance, as the boolean
	 * property hasInsurance.
	 */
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
	public String getNeedTicketsNum() {
		return needTicketsNum;
	}
	public void setNeedTicketsNum(String needTicketsNum) {
		this.needTicketsNum = needTicketsNum;
	}
	public String getComment() {
		return comment;
	}
	/**
	 * Overwrites any earlier comment; null is accepted and stored as is.
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getLevel() {
		return level;
	}
	/**
	 * Accepts any string, including null or empty; no set of allowed levels is enforced.
	 */
	public void setLevel(String level) {
		this.level = level;
	}

}
