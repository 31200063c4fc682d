package com.qh.profit.bean;

/**
 * Event posted on the EventBus. code is one of the values in EventCode, message narrows it down
 * and data carries an optional payload.
 */
public class MessageEvent {

    private int code;
    private String message;
    private Object data;

    public MessageEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public MessageEvent(int code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
