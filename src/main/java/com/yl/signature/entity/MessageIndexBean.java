/*
 * Pairs a time string with a list of MessageListBean items and can take both values over from
 * another instance.
 */
package com.yl.signature.entity;

import java.io.Serializable;
import java.util.List;

public class MessageIndexBean implements Serializable
{
	private String times; // 此条消息的发布时间
	private List<MessageListBean> msgListBean;

	public MessageIndexBean()
	{
	}

	public MessageIndexBean(String times, List<MessageListBean> msgListBean)
	{
		this.times = times;
		this.msgListBean = msgListBean;
	}

	/**
	 * Copies the two references, not their contents, so both beans then share the same list; a
	 * null ibean throws NullPointerException.
	 */
	public void setData(MessageIndexBean ibean)
	{
		times = ibean.getTimes();
		msgListBean = ibean.getMsgListBean();
	}

	public String getTimes()
	{
		return times;
	}

	public void setTimes(String times)
	{
		this.times = times;
	}

	public List<MessageListBean> getMsgListBean()
	{
		return msgListBean;
	}

	public void setMsgListBean(List<MessageListBean> msgListBean)
	{
		this.msgListBean = msgListBean;
	}

}
