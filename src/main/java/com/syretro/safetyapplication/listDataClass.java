/*
 * Holds one report record as strings and flattens it into backtick-separated text. toString joins
 * four fields and toCompleteString joins ten, writing null as empty; userName is stored but
 * appears in neither.
 */
package com.syretro.safetyapplication;

import java.util.Date;

public class listDataClass {

	/**
	 * A backtick inside any field cannot be told apart from this separator once the record is
	 * joined.
	 */
	private String SEPARATOR = "`";
	
	private String subject;
	private String area;
	private String subArea;
	private String userId;
	private String userName;
	private String comments;
	private String flightNo;
	private String aircraftReg;
	private String imageBase64;
	private String status;
	private String inspectionDate;
	

	@Override
	public String toString(){
		// Always yields four fields and three separators, e.g. subject "Leak", area null, subArea
		// "Bay 2", comments "Oil" gives "Leak``Bay 2`Oil".
		return  ( getSubject()==null ? "" : getSubject() ) + SEPARATOR +  
				( getArea()==null  ? "" : getArea() ) + SEPARATOR +  
				( getSubArea()==null  ? "" : getSubArea()) + SEPARATOR +  
				( getComments()==null ? "" : getComments()); 
	}
	
	public String toCompleteString(){
		// Order is userId, subject, area, subArea, comments, flightNo, aircraftReg, imageBase64,
		// status, inspectionDate with nine separators; String.split without a negative limit drops
		// trailing empty fields, so a reader must pass one to keep ten positions.
		return ( getUserId()==null ? "" : getUserId() ) + SEPARATOR + 
				( getSubject()==null ? "" : getSubject() ) + SEPARATOR +  
				( getArea()==null  ? "" : getArea() ) + SEPARATOR +  
				( getSubArea()==null  ? "" : getSubArea() ) + SEPARATOR +  
				( getComments()==null ? "" : getComments() ) + SEPARATOR +  
				( getFlightNo()==null ? "" : getFlightNo() ) + SEPARATOR +  
				( getAircraftReg()==null ? "" : getAircraftReg() ) + SEPARATOR +  
				( getImageBase64()==null ? "" : getImageBase64() )+ SEPARATOR +  
				( getStatus()==null ? "" : getStatus() ) + SEPARATOR +
				( getInspectionDate()==null ? "" : getInspectionDate() );
	}
	
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getSubArea() {
		return subArea;
	}
	public void setSubArea(String subArea) {
		this.subArea = subArea;
	}
	public String getComments() {
		return comments;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
	public String getFlightNo() {
		return flightNo;
	}
	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}
	public String getAircraftReg() {
		return aircraftReg;
	}
	public void setAircraftReg(String aircraftReg) {
		this.aircraftReg = aircraftReg;
	}
	public String getImageBase64() {
		return imageBase64;
	}
	public void setImageBase64(String imageBase64) {
		this.imageBase64 = imageBase64;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getInspectionDate() {
		return inspectionDate;
	}
	public void setInspectionDate(String inspectionDate) {
		try{
			this.inspectionDate = inspectionDate;
		}catch(Exception e){
			this.inspectionDate = DateUtils.getStringFromDate(new Date(), "yyyy-MM-dd");
		}
	}
}
