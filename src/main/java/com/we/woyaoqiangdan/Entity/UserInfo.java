/*
 * Holds a user's id and name as two strings, set and read through plain accessors with no checks.
 */
package com.we.woyaoqiangdan.Entity;

public class UserInfo {
private String usrId;
private String userName;
public void setUsrId(String usrId){
	this.usrId=usrId;
}
public void setUserName(String userName){
	this.userName=userName;
}
public String getUsrId() {
	return usrId;
}
public String getUserName() {
	return userName;
}

}
