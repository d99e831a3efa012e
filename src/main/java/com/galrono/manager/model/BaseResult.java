/*
 * Serializable holder with the same six status and paging fields as BaseModel; its toString
 * differs only in putting page in single quotes.
 */
package com.galrono.manager.model;

import java.io.Serializable;

public class BaseResult implements Serializable {

	public boolean status;
	public String statusMsg;
	public int statusCode;
	public int total;
	public int page;
	public int pageSize;				//	每页的条数

	@Override
	public String toString() {
		return "BaseResult{" +
				"status=" + status +
				", statusMsg='" + statusMsg + '\'' +
				", statusCode=" + statusCode +
				", total=" + total +
				", page='" + page + '\'' +
				", pageSize=" + pageSize +
				'}';
	}
}
