/*
 * Generic server envelope that adds a typed data payload to the error code and message inherited
 * from BaseModel.
 */
package com.dorledex.legislation.common.model;

/** 带数据的服务器返回：{"errorCode":"0","errorMsg":"","data":...} */
public class BaseDataModel<T> extends BaseModel {
	private static final long serialVersionUID = 1L;

	private T data;

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
