/*
 * Holds one record of display fields, a time window, jump settings and a block of app details, and
 * can be filled from a JSON object through Gson. An instance comes from the empty constructor, the
 * all-fields constructor, or buildJson, which maps JSON keys onto fields of the same name. Every
 * field is a String or an Integer, so any of them may be null.
 */
package com.yl.signature.entity;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONObject;

public class ActionBean implements Serializable {
	private String id, title, banner;
	/**
	 * Integer rather than int, so an absent JSON key leaves null instead of 0; callers must check
	 * for null before unboxing. The same holds for jumptype and isshow.
	 */
	private Integer status;
	/**
	 * starttime and endtime are kept as raw strings; nothing in this class parses or compares
	 * them.
	 */
	private String content, starttime, endtime, activeobjects;
	private String appid;
	private Integer jumptype;
	private String link, packagename, parameter, memo;
	// 外应用专用
	private String appname, applogo, appdownloadfile, appcontent,
			appdownloadnum, appsupplier, appdatecreated, appsize, apptype,
			markedwords;
	/**
	 * Set only from JSON, the constructor or its setter; this class itself never reads it.
	 */
	private Integer isshow;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getActiveobjects() {
		return activeobjects;
	}

	public void setActiveobjects(String activeobjects) {
		this.activeobjects = activeobjects;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public Integer getJumptype() {
		return jumptype;
	}

	public void setJumptype(Integer jumptype) {
		this.jumptype = jumptype;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public String getParameter() {
		return parameter;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public String getApplogo() {
		return applogo;
	}

	public void setApplogo(String applogo) {
		this.applogo = applogo;
	}

	public String getAppdownloadfile() {
		return appdownloadfile;
	}

	public void setAppdownloadfile(String appdownloadfile) {
		this.appdownloadfile = appdownloadfile;
	}

	public String getAppcontent() {
		return appcontent;
	}

	public void setAppcontent(String appcontent) {
		this.appcontent = appcontent;
	}

	public String getAppdownloadnum() {
		return appdownloadnum;
	}

	public void setAppdownloadnum(String appdownloadnum) {
		this.appdownloadnum = appdownloadnum;
	}

	public String getAppsupplier() {
		return appsupplier;
	}

	public void setAppsupplier(String appsupplier) {
		this.appsupplier = appsupplier;
	}

	public String getAppdatecreated() {
		return appdatecreated;
	}

	public void setAppdatecreated(String appdatecreated) {
		this.appdatecreated = appdatecreated;
	}

	public String getAppsize() {
		return appsize;
	}

	public void setAppsize(String appsize) {
		this.appsize = appsize;
	}

	public String getApptype() {
		return apptype;
	}

	public void setApptype(String apptype) {
		this.apptype = apptype;
	}

	public String getMarkedwords() {
		return markedwords;
	}

	public void setMarkedwords(String markedwords) {
		this.markedwords = markedwords;
	}

	public Integer getIsshow() {
		return isshow;
	}

	public void setIsshow(Integer isshow) {
		this.isshow = isshow;
	}

	public ActionBean() {
	}

	/**
	 * Takes all 25 fields by position in declaration order; most neighbouring parameters are
	 * Strings, so two swapped arguments still compile and must be checked against the parameter
	 * list.
	 */
	public ActionBean(String id, String title, String banner, Integer status,
			String content, String starttime, String endtime,
			String activeobjects, String appid, Integer jumptype, String link,
			String packagename, String parameter, String memo, String appname,
			String applogo, String appdownloadfile, String appcontent,
			String appdownloadnum, String appsupplier, String appdatecreated,
			String appsize, String apptype, String markedwords, Integer isshow) {
		super();
		this.id = id;
		this.title = title;
		this.banner = banner;
		this.status = status;
		this.content = content;
		this.starttime = starttime;
		this.endtime = endtime;
		this.activeobjects = activeobjects;
		this.appid = appid;
		this.jumptype = jumptype;
		this.link = link;
		this.packagename = packagename;
		this.parameter = parameter;
		this.memo = memo;
		this.appname = appname;
		this.applogo = applogo;
		this.appdownloadfile = appdownloadfile;
		this.appcontent = appcontent;
		this.appdownloadnum = appdownloadnum;
		this.appsupplier = appsupplier;
		this.appdatecreated = appdatecreated;
		this.appsize = appsize;
		this.apptype = apptype;
		this.markedwords = markedwords;
		this.isshow = isshow;
	}

	/**
	 * Turns the JSONObject back into text and lets Gson fill a new bean through the no-argument
	 * constructor. JSON keys must match field names exactly, so "packagename" must be lowercase;
	 * unknown keys are ignored and missing keys stay null. For example, {"id":"7","jumptype":2}
	 * yields id "7", jumptype 2 and every other field null. A null argument, or a value Gson
	 * cannot convert such as "status":"abc", makes the method return null.
	 */
	public static ActionBean buildJson(JSONObject jobj) {
		try {
			Gson g = new Gson();
			return g.fromJson(jobj.toString(), ActionBean.class);
		} catch (Exception ex) {
			// Exceptions are printed and then fall through to return null; any other Throwable is
			// swallowed with no output and also yields null.
			ex.printStackTrace();
		} catch (Throwable e) {
		}
		return null;
	}
}
