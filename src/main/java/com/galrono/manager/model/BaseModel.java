/*
 * Serializable holder of the common status and paging fields of a response; toString prints all
 * six fields in declaration order.
 */
package com.galrono.manager.model;

import java.io.Serializable;

public class BaseModel implements Serializable {

	public boolean status;
	public String statusMsg;
	public int statusCode;
	public int total;
	public int page;
	public int pageSize;				//	每页的条数

	@Override
	public String toString() {
		return "BaseModel{" +
				"status=" + status +
				", statusMsg='" + statusMsg + '\'' +
				", statusCode=" + statusCode +
				", total=" + total +
				", page=" + page +
				", pageSize=" + pageSize +
				'}';
	}
}
