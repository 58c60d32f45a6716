/*
 * Holds one booking as thirteen String fields, each read and written through a matching getter and
 * setter. Nothing is validated or converted: a setter stores whatever it is given, null included,
 * and each field stays null until it is set. Coordinates and the time are text too, so any parsing
 * is left to whoever reads them.
 */
package com.lorvabex.DataManager;

/**
 * One saved booking: the doctor, the department, the hospital, the phone called and the time.
 */
public class RegisterHistory {
	private String doctorId;
	private String doctorType;
	private String doctorGrade;
	private String doctorName;
	private String departmentId;
	private String departmentName;
	private String hospitalId;
	private String hospitalAddr;
	private String hospitalName;
	/**
	 * Kept as text, so leading zeros and symbols in the number survive unchanged.
	 */
	private String tel;
	/**
	 * Stored exactly as passed in. No format is enforced or checked here.
	 */
	private String time;
	/**
	 * Longitude is a String. Convert it, for example with Double.parseDouble, before any numeric
	 * or map use; that call throws on null or non-numeric text.
	 */
	private String hospitalLon;
	private String hospitalLat;

	public String getDoctorId() {
		return this.doctorId;
	}
	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}
	public String getDoctorType() {
		return this.doctorType;
	}
	public void setDoctorType(String doctorType) {
		this.doctorType = doctorType;
	}
	public String getDoctorGrade() {
		return this.doctorGrade;
	}
	public void setDoctorGrade(String doctorGrade) {
		this.doctorGrade = doctorGrade;
	}
	public String getDoctorName() {
		return this.doctorName;
	}
	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}
	public String getDepartmentId() {
		return this.departmentId;
	}
	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}
	public String getDepartmentName() {
		return this.departmentName;
	}
	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}
	public String getHospitalId() {
		return this.hospitalId;
	}
	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}
	public String getHospitalAddr() {
		return this.hospitalAddr;
	}
	public void setHospitalAddr(String hospitalAddr) {
		this.hospitalAddr = hospitalAddr;
	}
	public String getHospitalName() {
		return this.hospitalName;
	}
	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}
	public String getTel() {
		return this.tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getTime() {
		return this.time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getHospitalLon() {
		return this.hospitalLon;
	}
	public void setHospitalLon(String hospitalLon) {
		this.hospitalLon = hospitalLon;
	}
	public String getHospitalLat() {
		return this.hospitalLat;
	}
	public void setHospitalLat(String hospitalLat) {
		this.hospitalLat = hospitalLat;
	}
}
