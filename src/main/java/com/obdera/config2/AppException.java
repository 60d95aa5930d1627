/*
 * Abstract checked exception with a numeric code and a message. The constructor's message becomes
 * both the Throwable message and errorMessage, but setErrorMessage changes only errorMessage.
 */
package com.obdera.config2;

public abstract class AppException extends Exception{

	private int code;
	private String errorMessage;

	public AppException(int code,String errorMessage){
		super(errorMessage);
		this.errorMessage= errorMessage;
		this.code=code;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
