/*
 * Holds twenty-two fields: a phone and a user name, a company's id, name, department and
 * occupation, company and user signature texts and images with URL twins, a logo pair, four extra
 * strings and two time fields. The sixteen-argument constructor fills only the tb_ fields from
 * tb_id to tb_username. guanggao, weeklimite, begintime, endtime, tb_time and tb_createtime start
 * null and are set only through setters. Every field has a plain getter and setter with no checks,
 * conversion or copying.
 */
package com.yl.signature.entity;

import java.util.Date;

public class SignAll {
	
	/**
	 * These four strings are not set by the constructor and stay null until their setters run.
	 */
	private String guanggao;
	private String weeklimite;
	private String begintime;
	private String endtime;
	
	/**
	 * tb_time is a String while tb_createtime is a Date; neither is derived from the other here,
	 * so the two can disagree.
	 */
	private String tb_time;
	private Date tb_createtime;
	/**
	 * A primitive int, so the no-argument constructor leaves it 0 rather than null.
	 */
	private int tb_id;
	private String tb_phone;
	/**
	 * Kept as a String, not a boolean; the class does no parsing, so callers decide what each
	 * value means.
	 */
	private String tb_iscom;
	private String tb_comid;
	private String tb_comname;
	/**
	 * Each image field has a separate _url twin; setting one never updates the other.
	 */
	private String tb_comsignimage;
	private String tb_comsignimage_url;
	private String tb_comsigntext;
	/**
	 * The same split applies to tb_comlogo and tb_comlogo_url.
	 */
	private String tb_comlogo;
	private String tb_comlogo_url;
	private String tb_comdep;
	private String tb_comocc;
	private String tb_usersigntext;
	/**
	 * The same split applies to tb_usersignimage and tb_usersignimage_url.
	 */
	private String tb_usersignimage;
	private String tb_usersignimage_url;
	private String tb_username;
	
	public String getGuanggao() {
		return guanggao;
	}
	public void setGuanggao(String guanggao) {
		this.guanggao = guanggao;
	}
	public String getWeeklimite() {
		return weeklimite;
	}
	public void setWeeklimite(String weeklimite) {
		this.weeklimite = weeklimite;
	}
	public String getBegintime() {
		return begintime;
	}
	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getTb_time() {
		return tb_time;
	}
	public void setTb_time(String tb_time) {
		this.tb_time = tb_time;
	}
	public Date getTb_createtime() {
		return tb_createtime;
	}
	/**
	 * Stores the caller's Date object itself, so later changes to that Date show up here.
	 */
	public void setTb_createtime(Date tb_createtime) {
		this.tb_createtime = tb_createtime;
	}
	public int getTb_id() {
		return tb_id;
	}
	public void setTb_id(int tb_id) {
		this.tb_id = tb_id;
	}
	public String getTb_phone() {
		return tb_phone;
	}
	public void setTb_phone(String tb_phone) {
		this.tb_phone = tb_phone;
	}
	public String getTb_iscom() {
		return tb_iscom;
	}
	public void setTb_iscom(String tb_iscom) {
		this.tb_iscom = tb_iscom;
	}
	public String getTb_comid() {
		return tb_comid;
	}
	public void setTb_comid(String tb_comid) {
		this.tb_comid = tb_comid;
	}
	public String getTb_comname() {
		return tb_comname;
	}
	public void setTb_comname(String tb_comname) {
		this.tb_comname = tb_comname;
	}
	public String getTb_comsignimage() {
		return tb_comsignimage;
	}
	public void setTb_comsignimage(String tb_comsignimage) {
		this.tb_comsignimage = tb_comsignimage;
	}
	public String getTb_comsignimage_url() {
		return tb_comsignimage_url;
	}
	public void setTb_comsignimage_url(String tb_comsignimage_url) {
		this.tb_comsignimage_url = tb_comsignimage_url;
	}
	public String getTb_comsigntext() {
		return tb_comsigntext;
	}
	public void setTb_comsigntext(String tb_comsigntext) {
		this.tb_comsigntext = tb_comsigntext;
	}
	public String getTb_comlogo() {
		return tb_comlogo;
	}
	public void setTb_comlogo(String tb_comlogo) {
		this.tb_comlogo = tb_comlogo;
	}
	public String getTb_comlogo_url() {
		return tb_comlogo_url;
	}
	public void setTb_comlogo_url(String tb_comlogo_url) {
		this.tb_comlogo_url = tb_comlogo_url;
	}
	public String getTb_comdep() {
		return tb_comdep;
	}
	public void setTb_comdep(String tb_comdep) {
		this.tb_comdep = tb_comdep;
	}
	public String getTb_comocc() {
		return tb_comocc;
	}
	public void setTb_comocc(String tb_comocc) {
		this.tb_comocc = tb_comocc;
	}
	public String getTb_usersigntext() {
		return tb_usersigntext;
	}
	public void setTb_usersigntext(String tb_usersigntext) {
		this.tb_usersigntext = tb_usersigntext;
	}
	public String getTb_usersignimage() {
		return tb_usersignimage;
	}
	public void setTb_usersignimage(String tb_usersignimage) {
		this.tb_usersignimage = tb_usersignimage;
	}
	public String getTb_usersignimage_url() {
		return tb_usersignimage_url;
	}
	public void setTb_usersignimage_url(String tb_usersignimage_url) {
		this.tb_usersignimage_url = tb_usersignimage_url;
	}
	public String getTb_username() {
		return tb_username;
	}
	public void setTb_username(String tb_username) {
		this.tb_username = tb_username;
	}
	
	
	/**
	 * Arguments go by position and, apart from tb_id, are all Strings in declaration order, so a
	 * swap compiles unnoticed.
	 */
	public SignAll(int tb_id, String tb_phone, String tb_iscom,
			String tb_comid, String tb_comname, String tb_comsignimage,
			String tb_comsignimage_url, String tb_comsigntext,
			String tb_comlogo, String tb_comlogo_url, String tb_comdep,
			String tb_comocc, String tb_usersigntext,
			String tb_usersignimage, String tb_usersignimage_url,
			String tb_username) {
		super();
		this.tb_id = tb_id;
		this.tb_phone = tb_phone;
		this.tb_iscom = tb_iscom;
		this.tb_comid = tb_comid;
		this.tb_comname = tb_comname;
		this.tb_comsignimage = tb_comsignimage;
		this.tb_comsignimage_url = tb_comsignimage_url;
		this.tb_comsigntext = tb_comsigntext;
		this.tb_comlogo = tb_comlogo;
		this.tb_comlogo_url = tb_comlogo_url;
		this.tb_comdep = tb_comdep;
		this.tb_comocc = tb_comocc;
		this.tb_usersigntext = tb_usersigntext;
		this.tb_usersignimage = tb_usersignimage;
		this.tb_usersignimage_url = tb_usersignimage_url;
		this.tb_username = tb_username;
	}
	/**
	 * Leaves every object field null and tb_id 0; fill the fields through the setters afterwards.
	 */
	public SignAll() {
		super();
	}

}
